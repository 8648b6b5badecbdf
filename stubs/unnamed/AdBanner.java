// Stand-in for the ad SDK's banner (the real SDK can't be had). No ad is served here, so
// bannerImage and adImage stay null and the game draws its own /reusable/ads.png instead.
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdBanner {

    public static Image bannerImage;
    public static Image adImage;

    public AdBanner(MIDlet midlet, String appId) {
    }

    /**
     * Opens the loaded banner's link; with no banner loaded there is nothing to open.
     */
    public void click() {
    }
}
