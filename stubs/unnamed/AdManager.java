// Stand-in for the ad SDK's manager (the real SDK can't be had). It hands control to the
// MIDlet at once and has no full-screen ad to show.
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class AdManager {

    private static boolean started;
    private MIDlet midlet;
    private AdListener listener;

    /**
     * The first manager built starts the app; a later one (startApp after a pause) resumes it.
     */
    public AdManager(MIDlet midlet, String appId) {
        this.midlet = midlet;
        listener = (AdListener) midlet;
        if (started) {
            listener.resumeMainApp();
        } else {
            started = true;
            listener.constructorMainApp();
            listener.startMainApp();
        }
    }

    public void showDisplayable(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    public void showFullScreen() {
        listener.resumeMainApp();
    }

    public void exit() {
        midlet.notifyDestroyed();
    }
}
