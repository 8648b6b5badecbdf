/*
 * Draws and runs the end-of-game menu, which lays its entries out as an overlay using the pause
 * menu's images. Keys, taps and drawing all share `selected`, which ranges over 0..itemCount: the
 * first itemCount values are rows in the left column, and the value itemCount is the extra "MORE
 * FUN" entry. `menuX` is the horizontal centre of the button and selector on the right. Every
 * change of selection pushes `menuX` off screen, and repeated `slideMenuIn` calls then move it
 * back in. `activateSelected` turns the current index into the restart, home or advertisement
 * action.
 */
package MyGame;

import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

public final class EndMenu
{
    private midMain midlet;
    private GameCanvas2 game;
    /**
     * Index into `labels`. Key wrapping keeps it within 0..itemCount, so with itemCount 2 it takes
     * the values 0, 1 and 2.
     */
    private int selected;
    /**
     * Number of rows drawn in the left column. One value past it is reachable only through key
     * wrapping.
     */
    private int itemCount;
    /**
     * Centre x of the button and selector. It starts past the right edge and is stepped left by
     * slideMenuIn.
     */
    private int menuX;
    private static String[] labels;
    
    static {
        EndMenu.labels = new String[] { "RESTART", "HOME", "MORE FUN" };
    }
    
    public EndMenu(final GameCanvas2 game) {
        this.selected = 0;
        this.itemCount = 2;
        this.game = game;
        this.midlet = game.midlet;
    }
    
    public final void reset() {
        this.selected = 0;
        // Sets the start position just off the right edge, half a selector width beyond
        // screenWidth, so the slide-in begins hidden.
        this.menuX = GameUtil.screenWidth + this.game.pauseMenu.selectorImages[0].getWidth() / 2;
    }
    
    protected final void drawMenu(final Graphics graphics) {
        graphics.drawImage(GameUtil.fadeImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setColor(GameUtil.colorWhite);
        // Centres the column vertically. For 2 rows of height 40, height = 40, so the rows span
        // from screenHeight/2 - 40 to screenHeight/2 + 40.
        int height = this.itemCount / 2 * this.game.pauseMenu.itemImages[0].getHeight();
        if (this.itemCount % 2 != 0) {
            height += this.game.pauseMenu.itemImages[0].getHeight() / 2;
        }
        int y = GameUtil.screenHeight / 2 - height;
        for (int i = 0; i < this.itemCount; ++i) {
            // Row images are read from index i + 1, while index 0 supplies only the row size used
            // for layout and hit testing.
            graphics.drawImage(this.game.pauseMenu.itemImages[i + 1], 0, y, Graphics.TOP | Graphics.LEFT);
            if (this.selected != i) {
                // Rows other than the selected one are dimmed by drawing the fade overlay on top.
                graphics.drawImage(this.game.pauseMenu.fadeImage, 0, y, Graphics.TOP | Graphics.LEFT);
            }
            y += this.game.pauseMenu.itemImages[0].getHeight();
        }
        // When "MORE FUN" is selected there is no matching selector image, so none is drawn.
        if (this.selected != this.itemCount) {
            graphics.drawImage(this.game.pauseMenu.selectorImages[this.selected + 1], this.menuX, 2 * GameUtil.margin + GameUtil.buttonImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
        graphics.drawImage(GameUtil.buttonImage, this.menuX, 2 * GameUtil.margin, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(0, 0, 0);
        graphics.setFont(GameUtil.smallFont);
        graphics.drawString(EndMenu.labels[this.selected], this.menuX - GameUtil.smallFont.stringWidth(EndMenu.labels[this.selected]) / 2, 2 * GameUtil.margin + GameUtil.buttonImage.getHeight() / 2 - GameUtil.smallFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        // The loaded banner is preferred over the bundled ads image. Either one sits at the top
        // while a row is selected and moves to mid-screen when "MORE FUN" is selected.
        if (AdBanner.bannerImage != null) {
            if (this.selected != this.itemCount) {
                graphics.drawImage(AdBanner.bannerImage, GameUtil.screenWidth / 2 - this.game.pauseMenu.itemImages[0].getWidth(), 0, 0);
            }
            else {
                graphics.drawImage(AdBanner.bannerImage, GameUtil.screenWidth / 2 - this.game.pauseMenu.itemImages[0].getWidth(), GameUtil.screenHeight / 2, 0);
            }
        }
        else if (this.selected != this.itemCount) {
            graphics.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - this.game.pauseMenu.itemImages[0].getWidth(), 0, 0);
        }
        else {
            graphics.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - this.game.pauseMenu.itemImages[0].getWidth(), GameUtil.screenHeight / 2, 0);
        }
    }
    
    public final void handleKey(final int keyCode) {
        switch (keyCode) {
            case -5: {
                this.activateSelected();
                break;
            }
            case -1: {
                // Moves backward and wraps from 0 up to itemCount: 0 goes to 2, 2 to 1, and 1 to
                // 0.
                this.moveSelection(0, this.itemCount, -1);
                break;
            }
            case -2: {
                // Moves forward and wraps from itemCount back to 0: 0 goes to 1, 1 to 2, and 2 to
                // 0.
                this.moveSelection(this.itemCount, 0, 1);
                break;
            }
        }
    }
    
    /**
     * Index 0 restarts the game, 1 calls `Display(0, 0)` on the midlet, and 2 opens the
     * advertisement. Any other value does nothing.
     */
    private void activateSelected() {
        if (this.selected == 0) {
            this.game.show();
            return;
        }
        if (this.selected == 1) {
            this.game.midlet.Display(0, 0);
            return;
        }
        if (this.selected == 2) {
            this.midlet.Advertisement();
        }
    }
    
    /**
     * Repeats drawMenu's row layout so that hit areas line up with the drawn rows. A tap can
     * change the selection, activate it, or open the ad, and these checks run in that order.
     */
    protected final void handlePointer(final int x, final int y) {
        int height = this.itemCount / 2 * this.game.pauseMenu.itemImages[0].getHeight();
        if (this.itemCount % 2 != 0) {
            height += this.game.pauseMenu.itemImages[0].getHeight() / 2;
        }
        int itemY = GameUtil.screenHeight / 2 - height;
        for (int i = 0; i < this.itemCount; ++i) {
            // Borders are excluded: a tap exactly on a row edge selects nothing.
            if (x < this.game.pauseMenu.itemImages[0].getWidth() && itemY < y && itemY + this.game.pauseMenu.itemImages[0].getHeight() > y) {
                this.selected = i;
                this.menuX = GameUtil.screenWidth + this.game.pauseMenu.selectorImages[0].getWidth() / 2;
            }
            itemY += this.game.pauseMenu.itemImages[0].getHeight();
        }
        // The activation box is one selector image in size, centred on menuX horizontally and on
        // the screen's middle vertically.
        if (x > this.menuX - this.game.pauseMenu.selectorImages[0].getWidth() / 2 && x < this.menuX + this.game.pauseMenu.selectorImages[0].getWidth() / 2 && y > (GameUtil.screenHeight - this.game.pauseMenu.selectorImages[0].getHeight()) / 2 && y < (GameUtil.screenHeight + this.game.pauseMenu.selectorImages[0].getHeight()) / 2) {
            this.activateSelected();
            return;
        }
        if (AdBanner.bannerImage != null) {
            // Ad taps count only to the right of the row column and within the ad image's height
            // from the top.
            if (x > this.game.pauseMenu.itemImages[0].getWidth() && y < AdBanner.bannerImage.getHeight()) {
                this.midlet.Advertisement();
            }
        }
        else if (x > this.game.pauseMenu.itemImages[0].getWidth() && y < GameUtil.adsImage.getHeight()) {
            this.midlet.Advertisement();
        }
    }
    
    /**
     * `edge` is the value from which the index wraps to `wrapTo`; otherwise the index moves by
     * `step`.
     */
    private void moveSelection(final int edge, final int wrapTo, final int step) {
        if (this.selected == edge) {
            this.selected = wrapTo;
        }
        else {
            this.selected += step;
        }
        this.menuX = GameUtil.screenWidth + this.game.pauseMenu.selectorImages[0].getWidth() / 2;
    }
    
    /**
     * Called once per frame. Each call moves menuX left by 2% of the screen width until it reaches
     * the centre of the area right of the rows. For width 240 and row width 80, the target is 160
     * and the step is 4, so menuX can stop up to one step past the target.
     */
    public final void slideMenuIn() {
        if (this.menuX > this.game.pauseMenu.itemImages[0].getWidth() + (GameUtil.screenWidth - this.game.pauseMenu.itemImages[0].getWidth()) / 2) {
            this.menuX -= (int)(GameUtil.screenWidth * 0.02);
        }
    }
}
