/*
 * Checks the game's stored locks, score rules, storage default, random range and image scaling
 * directly through its static state, then drives one menu key sequence on a locked level. Each
 * test writes the RMS keys it relies on before acting, because the emulator's in-memory store
 * lives as long as the test JVM and is shared with the other test class.
 */
package MyGame;

import static MyGame.GameDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the jobs rest on. The game stays on its main menu, whose loop touches none of
 * them. Surefire runs this class before the jobs, whose last test ends the MIDlet.
 */
public class GameRulesTest {

    @BeforeClass
    public static void startGame() {
        start();
        // start returns at once if the game is already running, so home() is what puts the display
        // back on the main menu, whatever screen an earlier test left.
        home();
    }

    @Test
    public void levelLocksKeepLevelZeroOpenAndStopAtTheLastLevel() {
        // Level 0 is stored empty yet must load as open, while level 4, also empty, must stay
        // locked, so the open level 0 cannot come from a default for empty keys.
        Storage.save("level_lock0", "");
        Storage.save("level_lock3", "1");
        Storage.save("level_lock4", "");
        LevelLocks.loadLevelLocks();
        assertEquals(1, LevelLocks.levelUnlocked[0]);
        assertEquals(1, LevelLocks.levelUnlocked[3]);
        assertEquals(0, LevelLocks.levelUnlocked[4]);

        LevelLocks.unlockNextLevel(3);
        assertEquals(1, LevelLocks.levelUnlocked[4]);
        assertEquals("1", Storage.load("level_lock4"));
        // Unlocking past the last level must write no key for an index equal to levelCount; with
        // nothing saved, load gives "".
        LevelLocks.unlockNextLevel(LevelLocks.levelCount - 1);
        assertEquals("", Storage.load("level_lock" + LevelLocks.levelCount));
    }

    @Test
    public void modeLocksAreKeptUnderTheLevelAndModeKey() {
        Storage.save("mode_lock62", "");
        // The key is mode_lock followed by the level and then the mode: level 1, mode 2 gives
        // mode_lock12.
        LevelLocks.unlockMode(1, 2);
        assertEquals("1", Storage.load("mode_lock12"));
        // Two stars on level 6 are expected to come back as modes 0 and 1 open and mode 2, whose
        // key was cleared above, still locked.
        LevelSelect.markStars(2, 6);
        // Zeroing the in-memory flags means any 1 asserted after loadModeLocks can only come from
        // storage.
        LevelLocks.modeUnlocked[6][0] = 0;
        LevelLocks.modeUnlocked[1][2] = 0;
        LevelLocks.loadModeLocks();
        assertEquals(1, LevelLocks.modeUnlocked[1][2]);
        assertEquals(1, LevelLocks.modeUnlocked[6][0]);
        assertEquals(1, LevelLocks.modeUnlocked[6][1]);
        assertEquals(0, LevelLocks.modeUnlocked[6][2]);
    }

    @Test
    public void scorePanelResetsFromTheLevelTableAndWinsOnItsGoals() {
        // The panel gets null, so only its counters and its win check are exercised.
        ScorePanel panel = new ScorePanel(null);
        LevelLocks.setCurrentLevel(2);
        // finally puts level 0 back, so later tests and the menu see the first level selected.
        try {
            // A nonzero saved count shows that reset zeroes it.
            ScorePanel.saved = 7;
            panel.reset();
            assertEquals(50, ScorePanel.secondsLeft);
            assertEquals(4, ScorePanel.timeLeft);
            assertEquals(0, ScorePanel.saved);
            panel.checkWin();
            assertFalse(panel.won);
            // 20 saved is expected to meet level 2's civilian goal, yet the round is not won until
            // stars reaches 1.
            ScorePanel.saved = 20;
            panel.checkWin();
            assertFalse("a star short", panel.won);
            ScorePanel.stars = 1;
            panel.checkWin();
            assertTrue(panel.won);

            panel.reset();
            // With the clock at zero, checkWin must report a win even though nothing has been
            // saved since the reset.
            ScorePanel.secondsLeft = 0;
            panel.checkWin();
            assertTrue("no seconds left wins at once", panel.won);
        } finally {
            LevelLocks.setCurrentLevel(0);
        }
    }

    @Test
    public void scoreBoardSavesOnlyANewHighScore() {
        ScoreBoard board = new ScoreBoard(null);
        Storage.save("highScore", "25");
        // loadHighScore reads the stored 25, and the scores added after it build up a running
        // total: 20 stays below 25 and is not saved, while another 10 makes 30, which is.
        board.loadHighScore();
        ScoreBoard.addScore(20);
        assertEquals("25", Storage.load("highScore"));
        ScoreBoard.addScore(10);
        assertEquals("30", Storage.load("highScore"));

        // An empty stored value loads as no high score, so a first 10 is saved.
        Storage.save("highScore", "");
        board.loadHighScore();
        ScoreBoard.addScore(10);
        assertEquals("10", Storage.load("highScore"));
    }

    @Test
    public void storageGivesNothingForAKeyNeverSaved() {
        assertEquals("", Storage.load("never_saved"));
    }

    @Test
    public void randomInRangeStaysWithinItsBounds() {
        int least = Integer.MAX_VALUE, most = Integer.MIN_VALUE;
        for (int i = 0; i < 1000; i++) {
            int value = GameUtil.randomInRange(5, 8);
            least = Math.min(least, value);
            most = Math.max(most, value);
        }
        // randomInRange(5, 8) must give 5 to 7 with the upper bound left out, and 1000 draws are
        // relied on to reach both ends.
        assertEquals(5, least);
        assertEquals(7, most);
    }

    @Test
    public void scaleImageBlendsNeighboursAndKeepsTransparentColourOut() {
        int[] pixels = new int[4];
        GameUtil.scaleImage(Image.createRGBImage(new int[] {0xFFFF0000, 0xFF0000FF}, 2, 1, true), 4, 1).getRGB(pixels, 0, 4, 0, 0, 4, 1);
        // Widening 2 px to 4 px puts the inner pixels at quarter steps: pixel 1 is 0xBF red plus
        // 0x3F blue, and pixel 2 is the reverse.
        assertArrayEquals(new int[] {0xFFFF0000, 0xFFBF003F, 0xFF3F00BF, 0xFF0000FF}, pixels);
        GameUtil.scaleImage(Image.createRGBImage(new int[] {0xFFFF0000, 0x000000FF}, 2, 1, true), 4, 1).getRGB(pixels, 0, 4, 0, 0, 4, 1);
        // With the blue pixel fully transparent, pixel 1 stays pure red and only its alpha drops
        // to 0xBF, so the hidden blue does not tint it.
        assertEquals(0xBFFF0000, pixels[1]);
    }

    @Test
    public void fireOnALockedLevelKeepsTheGrid() {
        Storage.save("level_lock1", "");
        // home() is expected to reload the locks, so level 1 is locked when the grid opens.
        home();
        // FIRE opens the grid, RIGHT moves to level 1, and FIRE on that locked level must neither
        // open its info nor select it.
        press(midlet.gameCanvas, -5);
        press(midlet.gameCanvas, -4);
        press(midlet.gameCanvas, -5);
        assertEquals(GameCanvas.levelGridState, GameCanvas.currentScreen);
        assertEquals(0, LevelLocks.currentLevel);
        home();
    }
}
