// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

/** A node that shows a video texture. */
public class ARAlphaVideoNode extends ARNode {

    private ARVideoTexture videoTexture;

    public ARAlphaVideoNode(ARVideoTexture videoTexture) {
        this.videoTexture = videoTexture;
    }

    public void setVideoTexture(ARVideoTexture videoTexture) {
        this.videoTexture = videoTexture;
    }
}
