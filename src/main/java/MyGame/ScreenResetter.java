/*
 * Sends every key press and every tap back to screen 0 by setting GameCanvas.currentScreen
 * directly.
 */
package MyGame;

public final class ScreenResetter
{
    GameCanvas screen;
    
    public ScreenResetter(final GameCanvas screen) {
        this.screen = screen;
    }
    
    public final void handleKey() {
        GameCanvas.currentScreen = 0;
    }
    
    public final void handlePointer() {
        GameCanvas.currentScreen = 0;
    }
}
