package MyGame;

/**
 * Both handleKey and handlePointer only return the canvas to screen 0.
 */
public final class InfoScreen {

    public InfoScreen(GameCanvas canvas) {

    }

    protected final void handleKey() {

        GameCanvas.currentScreen = 0;
        
    }

    public final void handlePointer() {

        GameCanvas.currentScreen = 0;

    }

}
