// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

import java.util.ArrayList;
import java.util.List;

/** Holds the trackables to look for. With no camera here, nothing is ever seen on its own. */
public class ARImageTracker {

    private static final ARImageTracker INSTANCE = new ARImageTracker();
    private final List<ARImageTrackable> trackables = new ArrayList<>();
    private int maximumSimultaneousTracking = 1;
    private boolean started;

    public static ARImageTracker getInstance() {
        return INSTANCE;
    }

    public void addTrackable(ARImageTrackable trackable) {
        if (!trackables.contains(trackable)) {
            trackables.add(trackable);
        }
    }

    public void addTrackableSet(ARTrackableSet set) {
        for (ARImageTrackable trackable : set.getTrackables()) {
            addTrackable(trackable);
        }
    }

    public void setMaximumSimultaneousTracking(int maximum) {
        maximumSimultaneousTracking = maximum;
    }

    public void start() {
        started = true;
    }

    public List<ARImageTrackable> getTrackables() {
        return trackables;
    }
}
