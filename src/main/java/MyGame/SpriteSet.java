/*
 * Builds balloon frame sprites and a coin sprite from the play screen's image assets, and carries
 * position and timing fields. Each balloon image is cut into frames of width divided by
 * balloonScale, and the coin by coinScale. Any exception during loading is swallowed.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class SpriteSet {

    public int phase = -10;
    public int rising = 20;
    public int collected = 30;
    public int x;
    public int waiting = 60;
    public int y;
    public int speed;
    public int gap;

    private PlayScreen game;

    public Sprite[] frameSprites;
    public Sprite bonusSprite;

    public SpriteSet(PlayScreen playScreen) {
        // There are five slots, and loadSprites fills one per entry of balloonImages.
        frameSprites = new Sprite[5];
        this.game = playScreen;
    }

    public final void loadSprites() {
        try {

            for (int i = 0; i < game.imageAssets.balloonImages.length; i++) {

                frameSprites[i] = new Sprite(game.imageAssets.balloonImages[i], game.imageAssets.balloonImages[i].getWidth() /ImageAssets.balloonScale , game.imageAssets.balloonImages[i].getHeight());
            }
            bonusSprite = new Sprite(game.imageAssets.coinImage, game.imageAssets.coinImage.getWidth() / ImageAssets.coinScale, game.imageAssets.coinImage.getHeight() );

        } catch (Exception e) {

        }
    }

}
