// Stand-in for the ad SDK's listener (the real SDK can't be had): the callbacks through which
// the SDK hands control to the MIDlet.
package unnamed;

public interface AdListener {

    void constructorMainApp();

    void startMainApp();

    void resumeMainApp();
}
