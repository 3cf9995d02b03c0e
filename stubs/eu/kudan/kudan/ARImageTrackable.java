// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

import java.util.ArrayList;
import java.util.List;

/** One image that the tracker looks for, named in the marker set; it tells its listeners. */
public class ARImageTrackable {

    private final String name;
    private final ARWorld world = new ARWorld();
    private final List<ARImageTrackableListener> listeners = new ArrayList<>();

    public ARImageTrackable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ARWorld getWorld() {
        return world;
    }

    public void addListener(ARImageTrackableListener listener) {
        listeners.add(listener);
    }

    public List<ARImageTrackableListener> getListeners() {
        return listeners;
    }
}
