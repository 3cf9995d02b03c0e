// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

public interface ARImageTrackableListener {
    void didDetect(ARImageTrackable trackable);

    void didTrack(ARImageTrackable trackable);

    void didLose(ARImageTrackable trackable);
}
