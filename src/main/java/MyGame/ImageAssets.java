/*
 * Loads and holds the play screen's images, which are resized from bundled PNGs in proportion to
 * the screen. The static scale factors multiply the base sizes. `releaseImages` drops every
 * reference, so `loadImages` has to run again before anything is drawn.
 */
package MyGame;

import javax.microedition.lcdui.Image;

public final class ImageAssets
{
    public Image[] enemyImages;
    public Image[] balloonImages;
    public Image coinImage;
    public Image playerImage;
    /**
     * Multipliers for the base width (or height) of each image kind, used in loadImages.
     */
    public static int enemyScale = 3;
    public static int enemyYScale = 1;
    public static int coinScale = 1;
    public static int balloonScale = 2;
    
    public ImageAssets(final PlayScreen playScreen) {
        // The array lengths fix how many numbered files are read: enemy_0..enemy_2 and
        // balloon0..balloon4.
        this.enemyImages = new Image[3];
        this.balloonImages = new Image[5];
    }
    
    public final void loadImages() {
        try {
            for (int i = 0; i < this.enemyImages.length; ++i) {
                // For a 240×320 screen, each enemy is (int)(240/6) × 3 = 120 px wide and 80 px
                // high.
                this.enemyImages[i] = GameUtil.scaleImage(Image.createImage("/page3/play/enemy_" + i + ".png"), (int)(GameUtil.screenWidth * 0.333333333 / 2.0) * ImageAssets.enemyScale, (int)(GameUtil.screenHeight * 0.25) * ImageAssets.enemyYScale);
            }
            for (int j = 0; j < this.balloonImages.length; ++j) {
                // Balloons use 2 of the sixth-width units, for example 80 px wide and (int)41.6 =
                // 41 px high on 240×320.
                this.balloonImages[j] = GameUtil.scaleImage(Image.createImage("/page3/play/balloon" + j + ".png"), (int)(GameUtil.screenWidth * 0.333333333 / 2.0) * ImageAssets.balloonScale, (int)(GameUtil.screenHeight * 0.13));
            }
            // In portrait the coin and player are sized from 13% of the height: 41 px and 20 px on
            // 240×320. In landscape they use a third of the width and half of that.
            if (GameUtil.screenHeight > GameUtil.screenWidth) {
                this.coinImage = GameUtil.scaleImage(Image.createImage("/page3/play/coin.png"), (int)(GameUtil.screenHeight * 0.13) * ImageAssets.coinScale, (int)(GameUtil.screenHeight * 0.13));
                this.playerImage = GameUtil.scaleImage(Image.createImage("/page3/play/player.png"), (int)(GameUtil.screenHeight * 0.13 / 2.0) * ImageAssets.coinScale, (int)(GameUtil.screenHeight * 0.13 / 2.0));
            }
            else {
                this.coinImage = GameUtil.scaleImage(Image.createImage("/page3/play/coin.png"), (int)(GameUtil.screenWidth * 0.333333333) * ImageAssets.coinScale, (int)(GameUtil.screenWidth * 0.333333333));
                this.playerImage = GameUtil.scaleImage(Image.createImage("/page3/play/player.png"), (int)(GameUtil.screenWidth * 0.333333333 / 2.0) * ImageAssets.coinScale, (int)(GameUtil.screenWidth * 0.333333333 / 2.0));
            }
        }
        catch (Exception ex) {
            // If one file fails, the images after it are not loaded and stay null.
            ex.printStackTrace();
        }
    }
    
    public final void releaseImages() {
        this.playerImage = null;
        this.coinImage = null;
        for (int i = 0; i < this.enemyImages.length; ++i) {
            this.enemyImages[i] = null;
        }
        for (int j = 0; j < this.balloonImages.length; ++j) {
            this.balloonImages[j] = null;
        }
    }
}
