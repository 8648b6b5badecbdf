package MyGame;

/**
 * Both stopGame and quit only return the canvas to screen 0.
 */
public final class InfoScreen {

    public InfoScreen(GameCanvas canvas) {

    }

    protected final void stopGame() {

        GameCanvas.currentScreen = 0;
        
    }

    public final void quit() {

        GameCanvas.currentScreen = 0;

    }

}
