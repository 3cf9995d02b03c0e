// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

import android.app.Activity;

/** The renderer, which knows the AR activity it draws for. */
public class ARRenderer {

    private static final ARRenderer INSTANCE = new ARRenderer();
    Activity activity;

    public static ARRenderer getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }
}
