/*
 * Plays through each job of a player, from the start screens to exit, by sending key codes and
 * taps to the two canvases on the emulator's event thread, then checking the screens, static game
 * state and stored values that follow. Tests run in name order: each one starts from the menu that
 * backHome restores, and job99 ends the MIDlet, so it must sort last. Several tests write RMS keys
 * first, so that locks and scores start from known values. Pixel checks compare painted frames
 * with the colour of the picture the game should show there.
 */
package MyGame;

import static MyGame.GameDriver.*;
import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test for each job of a player, in the order of shared/PROJECT.md. EXIT (job 11) runs last:
 * it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerJobsTest {

    /**
     * Key codes as the emulated phone sends them for the arrows, fire and the two soft keys; digit
     * keys are sent as their character codes.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static final String MORE_FUN = "http://moregames.example/fun";

    private GameCanvas menu;
    private GameCanvas2 game;

    @BeforeClass
    public static void startGame() {
        start();
    }

    @Before
    public void backHome() {
        // Each test starts on the main menu, whatever the previous one left, and takes the
        // canvases afresh from the MIDlet.
        home();
        menu = midlet.gameCanvas;
        game = midlet.gameCanvas2;
    }

    private static StageSprites[] stages(PlayScreen screen) throws Exception {
        return (StageSprites[]) field(screen, "stages");
    }

    /** Holds a tap on the sprite, or just above it, until it is gone, as a player blasts or collects it. */
    private void tapUntilGone(Sprite sprite, int above) {
        // Aims at the sprite's centre, raised by above pixels.
        int x = sprite.getX() + sprite.getWidth() / 2;
        int y = sprite.getY() + sprite.getHeight() / 2 - above;
        // The pointer stays down until the sprite is hidden, so the game sees a held press for as
        // many frames as it needs.
        onEventThread(() -> game.pointerPressed(x, y));
        await("the tapped sprite to go", () -> !sprite.isVisible());
        onEventThread(() -> game.pointerReleased(x, y));
    }

    private void openLevelInfo() {
        // From the menu the first FIRE opens the level grid and the second opens level 0's info.
        press(menu, FIRE);
        assertEquals(GameCanvas.levelGridState, GameCanvas.currentScreen);
        press(menu, FIRE);
        assertEquals(GameCanvas.levelInfoState, GameCanvas.currentScreen);
    }

    private void awaitEndMenu() {
        // running drops first when the round ends, and the end-menu state follows it.
        await("the game over", () -> !GameCanvas2.running);
        await("the end menu", () -> GameCanvas2.state == GameCanvas2.STATE_END);
    }

    @Test
    public void job01StartShowsLoadingThenSplashThenMenu() {
        // GameDriver.start records each screen once, as it first sees it while polling, so the
        // list gives the order of first appearance.
        assertEquals(Arrays.asList("loading", "splash", "menu"), startScreens);
    }

    @Test
    public void job02MenuSelectionMovesAndActs() {
        // UP then FIRE on the menu is expected to ask the phone for the more-games link.
        press(menu, UP);
        press(menu, FIRE);
        awaitLink(MORE_FUN);
        // Three DOWNs move the selection but leave the menu on screen 0, and the FIRE after them
        // opens the controls screen, screen 2.
        press(menu, DOWN);
        press(menu, DOWN);
        press(menu, DOWN);
        assertEquals(0, GameCanvas.currentScreen);
        press(menu, FIRE);
        assertEquals("CONTROLS", 2, GameCanvas.currentScreen);
        // A FIRE on the controls screen and a tap at (200, 248) are expected to end on the level
        // grid.
        press(menu, FIRE);
        tap(menu, 200, 248);
        assertEquals("PLAY", GameCanvas.levelGridState, GameCanvas.currentScreen);
    }

    @Test
    public void job03LevelGridOpensUnlockedLevelsAndReturns() {
        // Level 1 is opened in storage and home() reloads it, so the grid lets it be entered.
        Storage.save("level_lock1", "1");
        home();
        press(menu, FIRE);
        // Two RIGHTs and then a LEFT leave the selection on level 1, whose info the FIRE opens.
        press(menu, RIGHT);
        press(menu, RIGHT);
        press(menu, LEFT);
        press(menu, FIRE);
        assertEquals(GameCanvas.levelInfoState, GameCanvas.currentScreen);
        assertEquals(1, LevelLocks.currentLevel);
        // The right soft key goes back one step each time: from the info to the grid, then from
        // the grid to the menu.
        press(menu, RIGHT_SOFT);
        assertEquals(GameCanvas.levelGridState, GameCanvas.currentScreen);
        press(menu, RIGHT_SOFT);
        assertEquals(0, GameCanvas.currentScreen);
        press(menu, FIRE);
        // A tap in the grid's bottom-right corner also returns to the menu, and one at its top
        // centre requests the more-games link.
        tap(menu, 230, 310);
        assertEquals(0, GameCanvas.currentScreen);
        press(menu, FIRE);
        tap(menu, 120, 10);
        awaitLink(MORE_FUN);
    }

    @Test
    public void job04LevelInfoShowsGoalsAndStarts() {
        openLevelInfo();
        Image info = paint(menu);
        // The goal lines are drawn in the small font but spaced by the medium font's height: the
        // first starts at (16, 128) and the civilian line two lines below it. Slot 0 of level 0's
        // row is the seconds and slot 2 the civilians.
        int line = GameUtil.mediumFont.getHeight();
        int[] goals = ScorePanel.levelTable[0];
        assertTrue(showsText(info, "> Complete within " + goals[0] + " Sec", GameUtil.smallFont, 0xFFFFFF, 16, 128));
        assertTrue(showsText(info, "> Save Mini " + goals[2] + " Civilian", GameUtil.smallFont, 0xFFFFFF, 16, 128 + 2 * line));
        press(menu, RIGHT_SOFT);
        assertEquals(GameCanvas.levelGridState, GameCanvas.currentScreen);
        // Back on the grid, FIRE reopens the info, and UP then FIRE there is expected to start the
        // level.
        press(menu, FIRE);
        press(menu, UP);
        press(menu, FIRE);
        awaitPlay("play");
        home();
        openLevelInfo();
        // The start button tapped at (158, 274) must start play just as the keys do.
        tap(menu, 158, 274);
        awaitPlay("play from the start button");
    }

    @Test
    public void job05PlayMovesThePlayerAndSavesCivilians() throws Exception {
        PlayScreen screen = play();
        int background = colourOf("/page3/play/bg.png");
        // Play opens under its help, so the centre pixel is not the background picture's colour.
        assertNotEquals("the help covers the game", background, pixel(paint(game), 120, 120));
        int clock = ScorePanel.secondsLeft;
        // FIRE dismisses the help, and the background then shows at the left edge.
        press(game, FIRE);
        assertEquals(background, pixel(paint(game), 2, 120));
        // After DOWN moves the selection to the ad strip, update runs 3000 / frameDelay + 2 times,
        // a little over three seconds of frames (62 for a delay of 50), and play must still be the
        // state.
        press(game, DOWN);
        onEventThread(() -> {
            for (int i = 0; i <= 3000 / GameUtil.frameDelay + 1; i++) {
                screen.update();
            }
        });
        assertEquals("the ad strip selected keeps the round", GameCanvas2.STATE_PLAY, GameCanvas2.state);
        // UP leaves the strip, and the clock must then tick below its value from before the help
        // was dismissed.
        press(game, UP);
        await("the clock", () -> ScorePanel.secondsLeft < clock);

        // Each row is a key code ('1', '3', '2', '5') and the x and y sign of the move it must
        // cause: left, right, up, down.
        int[][] moves = {{49, -1, 0}, {51, 1, 0}, {50, 0, -1}, {53, 0, 1}};
        for (int[] move : moves) {
            int x = screen.player.sprite.getX(), y = screen.player.sprite.getY();
            onEventThread(() -> game.keyPressed(move[0]));
            // The product with the expected direction must reach 30 px, so sideways drift counts
            // for nothing.
            await("key " + (char) move[0] + " to move the player",
                    () -> (screen.player.sprite.getX() - x) * move[1] + (screen.player.sprite.getY() - y) * move[2] >= 30);
            onEventThread(() -> game.keyReleased(move[0]));
        }

        StageSprites[] stages = stages(screen);
        StageSprites[] cluster = new StageSprites[1];
        // Picks a cluster whose kind is at most 2, that is rising with lastPopped still -1, and
        // that lies between y 140 and 240, which leaves time to tap it before it leaves.
        await("a cluster halfway up", () -> {
            for (StageSprites stage : stages) {
                if (stage.kind <= 2 && stage.phase == stage.rising && stage.lastPopped == -1
                        && stage.obstacleY > 140 && stage.obstacleY < 240) {
                    cluster[0] = stage;
                    return true;
                }
            }
            return false;
        });
        int saved = ScorePanel.saved;
        // Popping every visible balloon of the cluster is expected to add exactly one saved
        // civilian.
        for (Sprite balloon : cluster[0].obstacleSprites) {
            if (balloon.isVisible()) {
                tapUntilGone(balloon, 0);
            }
        }
        await("the civilian saved", () -> ScorePanel.saved == saved + 1);
    }

    @Test
    public void job05PlayCoinsRaiseTheSavedHighScore() throws Exception {
        // The high score starts at 0, so the one coin's 10 points become the stored value.
        Storage.save("highScore", "0");
        PlayScreen screen = play();
        StageSprites stage = stages(screen)[0];
        // resetStage is rolled up to 1000 times until stage 0 becomes kind 3, which the assert
        // names a coin.
        onEventThread(() -> {
            for (int i = 0; i < 1000 && stage.kind != 3; i++) {
                stage.resetStage();
            }
        });
        assertEquals("a coin", 3, stage.kind);
        press(game, FIRE);
        SpriteSet coin = stage.effects;
        // Right of where other coins rise, and on a multiple of the 10 px that its flight takes.
        coin.x = 210;
        await("the coin halfway up", () -> coin.y < 220);
        int x = coin.x + coin.bonusSprite.getWidth() / 2, y = coin.y + coin.bonusSprite.getHeight() / 2;
        // The pointer is held through the collected phase until the coin's flight ends; the stored
        // 10 shows that a held tap takes the coin only once.
        onEventThread(() -> game.pointerPressed(x, y));
        await("the coin collected", () -> coin.phase == coin.collected);
        await("the coin flown to the score", () -> coin.phase != coin.collected);
        onEventThread(() -> game.pointerReleased(x, y));
        assertEquals("a coin is taken once", "10", Storage.load("highScore"));
    }

    @Test
    public void job05PlayStarsAreSavedAsTheLevelsStars() {
        Storage.save("mode_lock00", "");
        PlayScreen screen = play();
        press(game, FIRE);
        FallingItem[] star = new FallingItem[1];
        // Any visible falling item between y 100 and 220 is taken as the star.
        await("a star halfway up", () -> {
            for (FallingItem item : screen.fallingItems) {
                if (item.sprite.isVisible() && item.posY > 100 && item.posY < 220) {
                    star[0] = item;
                    return true;
                }
            }
            return false;
        });
        // The emulator's pixel-level collision fails on a star's later frames, so the player waits
        // in its way for a frame 0.
        tapUntilGone(star[0].sprite, 26);
        // One star is expected to open mode 0 of level 0, both in RMS and in modeUnlocked.
        assertTrue(ScorePanel.stars >= 1);
        assertEquals("1", Storage.load("mode_lock00"));
        assertEquals(1, LevelLocks.modeUnlocked[0][0]);
    }

    @Test
    public void job05PlayWinShowsLevelUpWhoseTapUnlocksTheNextLevel() throws Exception {
        // Level 1 is locked both in storage and in memory, so its unlock can only come from the
        // win.
        Storage.save("level_lock1", "");
        LevelLocks.levelUnlocked[1] = 0;
        play();
        press(game, FIRE);
        // Setting saved to level 0's civilian goal is expected to win the round.
        ScorePanel.saved = ScorePanel.levelTable[0][2];
        int levelUp = colourOf("/page3/play/levelUp.png");
        // The level-up picture is recognised by its colour at the screen centre.
        await("the level-up picture", () -> pixel(paint(game), 120, 160) == levelUp);
        tap(game, 120, 160);
        assertEquals(1, LevelLocks.levelUnlocked[1]);
        assertEquals("1", Storage.load("level_lock1"));
    }

    @Test
    public void job06PauseOpensFromKeyCornerHidingAndTurning() {
        play();
        press(game, FIRE);
        // Four ways to pause: the left soft key, a tap in the bottom-left corner, hiding the
        // canvas, and turning to landscape.
        Runnable[] pauses = {
            () -> press(game, LEFT_SOFT),
            () -> tap(game, 10, 310),
            () -> {
                // Showing another screen hides the game canvas, and the game must pause before it
                // is shown again.
                onEventThread(() -> Display.getDisplay(midlet).setCurrent(new Form("Call")));
                await("the game hidden", () -> GameCanvas2.state == GameCanvas2.STATE_PAUSE);
                onEventThread(() -> Display.getDisplay(midlet).setCurrent(game));
                await("the game back", () -> current() == game);
            },
            () -> onEventThread(() -> game.sizeChanged(320, 240)),
        };
        for (Runnable pause : pauses) {
            pause.run();
            assertEquals(GameCanvas2.STATE_PAUSE, GameCanvas2.state);
            // Portrait is restored each round, which undoes the turn of the fourth case before
            // FIRE resumes play.
            onEventThread(() -> game.sizeChanged(240, 320));
            press(game, FIRE);
            assertEquals("RESUME", GameCanvas2.STATE_PLAY, GameCanvas2.state);
        }
        await("the clock", () -> ScorePanel.secondsLeft < ScorePanel.levelTable[0][0]);
        // Once the clock has moved, the left soft key, DOWN and FIRE pick RESTART, which puts back
        // the level's full time.
        press(game, LEFT_SOFT);
        press(game, DOWN);
        press(game, FIRE);
        assertEquals("RESTART", ScorePanel.levelTable[0][0], ScorePanel.secondsLeft);
        await("the pause overlay that the host lands on", () -> GameCanvas2.state == GameCanvas2.STATE_PAUSE);
        // On that overlay, two DOWNs then FIRE pick the entry that leaves for the main menu.
        press(game, DOWN);
        press(game, DOWN);
        press(game, FIRE);
        awaitMenu();
    }

    @Test
    public void job07GameOverEndsOnTheClockOrFiveEscapes() {
        play();
        press(game, FIRE);
        // With one second left the round ends quickly, and FIRE on the end menu restarts it with
        // the full time.
        ScorePanel.secondsLeft = 1;
        awaitEndMenu();
        press(game, FIRE);
        assertTrue("RESTART", GameCanvas2.running);
        assertEquals(ScorePanel.levelTable[0][0], ScorePanel.secondsLeft);
        await("the pause overlay that the host lands on", () -> GameCanvas2.state == GameCanvas2.STATE_PAUSE);
        press(game, FIRE); // RESUME
        press(game, FIRE); // past the help
        // With four escapes already counted, one more ends the round, and the fifth life marker,
        // objects[4], must then be inactive.
        PlayScreen.passedCount = 4;
        awaitEndMenu();
        assertFalse("the last life lost", game.playScreen.objects[4].active);
        // DOWN and FIRE on the end menu go home.
        press(game, DOWN);
        press(game, FIRE);
        awaitMenu();
    }

    @Test
    public void job08LevelInfoFromPlay() {
        play();
        // The right soft key in play opens the level info; after a restart from its button, a tap
        // in play's bottom-right corner must open it too.
        press(game, RIGHT_SOFT);
        awaitLevelInfo("the level info");
        tap(menu, 158, 274);
        awaitPlay("play");
        tap(game, 230, 310);
        awaitLevelInfo("the level info from the corner");
    }

    @Test
    public void job09ControlsAndAboutScreens() throws Exception {
        // The tile at (220, 52) opens the about screen.
        tap(menu, 220, 52);
        assertEquals("ABOUT", 1, GameCanvas.currentScreen);
        Attributes app = new Manifest(new FileInputStream("src/main/resources/META-INF/MANIFEST.MF")).getMainAttributes();
        Image about = paint(menu);
        // Each line is expected centred by smallFont's width, on rows smallFont.getHeight() apart,
        // drawn in plainFont: the name and vendor in yellow, the version in white.
        String[] lines = {app.getValue("MIDlet-Name"), "Version " + app.getValue("MIDlet-Version"), "By " + app.getValue("MIDlet-Vendor")};
        int[] colours = {0xFFFF00, 0xFFFFFF, 0xFFFF00};
        for (int i = 0; i < lines.length; i++) {
            int x = (GameDriver.WIDTH - GameUtil.smallFont.stringWidth(lines[i])) / 2;
            assertTrue(lines[i], showsText(about, lines[i], GameUtil.plainFont, colours[i], x, i * GameUtil.smallFont.getHeight()));
        }
        // A tap on the about screen returns to the menu, (20, 52) opens the controls, and
        // releasing key '3' leaves them.
        tap(menu, 120, 160);
        assertEquals(0, GameCanvas.currentScreen);
        tap(menu, 20, 52);
        assertEquals("CONTROLS", 2, GameCanvas.currentScreen);
        onEventThread(() -> menu.keyReleased(51));
        assertEquals(0, GameCanvas.currentScreen);
    }

    @Test
    public void job10SoundTogglesAndShowsItsTile() throws Exception {
        // Each tap at (60, 52) flips GameUtil.soundOn, and the tile there shows square6 while
        // sound is off and square3 while it is on.
        assertTrue(GameUtil.soundOn);
        tap(menu, 60, 52);
        assertFalse(GameUtil.soundOn);
        assertEquals(colourOf("/page2/square6.png"), pixel(paint(menu), 60, 52));
        tap(menu, 60, 52);
        assertTrue(GameUtil.soundOn);
        assertEquals(colourOf("/page2/square3.png"), pixel(paint(menu), 60, 52));
    }

    @Test
    public void job12LinksOpenAndTheAdReturnsToTheScreen() {
        // Taps at the bottom-left and bottom centre of the menu request the social and more-games
        // links, and the menu stays shown.
        tap(menu, 20, 268);
        awaitLink("http://games.example/social");
        assertEquals(menu, current());
        tap(menu, 120, 305);
        awaitLink(MORE_FUN);
        // In play, UP then FIRE on the pause menu requests more games while the game canvas stays
        // current; DOWN then FIRE resumes.
        play();
        press(game, FIRE);
        press(game, LEFT_SOFT);
        press(game, UP);
        press(game, FIRE);
        awaitLink(MORE_FUN);
        assertEquals(game, current());
        press(game, DOWN);
        press(game, FIRE); // RESUME
        // From the end menu, UP then FIRE requests more games too.
        ScorePanel.secondsLeft = 1;
        awaitEndMenu();
        press(game, UP);
        press(game, FIRE);
        awaitLink(MORE_FUN);
    }

    @Test
    public void job13TurningTheScreenAsksToTurnItBack() {
        // In landscape the width and height swap, so the message is centred on 320 by 240.
        onEventThread(() -> menu.sizeChanged(320, 240));
        try {
            Image turned = paint(menu);
            String message = "PLEASE CHANGE ROTATION";
            assertTrue(showsText(turned, message, GameUtil.mediumFont, 0xFFFFFF, (GameDriver.HEIGHT - GameUtil.mediumFont.stringWidth(message)) / 2,
                    (GameDriver.WIDTH - GameUtil.mediumFont.getHeight()) / 2));
            // While the screen is turned, FIRE leaves the menu where it is.
            press(menu, FIRE);
            assertEquals("input waits for the turn back", 0, GameCanvas.currentScreen);
        } finally {
            // finally restores portrait, so a failed assert still leaves later tests upright.
            onEventThread(() -> menu.sizeChanged(240, 320));
        }
        // Once portrait is back, FIRE acts again.
        press(menu, FIRE);
        assertEquals(GameCanvas.levelGridState, GameCanvas.currentScreen);
    }

    @Test
    public void job14UnlocksAndStarsComeBackFromStorage() {
        // Storage says level 2 and its mode 1 are open while the in-memory flags say locked;
        // home() must reload both.
        Storage.save("level_lock2", "1");
        Storage.save("mode_lock21", "1");
        LevelLocks.levelUnlocked[2] = 0;
        LevelLocks.modeUnlocked[2][1] = 0;
        home();
        assertEquals(1, LevelLocks.levelUnlocked[2]);
        assertEquals(1, LevelLocks.modeUnlocked[2][1]);
        press(menu, FIRE);
        // Two RIGHTs reach level 2, which must now open its info.
        press(menu, RIGHT);
        press(menu, RIGHT);
        press(menu, FIRE);
        assertEquals(GameCanvas.levelInfoState, GameCanvas.currentScreen);
        assertEquals(2, LevelLocks.currentLevel);
    }

    @Test
    public void job99ExitEndsTheMidlet() {
        // The tile at (180, 52) exits, and the MIDlet's context is gone once it has ended.
        tap(menu, 180, 52);
        await("the MIDlet ended", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
