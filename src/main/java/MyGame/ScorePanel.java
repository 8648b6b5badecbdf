/*
 * Keeps one level's score counters in static fields, draws them in a bottom bar, and decides when
 * the level is won. reset loads the counters for LevelLocks.currentLevel from levelTable, checkWin
 * sets won from them, and drawPanel then shows the level-up image. A tap on that image unlocks the
 * next level through LevelLocks and resets the counters. For levels whose star column is nonzero,
 * it also moves items in the owner's fallingItems that are above the top edge back below the
 * screen.
 */
package MyGame;

import javax.microedition.lcdui.Graphics;

public final class ScorePanel {

    private PlayScreen owner;


    /**
     * Set by checkWin and cleared by reset; while it is true, drawPanel shows the level-up image
     * and handlePointer reacts to taps on it.
     */
    public boolean won = false;

    /**
     * One row per level, indexed by LevelLocks.currentLevel (0..11). Column 0 is the seconds.
     * Column 1 is the minimum stars for a win and, when nonzero, enables falling-item respawn.
     * Column 2 is the saved target. Column 3 is the starting and maximum timeLeft.
     */
    public static int[][] levelTable = {
                { 30, 0, 10, 0, 4 },
                { 40, 0, 15, 2, 3 },
                { 50, 1, 20, 4, 2 },
                { 60, 1, 25, 5, 1 },
                { 70, 1, 30, 7, 0 },
                { 80, 2, 35, 10, 0 },
                { 90, 3, 40, 12, 0 },
                { 100, 3, 45, 14, 0 },
                { 110, 3, 50, 16, 0 },
                { 120, 3, 55, 18, 0 },
                { 130, 3, 60, 20, 0 },
                { 140, 3, 65, 22, 0 }
            };

    /**
     * Static, so every ScorePanel and any other class share one set of counters; reset overwrites
     * them at the start of each level.
     */
    public static int secondsLeft = 0, saved = 0, stars = 0, coins = 0;
    public static int timeLeft;

    /**
     * Copy of column 2 for the current level, taken in reset and read by checkWin.
     */
    private static int targetSaved;

    public ScorePanel(PlayScreen owner) {
        
        this.owner = owner;

      
    }

    

    public final void reset() {

        // Example for level 2: secondsLeft 50, stars needed 1, targetSaved 20, timeLeft 4.
        secondsLeft = levelTable[LevelLocks.currentLevel][0];
        stars = 0;
        timeLeft = levelTable[LevelLocks.currentLevel][3];
        coins = 0;
        saved = 0;

        targetSaved = levelTable[LevelLocks.currentLevel][2];

        won = false;

    }

    protected final void drawPanel(Graphics g) {

        g.setFont(GameUtil.mediumFont);
        g.setColor(GameUtil.colorRed);

        // Draw seconds left

        g.drawImage(owner.timeImage, 0, GameUtil.screenHeight - GameUtil.margin, Graphics.BOTTOM | Graphics.LEFT);
        // The X labels and the counts are placed using coinImage's height, so that image must be
        // loaded even though it is not drawn here.
        g.drawString("X", owner.timeImage.getWidth(), GameUtil.screenHeight - GameUtil.margin - (owner.imageAssets.coinImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);

        String secondsText;

        secondsText = "" + secondsLeft;

        GameUtil.drawNumber(secondsText, g, GameUtil.buttonImage.getWidth() / 2, GameUtil.screenHeight - GameUtil.margin - (owner.imageAssets.coinImage.getHeight() / 3));

        // Draw saved count

        g.drawImage(owner.civilianImage, GameUtil.screenWidth - (5 * GameUtil.margin / 2), GameUtil.screenHeight - GameUtil.margin - owner.civilianImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        g.drawString("X", GameUtil.screenWidth - (3 * GameUtil.margin / 2), GameUtil.screenHeight - GameUtil.margin - (owner.imageAssets.coinImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);

        String savedText;

        savedText = "" + saved;

        GameUtil.drawNumber(savedText, g, GameUtil.screenWidth - GameUtil.margin / 2 , GameUtil.screenHeight - GameUtil.margin - (owner.imageAssets.coinImage.getHeight() / 2));

        if (won) {

            g.drawImage(owner.levelUpImage, GameUtil.screenWidth / 2 - owner.levelUpImage.getWidth() / 2, GameUtil.screenHeight / 2 - owner.levelUpImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

        }
  
    }

    protected final void handlePointer(int x, int y) {
    	int i;
        if (won) {

            // The tap must fall strictly inside the centred level-up image, the same rectangle
            // drawPanel draws it in.
            if (x > GameUtil.screenWidth / 2 - owner.levelUpImage.getWidth() / 2 && x < GameUtil.screenWidth / 2 + owner.levelUpImage.getWidth() / 2) {

                if (y > GameUtil.screenHeight / 2 - owner.levelUpImage.getHeight() / 2 && y < GameUtil.screenHeight / 2 + owner.levelUpImage.getHeight() / 2) {

                    // reset runs after unlockNextLevel and reads LevelLocks.currentLevel, so the
                    // counters come from whichever level that call leaves current.
                    LevelLocks.unlockNextLevel(LevelLocks.currentLevel);

                    reset();

                    if (levelTable[LevelLocks.currentLevel][1] != 0) {

                        FallingItem item;

                        for (i = 0; i < owner. fallingItems.length; i++)   {

                            item = owner.fallingItems[i];

                            // Only items at or above minus half their height are reset: each moves
                            // to one sprite height below the bottom edge at a random x, becomes
                            // visible and gets a delay from randomInRange(1, 20).
                            if (item.posY <= -(item.sprite.getHeight() / 2)) {

                                item.posY = GameUtil.screenHeight + item.sprite.getHeight();
                                item.posX = GameUtil.randomInRange(item.sprite.getWidth() / 2, GameUtil.screenWidth - item.sprite.getWidth());

                                item.sprite.setVisible(true);

                                item.delay = GameUtil.randomInRange(1, 20);

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * won is only set to true here and never cleared; reset clears it.
     */
    protected final void checkWin() {

        // No seconds left wins at once, without the other checks.
        if (secondsLeft <= 0) {

            won = true;

            return;

        }

        // Otherwise all three must hold. For level 0 that is stars >= 0, saved >= 10 and
        // timeLeft <= 0, and timeLeft starts at 0 there.
        if (        (stars >= levelTable[LevelLocks.currentLevel][1])
                &&  (saved >= targetSaved)
                &&  (timeLeft <= levelTable[LevelLocks.currentLevel][3])
            ) {

            won = true;

            return;

        }

    }

}
