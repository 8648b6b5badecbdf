/*
 * Loads and scales the level-selection screen's images and tracks which of three entries is
 * selected. initImages sizes the start image from the shorter screen side. selectPrevious and
 * selectNext step the index without wrapping.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LevelSelector {

    public midMain midlet;

    public Image missionImage;
    public Image startImage;

    public int startX;
    public int startY;
    public int selected;

    public LevelSelector(GameCanvas owner) {
        this.midlet = owner.midlet;
    }

    public final void initImages() {
        try {
            missionImage = Image.createImage("/page3/level" + "/" + "mission.png");
            // The mission banner is 80% of screen width and 15.625% of screen height, so on a
            // 240x320 screen it becomes 192x50.
            missionImage = GameUtil.scaleImage(missionImage, (int) (GameUtil.screenWidth * 0.80), (int) (GameUtil.screenHeight * 0.15625));

            // In landscape the start image scales from height. The 0.41666 factor is 5/12, so on a
            // 320x240 screen it becomes 100x37.
            if (GameUtil.screenHeight < GameUtil.screenWidth) {
                startImage = Image.createImage("/page3/level" + "/" + "start.png");
                startImage = GameUtil.scaleImage(startImage, (int) (GameUtil.screenHeight * 0.4166666666666667), (int) (GameUtil.screenHeight * 0.15625));
            } else {
                startImage = Image.createImage("/page3/level" + "/" + "start.png");
                startImage = GameUtil.scaleImage(startImage, (int) (GameUtil.screenWidth * 0.4166666666666667), (int) (GameUtil.screenWidth * 0.15625));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Image backImage = null;
        try {
            backImage = Image.createImage("/page3/level/back.png");
            // The back image is a square of one and a quarter margins; with margin 32 that is
            // 40x40.
            backImage = GameUtil.scaleImage(backImage, GameUtil.margin + GameUtil.margin / 4, GameUtil.margin + GameUtil.margin / 4);

        } catch (IOException e) {
            e.printStackTrace();
        }

        new Sprite(backImage, backImage.getWidth(), backImage.getHeight());
    }

    public final void selectPrevious() {
        if (selected > 0) {
            selected--;
        }
    }

    public final void selectNext() {
        // An upper bound of 2 gives selectable indices 0, 1 and 2.
        if (selected < 2) {
            selected++;
        }
    }
}
