/*
 * Runs the game's single update loop on its own thread. Every 100 ms it either updates the menu
 * canvas, updates the play canvas, or advances the loading sequence, depending on
 * `GameUtil.currentState`. During loading it watches a frame counter kept by the loading canvas:
 * at a fixed value it loads the target screen's images, and then it shows that screen.
 */
package MyGame;

public final class GameLoop implements Runnable
{
    private GameCanvas screen;
    private GameCanvas2 game;
    private LoadingCanvas loadingCanvas;
    
    public GameLoop(final GameCanvas screen, final GameCanvas2 game, final LoadingCanvas loadingCanvas) {
        // The shared frame delay is set before the thread starts, so the very first sleep already
        // waits 100 ms.
        GameUtil.frameDelay = 100;
        this.screen = screen;
        this.game = game;
        this.loadingCanvas = loadingCanvas;
        // The thread is started last, so `run` never sees unassigned fields. Constructing this
        // object is all it takes to start the loop, and the loop never ends.
        new Thread(this).start();
    }
    
    public final void run() {
        while (true) {
            if (GameUtil.currentState == GameUtil.STATE_MENU) {
                this.screen.tick();
            }
            else if (GameUtil.currentState == GameUtil.STATE_GAME) {
                this.game.update();
            }
            else if (GameUtil.currentState == GameUtil.STATE_LOADING) {
                // Loading progress: load the target's resources at one quarter, then show it near the end
                if (loadingCanvas.frameCounter == GameUtil.screenWidth / 4) {
                    // This value is overwritten a few lines later, before anything else reads it.
                    loadingCanvas.frameCounter = GameUtil.screenWidth / 2;
                    if (LoadingCanvas.screenState == GameUtil.STATE_MENU) {
                        loadingCanvas.midlet.gameCanvas.loadImages();
                    }
                    else if (LoadingCanvas.screenState == GameUtil.STATE_GAME) {
                        loadingCanvas.midlet.gameCanvas2.loadImages();
                    }
                    loadingCanvas.frameCounter = GameUtil.screenWidth - 20;
                }
                if (loadingCanvas.frameCounter == GameUtil.screenWidth - 20) {
                    if (LoadingCanvas.screenState == GameUtil.STATE_MENU) {
                        loadingCanvas.midlet.gameCanvas.showScreen(LoadingCanvas.screenParam);
                    }
                    else if (LoadingCanvas.screenState == GameUtil.STATE_GAME) {
                        loadingCanvas.midlet.gameCanvas2.show();
                    }
                    loadingCanvas.frameCounter = 10;
                }
            }
            try {
                Thread.sleep(GameUtil.frameDelay);
            }
            catch (Exception ex) {}
        }
    }
}
