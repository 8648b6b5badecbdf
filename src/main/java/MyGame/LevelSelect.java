/*
 * Draws and drives a level-select grid of twelve cells in four rows of three. Each cell is a
 * square with three star sprites under it, and a lock drawn over it while its level is locked. The
 * screen also draws ad images and a back button. loadImages must run before resetLevel, which
 * reads the first square's height. drawScreen must run before handlePointer, because taps are
 * tested against the square positions the last draw set. Keys move a cursor index and taps hit
 * squares, and both pick an unlocked level through LevelLocks.setCurrentLevel and then switch
 * GameCanvas.currentScreen.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;

public final class LevelSelect {

    private midMain main;
    /**
     * Set by handlePointer to the tapped square's index; drawScreen compares it with
     * LevelLocks.levelCount to choose the ad layout.
     */
    private int selectedLevel = 0;
    private int rows;
    private int cols;
    private int squareCount;
    /**
     * cursor is the highlight frame drawn around the chosen cell; squares holds one sprite per
     * level, loaded from square0.png upward.
     */
    private Sprite cursor, squares[];
    /**
     * handleKey keeps cursorIndex between 0 and LevelLocks.levelCount + 1; drawScreen places the
     * frame for indexes 0 to 11 and fills the bottom ad area for 12 and 13.
     */
    private int originX, originY, cursorX, cursorY, cursorIndex,
                levelIndex, labelY;
    /**
     * Static, so the star sprites and their frames survive unloadImages and are shared by every
     * LevelSelect; each level gets a row of three star sprites.
     */
    private static Sprite levelSprites[][] = new Sprite[LevelLocks.levelCount][3], lockSprite;
    /**
     * scS and scR split the star image into frames, scR = 2 columns by scS = 1 row, so each star
     * sprite has two frames and drawScreen shows frame 1 for an earned star.
     */
    private int scS, scR, levelCounter;

    private final static String[] LEVEL_LABELS = {
        "LEVEL 1", "LEVEL 2", "LEVEL 3",
        "LEVEL 4", "LEVEL 5", "LEVEL 6",
        "MORE FUN"
    };

    public LevelSelect(GameCanvas canvas) {
        this.main = canvas.midlet;

        // rows times cols gives the 4 by 3 grid of 12 cells that drawScreen walks.
        rows = 4;
        cols = 3;

        squareCount = LevelLocks.levelCount;
        squares = new Sprite[squareCount];

        scS = 1;
        scR = 2;
    }

    public final void loadImages() {

        try {

            // Squares are scaled to margin by margin; the try wraps the whole loop, so one failed
            // load leaves that square and every later one null.
            for (int s = 0; s < squareCount; s++) {

                Image squareImage = GameUtil.scaleImage(Image.createImage("/page3/level/square" + s + ".png"), GameUtil.margin, GameUtil.margin);
                squares[s] = new Sprite(squareImage, squareImage.getWidth(), squareImage.getHeight());

            }

        } catch (IOException ex) {

            ex.printStackTrace();

        }

        Image cursorImage = null;

        try {

            // The cursor is a quarter margin larger than a square, so it overhangs each square by
            // margin / 8 per side, which is why resetLevel shifts cursorX and cursorY by margin /
            // 8; with margin 40 the square is 40 and the cursor 50.
            cursorImage = GameUtil.scaleImage(Image.createImage("/page3/level/back.png"), GameUtil.margin + (1 * GameUtil.margin / 4), GameUtil.margin + (1 * GameUtil.margin / 4));

        } catch (IOException ex) {

            ex.printStackTrace();

        }

        cursor = new Sprite(cursorImage, cursorImage.getWidth(), cursorImage.getHeight());


        try {

            // The star strip is scaled to three quarters of margin wide and half margin high; with
            // margin 40 that is 30 by 20, giving two 15 by 20 frames.
            Image levelSpritesImage = GameUtil.scaleImage(Image.createImage("/page3/level/stars.png"), (GameUtil.margin / 2) + (GameUtil.margin /  4), GameUtil.margin /  2);

            for (int r = 0; r < LevelLocks.levelCount; r++) {
                for (int c = 0; c < 3; c++) {

                    // Every star sprite shares the one image but keeps its own frame, so each star
                    // shows earned or not on its own.
                    levelSprites[r][c] = new Sprite(levelSpritesImage, levelSpritesImage.getWidth() / scR, levelSpritesImage.getHeight() / scS);

                }
            }

            Image lockImage = GameUtil.scaleImage(Image.createImage("/reusable/lock.png"), GameUtil.margin, GameUtil.margin);
            lockSprite = new Sprite(lockImage, lockImage.getWidth(), lockImage.getHeight());

        } catch (IOException ex) {
            
            ex.printStackTrace();

        }

    }

    public final void unloadImages() {

        // Only squares and cursor are dropped; the static star and lock sprites stay loaded.
        for (int h = 0; h < squareCount; h++) {

            squares[h] = null;

        }

        cursor = null;

    }

     public final void resetLevel() {

         selectedLevel = 0;

         // Lock states are reloaded on each reset, so unlocks made while playing show up the next
         // time this screen is reset.
         LevelLocks.loadLevelLocks();
         LevelLocks.loadModeLocks();

         originX = GameUtil.margin / 2;
         originY = GameUtil.margin / 2 + GameUtil.margin;

         levelIndex = 0;

         // With margin 40 the first square sits at (20, 60) and the cursor at (15, 55), five
         // pixels up and left of it.
         cursorX = GameUtil.margin / 2 - (GameUtil.margin / 8);
         cursorY = GameUtil.margin / 2 + GameUtil.margin - (GameUtil.margin / 8);

         cursorIndex = 0;

         // squares[0] must already be loaded here, so loadImages has to run before resetLevel.
         labelY = + GameUtil.margin / 2 + GameUtil.margin + squares[0].getHeight();
     }

    protected final void drawScreen(Graphics g) {
        
        g.setColor(0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);

        // The background and the fade overlay are centred on the screen before the cursor and grid
        // are drawn over them.
        g.drawImage(main.gameCanvas.backgroundImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(GameUtil.fadeImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

        // Draw Selector

        if (cursorIndex == 0) {
            // Cell i sits at column i % 3 and row i / 3, and each step moves two square sizes to
            // match the grid spacing below; index 4 offsets x by the square height, and squares
            // are requested as margin by margin.
            cursor.setPosition(cursorX, cursorY);
            cursor.paint(g);
        }

        if (cursorIndex == 1) {
            cursor.setPosition(cursorX + (2 * squares[0].getWidth()), cursorY);
            cursor.paint(g);
        }

        if (cursorIndex == 2) {
            cursor.setPosition(cursorX + (4 * squares[0].getWidth()), cursorY);
            cursor.paint(g);
        }

        if (cursorIndex == 3) {
            cursor.setPosition(cursorX, cursorY + (2 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 4) {
            cursor.setPosition(cursorX + (2 * squares[0].getHeight()), cursorY + (2 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 5) {
            cursor.setPosition(cursorX + (4 * squares[0].getWidth()), cursorY + (2 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 6) {
            cursor.setPosition(cursorX, cursorY + (4 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 7) {
            cursor.setPosition(cursorX + (2 * squares[0].getWidth()), cursorY + (4 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 8) {
            cursor.setPosition(cursorX + (4 * squares[0].getWidth()), cursorY + (4 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 9) {
            cursor.setPosition(cursorX, cursorY + (6 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 10) {
            cursor.setPosition(cursorX + (2 * squares[0].getWidth()), cursorY + (6 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 11) {
            cursor.setPosition(cursorX + (4 * squares[0].getWidth()), cursorY + (6 * squares[0].getHeight()));
            cursor.paint(g);
        }

        if (cursorIndex == 12) {
            
            // Indexes 12 and 13 both fill the same yellow rectangle starting at (margin,
            // screenHeight - margin); the ad image drawn later paints over it.
            g.setColor(GameUtil.colorYellow);
            g.fillRect(GameUtil.margin, GameUtil.screenHeight - GameUtil.margin, GameUtil.adsImage.getWidth(), GameUtil.adsImage.getHeight());
        
        }

        if (cursorIndex == 13) {

            g.setColor(GameUtil.colorYellow);
            g.fillRect(GameUtil.margin, GameUtil.screenHeight - GameUtil.margin, GameUtil.adsImage.getWidth(), GameUtil.adsImage.getHeight());
            
        }

        // The grid origin is recomputed on every draw; 3 * margin / 2 equals the margin / 2 +
        // margin start the cursor uses, for example 60 when margin is 40.
        originY = 3 *GameUtil.margin /  2;
        int s = 0;
        levelCounter = 0;
        levelIndex = 0;

        for (int r = 0; r < rows; r++) {
            originX = GameUtil.margin / 2;

            for (int c = 0; c < cols; c++) {

                squares[s].setPosition(originX, originY);
                squares[s].paint(g);

                // levelCounter and levelIndex both count cells 0 to 11 in row-major order; the
                // first picks the star row, the second the lock entry.
                int h = levelCounter;
                int posX = originX;
                // Stars sit directly under the square and are laid left to right by each star's
                // frame width.
                int posY = + originY + squares[0].getHeight();
                Graphics g2 = g;

                for (int star = 0; star < 3; star++) {

                    levelSprites[h][star].setPosition(posX, posY);

                    // Frame 1 is set once a star is earned, and this method never sets frame 0, so
                    // a star stays lit for as long as the static sprites live.
                    if (LevelLocks.modeUnlocked[h][star] == 1) {

                        levelSprites[h][star].setFrame(1);

                    }

                    levelSprites[h][star].paint(g2);
                    posX += levelSprites[h][star].getWidth();

                }

                if (s < squareCount) {
                    s++;
                }

                // The lock is painted over the square after the stars, so a locked level still
                // shows its star row.
                if (LevelLocks.levelUnlocked[levelIndex] == 0) {

                    lockSprite.setPosition(originX, originY);
                    lockSprite.paint(g);

                }

                // Cells step by two square widths, leaving a one-square gap; with margin 40 the
                // columns start at x 20, 100 and 180 and the rows at y 60, 140, 220 and 300.
                originX += 2 * squares[0].getWidth();

                levelCounter++;
                levelIndex++;

            }

            originY += 2 * squares[0].getHeight();
            labelY += 2 * squares[0].getHeight();

        }

        //////////////// Draw Advertisement ///////////////////

        Graphics advertisementGraphics = g;

        if (AdBanner.bannerImage != null) {

            // When selectedLevel equals LevelLocks.levelCount the top banner moves to the vertical
            // centre; otherwise the banners go at the top and bottom edges, both at x = margin.
            if (selectedLevel != LevelLocks.levelCount) {

                advertisementGraphics.drawImage(AdBanner.bannerImage, GameUtil.margin, 0, Graphics.TOP | Graphics.LEFT);
                advertisementGraphics.drawImage(AdBanner.bannerImage, GameUtil.margin, GameUtil.screenHeight - AdBanner.bannerImage.getHeight(), Graphics.TOP | Graphics.LEFT);

            } else {

                advertisementGraphics.drawImage(AdBanner.bannerImage, GameUtil.margin, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                advertisementGraphics.drawImage(AdBanner.bannerImage, GameUtil.margin, GameUtil.screenHeight - AdBanner.bannerImage.getHeight(), Graphics.TOP | Graphics.LEFT);

            }

        } else {

            // With no banner image the adsImage is used instead, and in the levelCount case only
            // the bottom copy is drawn, with the yellow highlight behind it.
            if (selectedLevel != LevelLocks.levelCount) {

                advertisementGraphics.drawImage(GameUtil.adsImage, GameUtil.margin, 0, Graphics.TOP | Graphics.LEFT);
                advertisementGraphics.drawImage(GameUtil.adsImage, GameUtil.margin, GameUtil.screenHeight - GameUtil.adsImage.getHeight(), Graphics.TOP | Graphics.LEFT);

            } else {

                // Draw highlighted ads button

                advertisementGraphics.setColor(GameUtil.colorYellow);
                advertisementGraphics.fillRect(GameUtil.margin, GameUtil.screenHeight - GameUtil.margin, GameUtil.adsImage.getWidth(), GameUtil.adsImage.getHeight());
                advertisementGraphics.drawImage(GameUtil.adsImage, GameUtil.margin, GameUtil.screenHeight - GameUtil.adsImage.getHeight(), Graphics.TOP | Graphics.LEFT);

            }

        }

         // Draw Back Button
        g.drawImage(GameUtil.backImage, GameUtil.screenWidth, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);      

    }

    /**
     * Unlocks stars 0 .. starCount-1 of the level; unlockMode takes the level first. A starCount
     * of zero or less does nothing.
     */
    public static void markStars(int starCount, int level) {
       for (int i = 0; i < starCount; i++) {
    	   LevelLocks.unlockMode(level, i);
       }
   }

    public final void handleKey(int keyCode) {
        
        // Only -3, -4, -5 and -7 act; -1, -2 and -6 are accepted and ignored.
        switch (keyCode) {

            case -1:
                break;

            case -2:
                break;

            case -3:
                if (cursorIndex > 0) {
                    cursorIndex--;
                }

                break;

            case -4:
                // The <= test lets cursorIndex reach LevelLocks.levelCount + 1; if levelCount is
                // 12, pressing -4 at 12 gives 13 and at 13 does nothing, matching the two
                // highlight cases in drawScreen.
                if (cursorIndex <= LevelLocks.levelCount) {
                    cursorIndex++;
                }

                break;

            case -5:

                // A cell index opens its level only when that level is unlocked, and a locked cell
                // does nothing; indexes at or past levelCount call main.Advertisement instead.
                if (cursorIndex < LevelLocks.levelCount) {

                    if (LevelLocks.levelUnlocked[cursorIndex] == 1) {

                        LevelLocks.setCurrentLevel(cursorIndex);
                        GameCanvas.currentScreen = GameCanvas.levelInfoState;

                    }

                } else {

                    main.Advertisement();

                }

                break;

            case -6:
                break;

            case -7:
                GameCanvas.currentScreen = 0;       
                break;
    
        }
 
    }

    protected final void handlePointer(int x, int y) {

        // The back button is tested against the bottom-right corner with strict bounds, so its
        // edge pixels miss.
        if (x > GameUtil.screenWidth - GameUtil.backImage.getWidth() && y > GameUtil.screenHeight - GameUtil.backImage.getHeight()) {

            GameCanvas.currentScreen = 0;

        } else if (AdBanner.bannerImage != null) {

            // The top and bottom bands of banner height each call main.Advertisement; none of
            // these branches returns, so the square test below still runs for the same tap.
            if (x > 0 && y < AdBanner.bannerImage.getHeight()) {

                main.Advertisement();

            } else if (x > 0 && y > GameUtil.screenHeight - AdBanner.bannerImage.getHeight()) {

                main.Advertisement();

            }

        } else {

            if (x > 0 && y < GameUtil.adsImage.getHeight()) {

                main.Advertisement();

            } else if (x > 0 && y > GameUtil.screenHeight - GameUtil.adsImage.getHeight()) {

                main.Advertisement();

            }

        }


        // Hit tests use the positions the last drawScreen set on each square; a sprite that was
        // never placed sits at (0, 0).
        for (int s = 0; s < squareCount; s++) {

            if (x > squares[s].getX() && x < squares[s].getX() + squares[s].getWidth() && y > squares[s].getY() && y < squares[s].getY() + squares[s].getHeight()) {

                selectedLevel = s;

                if (selectedLevel < LevelLocks.levelCount) {

                    if (LevelLocks.levelUnlocked[selectedLevel] == 1) {

                        LevelLocks.setCurrentLevel(selectedLevel);
                        // Pushing s past squareCount ends the loop after the first unlocked hit.
                        s = squareCount + 1;
                        GameCanvas.currentScreen = GameCanvas.levelInfoState;

                    }

                } else {

                    main.Advertisement();

                }

            }

        }
    }


}
