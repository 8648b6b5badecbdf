/*
 * Builds one stage's enemy and balloon sprites from the play screen's image assets and rerolls
 * obstacle placement each round. loadSprites cuts three enemy images into frame grids, gives each
 * the same frame sequence, fills the balloon sprites and then loads the nested SpriteSet.
 * Exceptions during loading are swallowed. resetStage reads birdSprite and obstacleSprites, so it
 * needs loadSprites to have run first.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class StageSprites {

    public SpriteSet effects;
    public Sprite birdSprite;
    public Sprite cloudSprite;
    public Sprite groundSprite;
    public Sprite[] obstacleSprites;
    public int obstacleY;
    public int obstacleX;

    public int kind;
    public int speed;

    public int waiting = 60;
    public int phase = -10;
    public int rising = 20;
    public int falling = 30;
    public int gap;
    public int lastPopped = -1;

    /**
     * Each of frames 0, 1 and 2 is held for two ticks.
     */
    private int[] frameSequence = {0, 0, 1, 1, 2, 2};

    public PlayScreen game;

    public StageSprites(PlayScreen playScreen) {
        obstacleSprites = new Sprite[5];
        this.game = playScreen;
        effects = new SpriteSet(game);
    }

    public final void loadSprites() {
        try {
            birdSprite = new Sprite(game.imageAssets.enemyImages[0], game.imageAssets.enemyImages[0].getWidth() / ImageAssets.enemyScale, game.imageAssets.enemyImages[0].getHeight() / ImageAssets.enemyYScale);

            cloudSprite = new Sprite(game.imageAssets.enemyImages[1], game.imageAssets.enemyImages[1].getWidth() / ImageAssets.enemyScale, game.imageAssets.enemyImages[1].getHeight() / ImageAssets.enemyYScale);

            groundSprite = new Sprite(game.imageAssets.enemyImages[2], game.imageAssets.enemyImages[2].getWidth() / ImageAssets.enemyScale, game.imageAssets.enemyImages[2].getHeight() / ImageAssets.enemyYScale);

            birdSprite.setFrameSequence(frameSequence);
            cloudSprite.setFrameSequence(frameSequence);
            groundSprite.setFrameSequence(frameSequence);

            for (int i = 0; i < game.imageAssets.balloonImages.length; i++) {
                obstacleSprites[i] = new Sprite(game.imageAssets.balloonImages[i], game.imageAssets.balloonImages[i].getWidth() / ImageAssets.balloonScale, game.imageAssets.balloonImages[i].getHeight());
            }

            effects.loadSprites();

        } catch (Exception e) {

        }
    }

    public final void resetStage() {
        // Replaces the -10 default with rising on every reset.
        phase = rising;
        // The obstacle starts one bird-height below the bottom edge.
        obstacleY = GameUtil.screenHeight + birdSprite.getHeight();
        kind = GameUtil.randomInRange(0, 5);
        speed = GameUtil.randomInRange(1, 10);
        lastPopped = -1;
        int pos = GameUtil.randomInRange(1, 4);

        // Values 1 to 3 pick fixed columns at 0.5, 2 and 3.5 balloon widths; with 40-pixel
        // balloons these are 20, 80 or 140. Any other value picks a random x from one balloon
        // width to the screen width minus two balloon widths.
        if (pos == 1) {
            obstacleX = obstacleSprites[0].getWidth() / 2;
        } else if (pos == 2) {
            obstacleX = 2 * obstacleSprites[0].getWidth();
        } else if (pos == 3) {
            obstacleX = 7 * obstacleSprites[0].getWidth() / 2;
        } else {

            obstacleX = GameUtil.randomInRange(obstacleSprites[0].getWidth(), GameUtil.screenWidth - 2 * obstacleSprites[0].getWidth());

        }

        // Every balloon is made visible again at frame 0, so balloons hidden in the previous round
        // reappear.
        for (int i = 0; i < obstacleSprites.length; i++) {
            obstacleSprites[i].setVisible(true);
            obstacleSprites[i].setFrame(0);
        }
    }

}
