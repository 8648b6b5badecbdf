package MyGame;

import javax.microedition.lcdui.game.Sprite;

/**
 * Effect sprites built from the same balloon images as the obstacles, but as separate Sprite
 * objects, so frame and position are independent.
 */
public final class SpriteSet {

    public int gravity = -10;
    public int jumpHeight = 20;
    public int gap = 30;
    public int frameIndex;
    public int step = 60;
    public int timer;
    public int offsetX;
    public int offsetY;

    private PlayScreen game;

    public Sprite[] frameSprites;
    public Sprite bonusSprite;

    public SpriteSet(PlayScreen playScreen) {
        frameSprites = new Sprite[5];
        this.game = playScreen;
    }

    public final void loadSprites() {
        // Failures are swallowed, so bonusSprite stays null if any earlier image fails.
        try {

            for (int i = 0; i < game.assets.balloonImages.length; i++) {

                frameSprites[i] = new Sprite(game.assets.balloonImages[i], game.assets.balloonImages[i].getWidth() /ImageAssets.balloonScale , game.assets.balloonImages[i].getHeight());
            }
            bonusSprite = new Sprite(game.assets.coinImage, game.assets.coinImage.getWidth() / ImageAssets.coinScale, game.assets.coinImage.getHeight() );

        } catch (Exception e) {

        }
    }

}
