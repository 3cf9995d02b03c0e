// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

/** The AR view: one viewport whose camera holds the nodes fixed to the screen. */
public class ARView {

    private final ARViewPort contentViewPort = new ARViewPort();

    public ARViewPort getContentViewPort() {
        return contentViewPort;
    }
}
