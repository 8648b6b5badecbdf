/*
 * Draws and drives the game's front-end screens on one full-screen canvas: a timed splash, the
 * main menu, the about and controls text, a level grid and a level info screen. The static
 * currentScreen value picks what paint, keyReleased and pointerReleased do, and tick,
 * activateSelected and the input handlers change it. loadImages must run before showScreen,
 * because showScreen lays out the menu from the loaded image sizes and from the start and ad
 * images. The pulseOn flag, set by sizeChanged, gates the screen drawing and most input; while it
 * is false, paint shows only a rotation prompt. The level grid's drawing and input are handed to a
 * LevelSelect, while the level info screen is drawn here from a LevelSelector's images and
 * positions.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

/**
 * Full-screen canvas that draws the splash, main menu, about, controls, level grid and level info
 * screens, choosing one by the static currentScreen value.
 */
public final class GameCanvas extends Canvas {

    /**
     * Owning MIDlet, used to show this canvas, read application properties, open a platform
     * request, exit, and switch to the game or the advertisement.
     */
    public midMain midlet;
    private ScreenResetter aboutScreen;
    private InfoScreen controlsScreen;
    /**
     * Highlighted menu position, from 0 to itemCount inclusive; the value itemCount stands for the
     * ad banner, which paint underlines in yellow and activateSelected turns into an advertisement
     * call.
     */
    private int selectedIndex = 0;
    /**
     * Six items are laid out and drawn, and menuImages gets one extra slot for the image laid over
     * slot 3 while sound is off.
     */
    private int itemCount = 6;
    /**
     * Set past the right edge by showScreen, moveSelection and item taps, then moved left by tick;
     * pointerReleased hit-tests a tap zone centred on it.
     */
    private int scrollX;
    /**
     * Counts splash frames in tick; nothing here resets it, so the splash delay runs only once per
     * canvas.
     */
    private int frameCounter;
    /**
     * Slot 0 holds the large item image, and slots 1 to itemCount hold the small ones, with the
     * last slot used as the sound-off overlay.
     */
    private Image[] menuImages = new Image[itemCount + 1];
    public Image backgroundImage;
    /**
     * Dims each unselected small item; largeFadeImage does the same for the larger item 0.
     */
    private Image fadeImage;
    private Image largeFadeImage;
    /**
     * -1 is the splash, which tick replaces with the menu (0) after about a second; the other
     * screens use the state constants below.
     */
    public static int currentScreen = -1;
    public static int menuScreen = 0;
    private static int aboutState = 1;
    private static int controlsState = 2;
    public static int levelGridState = 3;
    public static int levelInfoState = 5;

    static {
        String[] menuLabels = {"PLAY", "CONTROLS", "SOUND", "ABOUT", "EXIT", "FACEBOOK", "MORE FUN"};
    }
    /**
     * Top-left corners of the six items; items 2 to 5 share the row at menuY[2], so only menuY[0]
     * to menuY[2] are ever set.
     */
    private int[] menuX = new int[itemCount];
    private int[] menuY = new int[itemCount];
    private LevelSelect levelGrid;
    private LevelSelector levelScreen;
    /**
     * Set by any key press on any screen and cleared by showScreen.
     */
    public static boolean anyKeyPressed = false;

    public GameCanvas(midMain app) {
        midlet = app;
        // Full-screen mode is set first so that the width and height stored next are the
        // full-screen size, which the layout and sizeChanged rely on.
        setFullScreenMode(true);
        GameUtil.screenWidth = getWidth();
        GameUtil.screenHeight = getHeight();
        aboutScreen = new ScreenResetter(this);
        controlsScreen = new InfoScreen(this);
        levelGrid = new LevelSelect(this);
        levelScreen = new LevelSelector(this);
    }

    protected final void sizeChanged(int width, int height) {
        // Drawing and input stay on while either dimension still equals the stored size; for
        // example, a stored 240x320 screen turned to 320x240 matches neither, so pulseOn becomes
        // false and paint shows the rotation prompt.
        if (width == GameUtil.screenWidth || height == GameUtil.screenHeight) {
            GameUtil.pulseOn = true;
        } else {
            GameUtil.pulseOn = false;
        }
    }

    public final void loadImages() {
        try {
            // d becomes the shorter screen side, so the square images fit in either orientation.
            int d = 0;
            if (GameUtil.screenHeight > GameUtil.screenWidth) {
                d = GameUtil.screenWidth;
            } else {
                d = GameUtil.screenHeight;
            }
            // Item 0 and its fade are scaled to a third of d and the other items to a sixth; with
            // d = 240 that gives 80 and 40 pixels.
            menuImages[0] = GameUtil.scaleImage(Image.createImage("/page2/square0.png"), d / (itemCount / 2), d / (itemCount / 2));
            largeFadeImage = GameUtil.scaleImage(Image.createImage("/reusable/fade.png"), d / (itemCount / 2), d / (itemCount / 2));
            // Fills slots 1 to itemCount, so the sound-off overlay in the last slot is loaded here
            // as well.
            for (int i = 1; i <= itemCount; i++) {
                menuImages[i] = GameUtil.scaleImage(Image.createImage("/page2/square" + i + ".png"), d / itemCount, d / itemCount);
            }
            fadeImage = GameUtil.scaleImage(Image.createImage("/reusable/fade.png"), d / itemCount, d / itemCount);
            backgroundImage = GameUtil.scaleImage(Image.createImage("/page1/game.png"), GameUtil.screenWidth, GameUtil.screenHeight);
            levelGrid.loadImages();
            levelScreen.initImages();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void unloadImages() {
        // Clears menuImages slots 0 up to LevelLocks.modeCount, then drops the other images and
        // has the level grid release its own.
        int i = 0;
        while (true) {
            if (i >= LevelLocks.modeCount) {
                largeFadeImage = null;
                fadeImage = null;
                backgroundImage = null;
                levelGrid.unloadImages();
                levelScreen.missionImage = null;
                levelScreen.startImage = null;
                return;
            }
            menuImages[i] = null;
            ++i;
        }
    }

    /**
     * Shows this canvas on the given screen with the first item highlighted and the slide
     * restarted, and lays out the menu between ad-height strips at the top and bottom; every image
     * whose size is read here must already be loaded.
     */
    public final void showScreen(int screen) {
        anyKeyPressed = false;
        GameUtil.currentState = GameUtil.STATE_MENU;
        currentScreen = screen;
        selectedIndex = 0;
        scrollX = GameUtil.screenWidth + menuImages[0].getWidth() / 2;
        GameUtil.frameDelay = 70;
        Display.getDisplay(midlet).setCurrent(this);
        // Items 0 and 1 sit just above the bottom ad strip, and the row of items 2 to 5 starts
        // just below a top strip of the same height.
        menuY[0] = GameUtil.screenHeight - GameUtil.adsImage.getHeight() - menuImages[0].getHeight();
        menuY[1] = GameUtil.screenHeight - GameUtil.adsImage.getHeight() - menuImages[1].getHeight();
        menuY[2] = GameUtil.adsImage.getHeight();
        // With width 240 and a large item of 80, item 0 is at x 160, items 2 and 3 are at 0 and
        // 40, and items 5 and 4 are at 200 and 160, so the 40-pixel items sit flush at both ends.
        menuX[0] = GameUtil.screenWidth - menuImages[0].getWidth();
        menuX[1] = 0;
        menuX[2] = 0;
        menuX[3] = menuImages[0].getWidth() / 2;
        menuX[5] = GameUtil.screenWidth - menuImages[0].getWidth() / 2;
        menuX[4] = menuX[5] - menuImages[0].getWidth() / 2;
        levelGrid.resetLevel();
        // place the start button in the bottom right corner of the level info screen
        levelScreen.startX = GameUtil.screenWidth - GameUtil.margin - levelScreen.startImage.getWidth();
        levelScreen.startY = GameUtil.screenHeight - 2 * GameUtil.margin;
    }

    protected final void paint(Graphics graphics) {
        GameCanvas canvas = this;
        // When the size check fails, only the rotation prompt in the else branch is drawn.
        if (GameUtil.pulseOn) {
            Graphics screenGraphics = graphics;

            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            screenGraphics.drawImage(canvas.backgroundImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

            // The splash (-1) shows the plain background, and every other screen adds the shared
            // fade overlay on top of it.
            if (currentScreen >= 0) {
                screenGraphics.drawImage(GameUtil.fadeImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            if (currentScreen == 0) {
                Graphics bannerGraphics = graphics;
                // The banner uses AdBanner's image when one exists and otherwise the built-in ad
                // image, anchored one large item width left of centre at the bottom; a yellow fill
                // behind it marks it as selected when selectedIndex equals itemCount.
                if (AdBanner.bannerImage != null) {
                    if (canvas.selectedIndex != canvas.itemCount) {
                            bannerGraphics.drawImage(AdBanner.bannerImage, GameUtil.screenWidth / 2 - canvas.menuImages[0].getWidth(), GameUtil.screenHeight - GameUtil.adsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                        } else {
                            bannerGraphics.setColor(GameUtil.colorYellow);
                            bannerGraphics.fillRect(GameUtil.screenWidth / 2 - canvas.menuImages[0].getWidth(), GameUtil.screenHeight - AdBanner.bannerImage.getHeight() - GameUtil.margin / 4, AdBanner.bannerImage.getWidth(), 10);
                            bannerGraphics.drawImage(AdBanner.bannerImage, GameUtil.screenWidth / 2 - canvas.menuImages[0].getWidth(), GameUtil.screenHeight - GameUtil.adsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                        }
                } else if (canvas.selectedIndex != canvas.itemCount) {

                            bannerGraphics.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - canvas.menuImages[0].getWidth(), GameUtil.screenHeight - GameUtil.adsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                        } else {
                            bannerGraphics.setColor(GameUtil.colorYellow);
                            bannerGraphics.fillRect(GameUtil.screenWidth / 2 - canvas.menuImages[0].getWidth(), GameUtil.screenHeight - GameUtil.adsImage.getHeight(), GameUtil.adsImage.getWidth(), GameUtil.adsImage.getHeight() + GameUtil.adsImage.getHeight() + GameUtil.adsImage.getHeight());
                            bannerGraphics.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - canvas.menuImages[0].getWidth(), GameUtil.screenHeight - GameUtil.adsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                        }


                Graphics itemGraphics = graphics;
                itemGraphics.setColor(GameUtil.colorWhite);

                // menuX has six entries, so the image in the last menuImages slot is drawn only as
                // the sound-off overlay on slot 3.
                for (int i = 0; i < canvas.menuX.length; i++) {
                    if (i <= 1) {
                        itemGraphics.drawImage(canvas.menuImages[i], canvas.menuX[i], canvas.menuY[i], Graphics.TOP | Graphics.LEFT);
                    } else {
                        itemGraphics.drawImage(canvas.menuImages[i], canvas.menuX[i], canvas.menuY[2], Graphics.TOP | Graphics.LEFT);
                        // While soundOn is false, slot 3 is overdrawn with menuImages[itemCount].
                        // Choosing item 3 toggles soundOn in activateSelected.
                        if (!GameUtil.soundOn) {
                            itemGraphics.drawImage(canvas.menuImages[canvas.itemCount], canvas.menuX[3], canvas.menuY[2], Graphics.TOP | Graphics.LEFT);
                        } else if (canvas.selectedIndex == 3 && GameUtil.soundOn) {
                            itemGraphics.drawImage(canvas.menuImages[3], canvas.menuX[3], canvas.menuY[2], Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // Each item that is not selected gets a fade of its own size, which leaves
                    // only the highlighted item bright.
                    if (canvas.selectedIndex != i) {
                        if (i == 0) {
                            itemGraphics.drawImage(canvas.largeFadeImage, canvas.menuX[0], canvas.menuY[0], Graphics.TOP | Graphics.LEFT);
                        }

                        if (i == 1) {
                            itemGraphics.drawImage(canvas.fadeImage, canvas.menuX[1], canvas.menuY[1], Graphics.TOP | Graphics.LEFT);
                        }

                        if (i > 1) {
                            itemGraphics.drawImage(canvas.fadeImage, canvas.menuX[i], canvas.menuY[2], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }

            } else if (currentScreen == aboutState) {
                ScreenResetter resetter = canvas.aboutScreen;
                Graphics aboutGraphics = graphics;
                ScreenResetter about = resetter;
                aboutGraphics.setColor(255, 255, 0);
                aboutGraphics.setFont(GameUtil.plainFont);
                // Reads the MIDlet-Name, MIDlet-Version and MIDlet-Vendor attributes from the
                // application descriptor or manifest; each line is centred using smallFont widths
                // and moved down one smallFont height from the last.
                String name = about.screen.midlet.getAppProperty("MIDlet-Name");
                aboutGraphics.drawString(name, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(name)) / 2, 0, Graphics.TOP | Graphics.LEFT);
                int versionY = 0 + GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                String version = about.screen.midlet.getAppProperty("MIDlet-Version");
                version = "Version " + version;
                aboutGraphics.drawString(version, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(version)) / 2, versionY, Graphics.TOP | Graphics.LEFT);
                int vendorY = versionY + GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 0);
                aboutGraphics.setFont(GameUtil.plainFont);
                String vendor = about.screen.midlet.getAppProperty("MIDlet-Vendor");
                vendor = "By " + vendor;
                aboutGraphics.drawString(vendor, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(vendor)) / 2, vendorY, Graphics.TOP | Graphics.LEFT);
                int lineY = vendorY + GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 0);
                aboutGraphics.setFont(GameUtil.plainFont);
                String line = "Support";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "support@games.example";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 0);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "DISCLAIMER";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "This software is provided";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "with no warranty of any kind.";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "We are not responsible for";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "any damage caused.";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "For any query/copyright issue";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                aboutGraphics.setColor(255, 255, 255);
                aboutGraphics.setFont(GameUtil.plainFont);
                line = "email support@games.example";
                aboutGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);

            } else if (currentScreen == controlsState) {

                Graphics controlsGraphics = graphics;

                controlsGraphics.setColor(255, 255, 0);
                controlsGraphics.setFont(GameUtil.plainFont);
                // The lines are centred and stacked one small-font height apart, and the empty
                // string keeps a blank row between the first hint and the keypad hints.
                String line = "Controls";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, 0, Graphics.TOP | Graphics.LEFT);
                int lineY = 0 + GameUtil.smallFont.getHeight();
                controlsGraphics.setColor(255, 255, 255);
                line = "A Click on bubble to blast ";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                controlsGraphics.setColor(255, 255, 255);
                line = "";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                controlsGraphics.setColor(255, 255, 255);
                line = "B) For Keypad  press 1 for Left move";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                controlsGraphics.setColor(255, 255, 255);
                line = "press 3 for Right  move.";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                controlsGraphics.setColor(255, 255, 255);
                line = "C) press 2 for move up.";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                controlsGraphics.setColor(255, 255, 255);
                line = "press 5 fo move. Down";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);
                lineY += GameUtil.smallFont.getHeight();
                controlsGraphics.setColor(255, 255, 255);
                line = "D) Press Ok to blast the bubble";
                controlsGraphics.drawString(line, (GameUtil.screenWidth - GameUtil.smallFont.stringWidth(line)) / 2, lineY, Graphics.TOP | Graphics.LEFT);

            } else if (currentScreen == levelGridState) {
                // The level grid is drawn entirely by the LevelSelect.
                canvas.levelGrid.drawScreen(graphics);
            } else if (currentScreen == levelInfoState) {
                LevelSelector selector = canvas.levelScreen;
                Graphics infoGraphics = graphics;
                LevelSelector info = selector;

                infoGraphics.setColor(GameUtil.colorWhite);
                // The white fill and then a black rounded rectangle inset by margin/4 leave a thin
                // white border around the info screen.
                infoGraphics.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                infoGraphics.setColor(0);
                infoGraphics.fillRoundRect(GameUtil.margin / 4, GameUtil.margin / 4, GameUtil.screenWidth - GameUtil.margin / 2, GameUtil.screenHeight - GameUtil.margin / 2, 5, 5);
                infoGraphics.drawImage(info.startImage, info.startX, info.startY, Graphics.TOP | Graphics.LEFT);
                infoGraphics.setColor(GameUtil.colorWhite);
                infoGraphics.setFont(GameUtil.smallFont);
                infoGraphics.drawImage(info.missionImage, GameUtil.screenWidth / 2 - info.missionImage.getWidth() / 2, GameUtil.margin, Graphics.TOP | Graphics.LEFT);
                // Each of the five levelTable columns for the current level has a fixed row at
                // 4*margin plus k medium-font heights, so a zero entry is skipped and leaves a gap
                // instead of moving later lines up.
                if (ScorePanel.levelTable[LevelLocks.currentLevel][0] != 0) {
                    infoGraphics.drawString("> Complete within " + ScorePanel.levelTable[LevelLocks.currentLevel][0] + " Sec", GameUtil.margin / 2, 4 * GameUtil.margin, Graphics.TOP | Graphics.LEFT);
                }
                if (ScorePanel.levelTable[LevelLocks.currentLevel][1] != 0) {
                    infoGraphics.drawString("> Collect Star " + ScorePanel.levelTable[LevelLocks.currentLevel][1], GameUtil.margin / 2, 4 * GameUtil.margin + GameUtil.mediumFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                if (ScorePanel.levelTable[LevelLocks.currentLevel][2] != 0) {
                    infoGraphics.drawString("> Save Mini " + ScorePanel.levelTable[LevelLocks.currentLevel][2] + " Civilian", GameUtil.margin / 2, 4 * GameUtil.margin + 2 * GameUtil.mediumFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                if (ScorePanel.levelTable[LevelLocks.currentLevel][3] != 0) {
                    infoGraphics.drawString("> Collect Mini " + ScorePanel.levelTable[LevelLocks.currentLevel][3] + " Coin", GameUtil.margin / 2, 4 * GameUtil.margin + 3 * GameUtil.mediumFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                if (ScorePanel.levelTable[LevelLocks.currentLevel][4] != 0) {
                    infoGraphics.drawString("> Max Casualty " + ScorePanel.levelTable[LevelLocks.currentLevel][4], GameUtil.margin / 2, 4 * GameUtil.margin + 4 * GameUtil.mediumFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }

        } else {

            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(255, 255, 255);
            graphics.setFont(GameUtil.mediumFont);
            // x is centred in the stored height and y in the stored width, so the text is centred
            // when the current size is the stored size turned a quarter turn.
            graphics.drawString("PLEASE CHANGE ROTATION", (GameUtil.screenHeight - GameUtil.mediumFont.stringWidth("PLEASE CHANGE ROTATION")) / 2, (GameUtil.screenWidth - GameUtil.mediumFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

        }
    }
    /**
     * Key presses only move the menu highlight; activation happens on release, in keyReleased.
     */
    protected final void keyPressed(int keyCode) {
        GameCanvas canvas = this;
        anyKeyPressed = true;
        if (GameUtil.pulseOn && currentScreen == 0) {
            int key = keyCode;
            GameCanvas menu = canvas;
            switch (key) {
                case -7:

                    return;
                case -6:

                    return;
                case -5:

                    return;
                case -4:

                    return;
                case -3:

                    return;
                case -2:
                    // Key -2 steps forward and wraps from itemCount to 0, and key -1 steps back
                    // and wraps from 0 to itemCount, so with itemCount 6 the highlight cycles
                    // through seven positions, the ad banner included.
                    menu.moveSelection(menu.itemCount, 0, 1);
                    break;
                case -1:
                    menu.moveSelection(0, menu.itemCount, -1);
                default:

            }
        }

    }

    /**
     * On the menu, releasing key -5 activates the highlighted item; the controls, about and level
     * grid screens pass the release to their own handlers, and the level info screen handles it
     * inline.
     */
    protected final void keyReleased(int keyCode) {
        GameCanvas canvas = this;
        if (GameUtil.pulseOn) {
            if (currentScreen == 0) {
                int key = keyCode;
                GameCanvas menu = canvas;
                switch (key) {
                    case -7:
                        if (menu.currentScreen == menu.levelInfoState) {
                            menu.currentScreen = menu.levelGridState;
                        }
                        return;
                    case -6:
                        return;
                    case -5:
                        GameCanvas target = menu;
                        target.activateSelected();
                        break;
                    case -4:
                        break;
                    case -3:
                        break;
                    case -2:
                        if (menu.currentScreen == menu.levelInfoState) {
                            menu.levelScreen.selectNext();
                        }
                        return;
                    case -1:
                        if (menu.currentScreen == menu.levelInfoState) {
                            menu.levelScreen.selectPrevious();
                        }
                        return;
                    default:

                }
            } else if (currentScreen == controlsState) {
                canvas.controlsScreen.handleKey();
            } else if (currentScreen == aboutState) {
                canvas.aboutScreen.handleKey();
            } else if (currentScreen == levelGridState) {
                canvas.levelGrid.handleKey(keyCode);
            } else if (currentScreen == levelInfoState) {
                LevelSelector selector = canvas.levelScreen;
                int key = keyCode;
                LevelSelector info = selector;
                switch (key) {
                    case -7:
                        // Key -7 returns to the level grid, and keys -2 and -1 move the selection
                        // on the info screen.
                        currentScreen = levelGridState;
                        return;

                    case -6:
                        return;
                    case -5:
                        LevelSelector target = info;
                        // Selection 0 starts the game directly; any other selection opens the
                        // advertisement.
                        if (info.selected == 0) {
                            target.midlet.Display(GameUtil.STATE_GAME, GameCanvas2.STATE_PLAY);
                        } else {
                            target.midlet.Advertisement();
                        }
                    case -4:
                        break;
                    case -3:
                        break;
                    case -2:
                        info.selectNext();
                        return;
                    case -1:
                        info.selectPrevious();
                    default:

                }
            }
        }

    }

    /**
     * Acts on selectedIndex by switching currentScreen, toggling sound, exiting, or calling into
     * the MIDlet; an index outside 0 to 6 does nothing.
     */
    private void activateSelected() {
        GameCanvas canvas = this;
        if (canvas.selectedIndex == 0) {
            canvas.currentScreen = canvas.levelGridState;

        } else if (canvas.selectedIndex == 1) {
            try {
                // Any failure of the platform request is ignored, and midlet.full() runs either
                // way.
                canvas.midlet.platformRequest("http://games.example/social");
            } catch (Exception e) {
            }
            midlet.full();
        } else if (canvas.selectedIndex == 2) {
            canvas.currentScreen = canvas.controlsState;
        } else if (canvas.selectedIndex == 3) {
            GameUtil.toggleSound();
        } else if (canvas.selectedIndex == 4) {
            canvas.midlet.exitApp();
        } else if (canvas.selectedIndex == 5) {
            // midlet.full() is called before the switch to the about screen.
            midlet.full();
            canvas.currentScreen = canvas.aboutState;
        } else if (canvas.selectedIndex == 6) {
            canvas.midlet.Advertisement();
        }

    }

    /**
     * Taps act only on release, in pointerReleased; presses and drags are ignored.
     */
    protected final void pointerPressed(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        GameCanvas canvas = this;
        if (GameUtil.pulseOn) {
            if (GameCanvas.currentScreen == 0) {
                int i;
                // Finds the first item whose bounds strictly contain the tap, then highlights it,
                // activates it and resets scrollX; a point exactly on an item's edge misses.
                for (i = 0; i < canvas.itemCount; ++i) {
                    if (i <= 1) {
                        if (x > canvas.menuX[i] && x < canvas.menuX[i] + canvas.menuImages[i].getWidth() && y > canvas.menuY[i] && y < canvas.menuY[i] + canvas.menuImages[i].getHeight()) {
                            canvas.selectedIndex = i;
                            canvas.activateSelected();
                            canvas.scrollX = GameUtil.screenWidth + canvas.menuImages[i].getWidth() / 2;
                            break;
                        }
                    } else if (x > canvas.menuX[i] && x < canvas.menuX[i] + canvas.menuImages[i].getWidth() && y > canvas.menuY[2] && y < canvas.menuY[2] + canvas.menuImages[i].getHeight()) {
                        canvas.selectedIndex = i;
                        canvas.activateSelected();
                        canvas.scrollX = GameUtil.screenWidth + canvas.menuImages[i].getWidth() / 2;
                        break;
                    }
                }
                // These checks run after the item loop whether or not an item was hit. A tap in
                // the zone centred on scrollX, below the button row, activates the current
                // selection; otherwise, a tap right of the small item width inside the bottom ad
                // strip opens the advertisement.
                if (x > canvas.scrollX - canvas.menuImages[1].getWidth() / 2 && x < canvas.scrollX + canvas.menuImages[1].getWidth() / 2 && y > 2 * GameUtil.margin + GameUtil.buttonImage.getHeight() && y < 2 * GameUtil.margin + GameUtil.buttonImage.getHeight() + canvas.menuImages[1].getHeight()) {
                    canvas.activateSelected();
                } else if (AdBanner.bannerImage != null) {
                    if (x > canvas.menuImages[1].getWidth() && y > GameUtil.screenHeight - AdBanner.bannerImage.getHeight()) {
                        canvas.midlet.Advertisement();
                    }
                } else if (x > canvas.menuImages[1].getWidth() && y > GameUtil.screenHeight - GameUtil.adsImage.getHeight()) {
                    canvas.midlet.Advertisement();
                }
            } else if (GameCanvas.currentScreen == GameCanvas.aboutState) {
                canvas.aboutScreen.handlePointer();
            } else if (GameCanvas.currentScreen == GameCanvas.controlsState) {
                canvas.controlsScreen.handlePointer();
            } else if (GameCanvas.currentScreen == GameCanvas.levelGridState) {
                canvas.levelGrid.handlePointer(x, y);
            } else if (GameCanvas.currentScreen == GameCanvas.levelInfoState) {
                LevelSelector selector = canvas.levelScreen;
                int pointerY = y;
                int pointerX = x;
                LevelSelector info = selector;
                // The bottom-right corner, the size of the back image, returns to the level grid
                // screen. Taps in the top or bottom strip, the height of the banner or ad image,
                // open the advertisement.
                if (pointerX > GameUtil.screenWidth - GameUtil.backImage.getWidth() && pointerY > GameUtil.screenHeight - GameUtil.backImage.getHeight()) {
                    // back button
                    currentScreen = levelGridState;

                } else if (AdBanner.bannerImage != null) {
                    if (pointerX > 0 && pointerY < AdBanner.bannerImage.getHeight()) {
                        info.midlet.Advertisement();
                    } else if (pointerX > 0 && pointerY > GameUtil.screenHeight - AdBanner.bannerImage.getHeight()) {
                        info.midlet.Advertisement();
                    }
                } else if (pointerX > 0 && pointerY < GameUtil.adsImage.getHeight()) {
                    info.midlet.Advertisement();
                } else if (pointerX > 0 && pointerY > GameUtil.screenHeight - GameUtil.adsImage.getHeight()) {
                    info.midlet.Advertisement();
                }

                // The start-button test runs after the back and ad checks no matter how they
                // turned out, using the position that showScreen set.
                if (pointerX > info.startX && pointerX < info.startX + info.startImage.getWidth() && pointerY > info.startY && pointerY < info.startY + info.startImage.getHeight()) {
                    // start button
                    info.midlet.Display(GameUtil.STATE_GAME, GameCanvas2.STATE_PLAY);
                }

            }
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    /**
     * Moves the highlight by step, or jumps to wrapTo when it is already at wrapFrom, then puts
     * scrollX back past the right edge to restart its slide.
     */
    private void moveSelection(int wrapFrom, int wrapTo, int step) {
        GameCanvas canvas = this;
        if (canvas.selectedIndex == wrapFrom) {
            canvas.selectedIndex = wrapTo;
        } else {
            canvas.selectedIndex = canvas.selectedIndex + step;
        }
        canvas.scrollX = GameUtil.screenWidth + canvas.menuImages[0].getWidth() / 2;
    }

    /**
     * While pulseOn holds, each call advances the splash timer or slides scrollX; it repaints in
     * every case, and serviceRepaints makes paint finish before tick returns.
     */
    public final void tick() {
        if (GameUtil.pulseOn) {
            if (currentScreen == -1) {
                // With the frameDelay of 70 from showScreen, 1000/70 gives 14 frames, about one
                // second, before the menu appears.
                int splashFrames = 1000 / GameUtil.frameDelay;
                if (frameCounter >= splashFrames) {
                    currentScreen = 0;
                } else {
                    ++frameCounter;
                }
            } else if (currentScreen == 0) {
                // scrollX moves left by 2% of the width, truncated, until it is no longer past
                // item 0's width plus half the remaining width; with width 240 and an item of 80
                // it goes from 280 down to 160 in 30 steps of 4.
                if (scrollX > menuImages[0].getWidth() + (GameUtil.screenWidth - menuImages[0].getWidth()) / 2) {
                    scrollX -= (int) (GameUtil.screenWidth * 0.02);
                }
            } else if (currentScreen == aboutState) {
                if (scrollX > menuImages[0].getWidth() + (GameUtil.screenWidth - menuImages[0].getWidth()) / 2) {
                    scrollX -= (int) (GameUtil.screenWidth * 0.02);
                }
            } else if (currentScreen == controlsState) {
                if (scrollX > menuImages[0].getWidth() + (GameUtil.screenWidth - menuImages[0].getWidth()) / 2) {
                    scrollX -= (int) (GameUtil.screenWidth * 0.02);
                }
            }
        }
        repaint();
        serviceRepaints();
    }
}
