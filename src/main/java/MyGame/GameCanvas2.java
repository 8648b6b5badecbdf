package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas2 extends Canvas {

    public midMain midlet;
    /**
     * state selects which screen paint, input and update use: 1 is play, 2 the pause overlay, 3
     * the end menu.
     */
    public static int state, STATE_PLAY = 1, STATE_END = 3, STATE_PAUSE = 2;
    public PlayScreen playScreen;
    public PauseMenu pauseMenu;
    private EndMenu endMenu;
    public static boolean running = true;

    public GameCanvas2(midMain midlet) {

        this.midlet = midlet;

        setFullScreenMode(true);

        playScreen = new PlayScreen(this);
        pauseMenu = new PauseMenu(this);

        endMenu = new EndMenu(this);

    }

    protected final void sizeChanged(int w, int h) {

        // pulseOn gates all painting and input. It is true when either dimension matches the
        // stored screen size. Otherwise the rotation prompt shows and play pauses.
        if (w == GameUtil.screenWidth || h == GameUtil.screenHeight) {

            GameUtil.pulseOn = true;

        } else  {

            GameUtil.pulseOn = false;

            if (state == STATE_PLAY) {

                playScreen.pause();

            }

        }

    }

    /**
     * Exceptions are caught so a failed image load does not stop loading. endMenu images are not
     * loaded here.
     */
    public final void loadImages() {

        try {

            playScreen.loadImages();
            pauseMenu.loadImages();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    public final void unloadImages() {

        playScreen.releaseImages();
        pauseMenu.releaseImages();

    }

    public final void show() {
        
        GameUtil.currentState = GameUtil.STATE_GAME;

        running = true;

        // All three screens are reset and state is set before setCurrent, so the first paint sees
        // fresh values.
        playScreen.resetLevel();
        pauseMenu.reset();
        endMenu.reset();

        state = STATE_PLAY;
        GameUtil.frameDelay = 70;

        Display.getDisplay(midlet).setCurrent(this);

    }

    protected final void paint(Graphics g) {

        if (GameUtil.pulseOn) {

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);

            // Play is always drawn first; the pause and end menus paint over it.
            if (state == STATE_PLAY) {

                playScreen.paint(g);

                return;

            }

            if (state == STATE_PAUSE) {

                playScreen.paint(g);
                pauseMenu.paint(g);

                return;

            }

            if (state == STATE_END) {

                playScreen.paint(g);
                
                endMenu.drawMenu(g);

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

            if (state == STATE_PLAY) {

                playScreen.handleKey(keyCode);

                return;

            }

            if (state == STATE_PAUSE) {

                pauseMenu.onKeyPressed(keyCode);

                return;

            }

            if (state == STATE_END) {

                endMenu.handleKey(keyCode);

                return;

            }

        }

    }

    protected final void keyReleased(int keyCode) {

        if (GameUtil.pulseOn) {

            if (state == STATE_PLAY) {

                playScreen.handleKeyReleased(keyCode);

                return;

            }

        }

    }

    protected final void pointerPressed(int x, int y) {

        if (GameUtil.pulseOn) {

            if (state == STATE_PLAY) {

                playScreen.handlePointer(x, y);

                return;

            }

        }

    }

    protected final void pointerReleased(int x, int y) {

        if (GameUtil.pulseOn) {

            if (state == STATE_PLAY) {

                playScreen.handlePointerReleased(x, y);

                return;

            }

            if (state == STATE_PAUSE) {

                // The pause overlay acts on pointer release, which is passed to its
                // onPointerPressed.
                pauseMenu.onPointerPressed(x, y);

                return;

            }

            if (state == STATE_END) {

                endMenu.handlePointer(x, y);

                return;

            }

        }

    }

    public final void pointerDragged(int x, int y) {

    }

    protected final void hideNotify() {

        super.hideNotify();

        // Hiding during play switches to the pause state and pauses sound, so returning shows
        // that overlay instead of resuming play.
        if (state == STATE_PLAY) {

            state = STATE_PAUSE;

            midlet.sound.pause(1);

            return;

        }

    }

    protected final void showNotify() {

        super.showNotify();

    }

    public final void update() {

        if (GameUtil.pulseOn) {

            if (state == STATE_PLAY) {

                playScreen.update();

            } else if (state == STATE_PAUSE) {

                pauseMenu.scrollSelector();

            } else if (state == STATE_END) {

                endMenu.slideMenuIn();

            }

        }

        // serviceRepaints blocks until the pending paint finishes, so each update renders one
        // frame.
        repaint();
        serviceRepaints();

    }

}
