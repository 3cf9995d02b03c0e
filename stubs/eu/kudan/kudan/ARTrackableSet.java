// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A marker set read from a museum's marker file. The stand-in's file lists one trackable name per
 * line (lines starting with # are comments).
 */
public class ARTrackableSet {

    private final List<ARImageTrackable> trackables = new ArrayList<>();

    public void loadFromPath(String path) {
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    trackables.add(new ARImageTrackable(line));
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Can't read marker set " + path, e);
        }
    }

    public List<ARImageTrackable> getTrackables() {
        return trackables;
    }
}
