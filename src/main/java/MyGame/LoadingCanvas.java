/*
 * Full-screen canvas shown during screen changes: it clears to black and centres "Loading
 * Assets.." in the large font. midMain.Display fills the static next-screen fields and the frame
 * counter before making this canvas current.
 */
package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LoadingCanvas extends Canvas {

    public static int screenParam;
    public static int screenState;

    /**
     * midMain.Display resets this to 10 and then sets it to a quarter of the screen width.
     */
    int frameCounter = 10;

    midMain midlet;

    public LoadingCanvas(midMain midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        screenState = GameUtil.currentState;
    }

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);

        g.setColor(255, 255, 255);
        g.setFont(GameUtil.largeFont);
        g.drawString("Loading Assets..", (GameUtil.screenWidth - GameUtil.largeFont.stringWidth("Loading Assets..")) / 2, (GameUtil.screenHeight - GameUtil.largeFont.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
    }

}
