// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

/** The camera feed; there is no camera here, so stopping it only records that it stopped. */
public class ARCameraStream {

    private static final ARCameraStream INSTANCE = new ARCameraStream();
    private boolean stopped;

    public static ARCameraStream getInstance() {
        return INSTANCE;
    }

    public void stop() {
        stopped = true;
    }
}
