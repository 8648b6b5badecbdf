/*
 * MIDlet entry point that also serves as the ad listener. constructorMainApp builds the ad banner,
 * both game canvases, sound and the loading canvas, then starts the game loop. Display switches
 * screens by recording the next state, showing the loading canvas and unloading both canvases'
 * images. full records which canvas to return to before showing a full-screen ad, and
 * resumeMainApp shows that canvas again.
 */
package MyGame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;

public class midMain extends MIDlet implements AdListener {

    GameCanvas gameCanvas;
    GameCanvas2 gameCanvas2;
    private LoadingCanvas loadingCanvas;
    public SoundPlayer sound;

    private AdBanner adBanner;
    private AdManager adManager;

    private String bannerAppId = "YOUR_BANNER_APP_ID";
    private String fullScreenAppId = "YOUR_FULLSCREEN_APP_ID";
    private String moreGamesUrl = "http://moregames.example/fun";

    private Displayable resumeDisplayable;

    private int screenState = 0;

    public midMain() 
	{
        bannerAppId.length();
        fullScreenAppId.length();
    }

    public void beginApp() {

    }

    public void startApp() {
        adManager = new AdManager(this, fullScreenAppId);
    }

    public void pauseApp() 
	{

    }

    public void destroyApp(boolean unconditional) {
        gameCanvas = null;
        notifyDestroyed();
    }

    public void constructorMainApp() {
        adBanner = new AdBanner(this, bannerAppId);

        gameCanvas = new GameCanvas(this);
        // The margin is set before GameUtil.loadImages and GameCanvas2; on a 320-high screen it is
        // 32.
        GameUtil.margin = (int) (GameUtil.screenHeight * 0.1);
        GameUtil.loadImages();

        gameCanvas2 = new GameCanvas2(this);
        sound = new SoundPlayer(this);

        loadingCanvas = new LoadingCanvas(this);
        new GameLoop(gameCanvas, gameCanvas2, loadingCanvas);
    }

    public void startMainApp() 
	{
        Display(screenState, -1);
    }

    public void resumeMainApp() 
	{
        adManager.showDisplayable(resumeDisplayable);
    }

    public void Advertisement() 
	{
        // With a live banner the click goes to the banner. Otherwise the platform is asked to open
        // the more-games URL, and any failure is ignored.
        if (AdBanner.bannerImage != null) {
            adBanner.click();
        } else {
            try {
                platformRequest(moreGamesUrl);
            } catch (Exception e1) {
            }
        }
    }

    public void Display(int nextState, int screenParam) 
	{
        screenState = nextState;

        LoadingCanvas loading = loadingCanvas;
        GameUtil.currentState = GameUtil.STATE_LOADING;
        LoadingCanvas.screenParam = screenParam;
        LoadingCanvas.screenState = screenState;
        loading.frameCounter = 10;

        // The frame delay is 100 if a key was pressed on the menu canvas, otherwise 70.
        if (GameCanvas.anyKeyPressed) {
            GameUtil.frameDelay = 100;
        } else {
            GameUtil.frameDelay = 70;
        }

        // The loading canvas becomes current before images are unloaded, so neither game canvas is
        // on screen while its images are released.
        Display.getDisplay(loading.midlet).setCurrent(loading);
        loading.midlet.gameCanvas.unloadImages();
        loading.midlet.gameCanvas2.unloadImages();
        // For example, this is 60 on a 240-wide screen.
        loading.frameCounter = GameUtil.screenWidth / 4;
    }

    public void full() 
	{
        // This runs only when pulseOn is set. screenState selects the canvas that resumeMainApp
        // returns to after the ad.
        if (GameUtil.pulseOn) 
		{
            if (screenState == GameUtil.STATE_MENU) {
                resumeDisplayable = gameCanvas;
            } else if (screenState == GameUtil.STATE_GAME) {
                resumeDisplayable = gameCanvas2;
            } else if (screenState == GameUtil.STATE_LOADING) {
                resumeDisplayable = loadingCanvas;
            }

            adManager.showFullScreen();
        }
    }

    public void exitApp() 
	{
        adManager.exit();
    }
}
