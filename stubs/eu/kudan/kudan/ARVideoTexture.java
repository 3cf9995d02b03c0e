// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** A video file to play on a node. Nothing is decoded here, so the video never reports its end. */
public class ARVideoTexture {

    private final List<ARVideoTextureListener> listeners = new ArrayList<>();
    private String path;

    public void loadFromPath(String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        this.path = path;
    }

    public void addListener(ARVideoTextureListener listener) {
        listeners.add(listener);
    }

    public void reset() {
        listeners.clear();
    }
}
