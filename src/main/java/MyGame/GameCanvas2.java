package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas2 extends Canvas {

    public midMain midlet;
    /**
     * state selects which screen paint, input and update use: 1 is the menu, 2 the levels overlay,
     * 3 the game overlay.
     */
    public static int state, STATE_MENU = 1, STATE_GAME = 3, STATE_LEVELS = 2;
    public PlayScreen menuScreen;
    public PauseMenu levelScreen;
    private EndMenu gameScreen;
    public static boolean running = true;

    public GameCanvas2(midMain midlet) {

        this.midlet = midlet;

        setFullScreenMode(true);

        menuScreen = new PlayScreen(this);
        levelScreen = new PauseMenu(this);

        gameScreen = new EndMenu(this);

    }

    protected final void sizeChanged(int w, int h) {

        // pulseOn gates all painting and input. It is true when either dimension matches the
        // stored screen size. Otherwise the rotation prompt shows and the menu is resized.
        if (w == GameUtil.screenWidth || h == GameUtil.screenHeight) {

            GameUtil.pulseOn = true;

        } else  {

            GameUtil.pulseOn = false;

            if (state == STATE_MENU) {

                menuScreen.goToLevels();

            }

        }

    }

    /**
     * Exceptions are caught so a failed image load does not stop start. gameScreen images are not
     * loaded here.
     */
    public final void start() {

        try {

            menuScreen.loadImages();
            levelScreen.loadImages();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    public final void pause() {

        menuScreen.releaseImages();
        levelScreen.releaseImages();

    }

    public final void show() {
        
        GameUtil.currentState = GameUtil.STATE_GAME;

        running = true;

        // All three screens are reset and state is set before setCurrent, so the first paint sees
        // fresh values.
        menuScreen.resetLevel();
        levelScreen.reset();
        gameScreen.reset();

        state = STATE_MENU;
        GameUtil.frameDelay = 70;

        Display.getDisplay(midlet).setCurrent(this);

    }

    protected final void paint(Graphics g) {

        if (GameUtil.pulseOn) {

            Graphics g2;

            g2 = g;

            g.setColor(255, 255, 255);
            g2.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);

            // The menu is always drawn first; the levels and game screens paint over it.
            if (state == STATE_MENU) {

                menuScreen.paint(g);

                return;

            }

            if (state == STATE_LEVELS) {

                menuScreen.paint(g);
                levelScreen.paint(g);

                return;

            }

            if (state == STATE_GAME) {

                menuScreen.paint(g);
                
                gameScreen.drawMenu(g);

                return;

            }

        } else {

            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());

            g.setColor(255, 255, 255);

            g.setFont(GameUtil.mediumFont);
            g.drawString("PLEASE CHANGE ROTATION", (GameUtil.screenHeight - GameUtil.mediumFont.stringWidth("PLEASE CHANGE ROTATION")) / 2, (GameUtil.screenWidth - GameUtil.mediumFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

        }

    }

    protected final void keyPressed(int keyCode) {

        if (GameUtil.pulseOn) {

            if (state == STATE_MENU) {

                menuScreen.handleKey(keyCode);

                return;

            }

            if (state == STATE_LEVELS) {

                levelScreen.onKeyPressed(keyCode);

                return;

            }

            if (state == STATE_GAME) {

                gameScreen.handleKey(keyCode);

                return;

            }

        }

    }

    protected final void keyReleased(int keyCode) {

        if (GameUtil.pulseOn) {

            if (state == STATE_MENU) {

                menuScreen.handleKeyReleased(keyCode);

                return;

            }

        }

    }

    protected final void pointerPressed(int x, int y) {

        if (GameUtil.pulseOn) {

            if (state == STATE_MENU) {

                menuScreen.handlePointer(x, y);

                return;

            }

        }

    }

    protected final void pointerReleased(int x, int y) {

        if (GameUtil.pulseOn) {

            if (state == STATE_MENU) {

                menuScreen.handlePointerReleased(x, y);

                return;

            }

            if (state == STATE_LEVELS) {

                // The levels overlay acts on pointer release, which is passed to its
                // onPointerPressed.
                levelScreen.onPointerPressed(x, y);

                return;

            }

            if (state == STATE_GAME) {

                gameScreen.handlePointer(x, y);

                return;

            }

        }

    }

    public final void pointerDragged(int x, int y) {

    }

    protected final void hideNotify() {

        super.hideNotify();

        // Hiding during the menu switches to the levels state and pauses sound, so returning shows
        // that overlay instead of resuming play.
        if (state == STATE_MENU) {

            state = STATE_LEVELS;

            midlet.sound.pause(1);

            return;

        }

    }

    protected final void showNotify() {

        super.showNotify();

    }

    public final void update() {

        if (GameUtil.pulseOn) {

            if (state == STATE_MENU) {

                menuScreen.update();

            } else if (state == STATE_LEVELS) {

                levelScreen.scrollSelector();

            } else if (state == STATE_GAME) {

                gameScreen.slideMenuIn();

            }

        }

        // serviceRepaints blocks until the pending paint finishes, so each update renders one
        // frame.
        repaint();
        serviceRepaints();

    }

}
