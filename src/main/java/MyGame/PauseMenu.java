/*
 * Pause overlay for the play screen, drawn as a column of item squares at the left, a selector
 * panel sliding in from the right, and an ad area. Keys and taps both change the shared selected
 * index, and activateSelected turns it into an action. The actions are resume, the owner's show,
 * switching the midlet to state 0, or opening the advertisement. loadImages must run before reset,
 * paint or input handling, because these read itemImages[0] and selectorImages[0]. releaseImages
 * drops the images again.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdBanner;

public final class PauseMenu {

    private midMain midlet;

    private GameCanvas2 owner;
    private int selected = 0;
    /**
     * There are three squares, but labels has a fourth entry; that index, equal to itemCount, is
     * the advertisement slot.
     */
    private int itemCount = 3;

    /**
     * This is the horizontal centre of the selector panel. reset and moveSelection park it off the
     * right edge, and scrollSelector slides it left.
     */
    private int selectorX;

    public Image[] itemImages;
    public Image fadeImage;
    public Image[] selectorImages;

    private static String[] labels = {"RESUME", "RESTART", "HOME", "MORE FUN"};

    public PauseMenu(GameCanvas2 owner) {
        itemImages = new Image[itemCount];
        selectorImages = new Image[itemCount];
        this.owner = owner;
        this.midlet = owner.midlet;
    }

    public final void loadImages() {
        try {
            // The shorter side keeps the squares on screen in either orientation. On 240x320 each
            // item is 80x80 and each selector image is 120x120.
            int minSide = (GameUtil.screenHeight > GameUtil.screenWidth) ? GameUtil.screenWidth : GameUtil.screenHeight;
            for (int i = 0; i < itemCount; i++) {
                itemImages[i] = Image.createImage("/page3/pause" + "/" + "square" + i + ".png");
                itemImages[i] = GameUtil.scaleImage(itemImages[i], (minSide / itemCount), (minSide / itemCount));

                // The selector images load the same files as the items, only larger.
                selectorImages[i] = Image.createImage("/page3/pause" + "/" + "square" + i + ".png");
                selectorImages[i] = GameUtil.scaleImage(selectorImages[i], (int) (minSide * 0.5), (int) (minSide * 0.5));
            }

            fadeImage = Image.createImage("/reusable/fade.png");
            fadeImage = GameUtil.scaleImage(fadeImage, (minSide / itemCount), (minSide / itemCount));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void releaseImages() {
        for (int i = 0; i < itemCount; i++) {
            itemImages[i] = null;
            selectorImages[i] = null;
        }
        fadeImage = null;
    }

    public final void reset() {
        selected = 0;

        // The selector starts half its width past the right edge so that it scrolls into view.
        selectorX = GameUtil.screenWidth + selectorImages[0].getWidth() / 2;
    }

    protected final void paint(Graphics g) {
        g.drawImage(GameUtil.fadeImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        g.setColor(0xffffff);
        int startX = 0;
        // This is the top of the vertically centred column. With three 80-pixel items on a
        // 320-high screen it is 160 - 80 - 40 = 40, so the items span 40..280.
        int startY = GameUtil.screenHeight / 2 - (itemCount / 2 * itemImages[0].getHeight()) - ((itemCount % 2 != 0) ? (itemImages[0].getHeight() / 2) : 0);

        for (int i = 0; i < itemCount; i++) 
		{
            g.drawImage(itemImages[i], startX, startY, Graphics.LEFT | Graphics.TOP);
            // Unselected squares are dimmed; when the ad slot is selected, every square is dimmed.
            if (selected != i) {
                g.drawImage(fadeImage, startX, startY, Graphics.LEFT | Graphics.TOP);
            }

            startY += itemImages[0].getHeight();
        }
		
        // The ad slot has no selector image, so for it only the button and its label are drawn.
        if (selected != itemCount) {
            g.drawImage(selectorImages[selected], selectorX, 2 * GameUtil.margin + GameUtil.buttonImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        g.drawImage(GameUtil.buttonImage, selectorX, 2 * GameUtil.margin, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0);
        g.setFont(GameUtil.smallFont);
        // The label is centred on selectorX and vertically on the button image.
        g.drawString(labels[selected], selectorX - GameUtil.smallFont.stringWidth(labels[selected]) / 2, (2 * GameUtil.margin + GameUtil.buttonImage.getHeight() / 2) - GameUtil.smallFont.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

        if (AdBanner.bannerImage != null) {
            // The ad sits at the top, right of the column, and moves to mid-screen when the ad
            // slot is selected. The live banner is used when present, otherwise the fallback ad
            // image.
            if (selected != itemCount) {
                g.drawImage(AdBanner.bannerImage, GameUtil.screenWidth / 2 - itemImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(AdBanner.bannerImage, GameUtil.screenWidth / 2 - itemImages[0].getWidth(), GameUtil.screenHeight / 2, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            if (selected != itemCount) {
                g.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - itemImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - itemImages[0].getWidth(), GameUtil.screenHeight / 2, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    // raw device key codes: -1 up, -2 down, -5 fire, the rest navigation and soft keys
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -7:

                break;

            case -6:

                break;

            case -5:
                activateSelected();
                break;

            case -4:

                break;

            case -3:

                break;

            case -2:
                // Down wraps from itemCount to 0 and up wraps from 0 to itemCount, so the index
                // cycles through four values, 0..3.
                moveSelection(itemCount, 0, 1);
                break;

            case -1:
                moveSelection(0, itemCount, -1);
                break;
        }
    }

    /**
     * Slot 0 sets STATE_PLAY and plays sound 1 only while running. Slot itemCount opens the
     * advertisement.
     */
    private void activateSelected() {
        if (selected == 0) {
            GameCanvas2.state = GameCanvas2.STATE_PLAY;
            if (GameCanvas2.running) {
                midlet.sound.play(1);
            }
        } else if (selected == 1) {
            owner.show();
        } else if (selected == 2) {
            owner.midlet.Display(0, 0);
        } else if (selected == 3) {
            midlet.Advertisement();
        }
    }

    protected final void onPointerPressed(int x, int y) {
        // This uses the same column origin as paint, so the hit boxes match the drawn squares.
        int startY = GameUtil.screenHeight / 2 - (itemCount / 2 * itemImages[0].getHeight()) - ((itemCount % 2 != 0) ? (itemImages[0].getHeight() / 2) : 0);
        for (int i = 0; i < itemCount; i++) 
		{
            // A tap strictly inside a square selects it and restarts the selector slide.
            if (x < itemImages[0].getWidth() && startY < y && startY + itemImages[0].getHeight() > y) {
                selected = i;
                selectorX = GameUtil.screenWidth + selectorImages[0].getWidth() / 2;
            }

            startY += itemImages[0].getHeight();
        }
        // The activation hit box is the size of a selector image, centred on selectorX and on the
        // vertical middle of the screen.
        if (x > selectorX - selectorImages[0].getWidth() / 2 && x < selectorX + selectorImages[0].getWidth() / 2 && y > (GameUtil.screenHeight - selectorImages[0].getHeight()) / 2 && y < (GameUtil.screenHeight + selectorImages[0].getHeight()) / 2) {
            activateSelected();
        } else if (AdBanner.bannerImage != null) {
            if (x > itemImages[0].getWidth() && y < AdBanner.bannerImage.getHeight()) {
                midlet.Advertisement();
            }
        } else if (x > itemImages[0].getWidth() && y < GameUtil.adsImage.getHeight()) {
            midlet.Advertisement();
        }
    }

    /**
     * When selected equals count it jumps to nextIndex, otherwise direction is added. For example,
     * down from 3 with count 3 gives 0.
     */
    private void moveSelection(int count, int nextIndex, int direction) {
        if (selected == count) {
            selected = nextIndex;
        } else {
            selected += direction;
        }

        selectorX = GameUtil.screenWidth + selectorImages[0].getWidth() / 2;
    }

    public final void scrollSelector() {
        // Each call moves the selector 2% of screen width left, until its centre reaches the
        // middle of the area right of the column. On a 240-wide screen with 80-pixel items, the
        // step is 4 and it stops at 160.
        if (selectorX > itemImages[0].getWidth() + (GameUtil.screenWidth - itemImages[0].getWidth()) / 2) {
            selectorX -= (int) (GameUtil.screenWidth * 0.02);
        }
    }
}
