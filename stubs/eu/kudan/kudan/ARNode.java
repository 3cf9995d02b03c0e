// Stand-in for the Kudan AR SDK (camera, image tracker and renderer), which is not served and cannot
// run here. It keeps the scene as plain objects and draws nothing; see README "Stand-ins".
package eu.kudan.kudan;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

/** A scene node with a name, position, orientation, scale, visibility and children. */
public class ARNode {

    private final List<ARNode> children = new ArrayList<>();
    private String name;
    private Vector3f position = new Vector3f();
    private Quaternion orientation = new Quaternion();
    private float scale = 1;
    private boolean visible = true;

    public void addChild(ARNode child) {
        children.add(child);
    }

    public void removeAllChildren() {
        children.clear();
    }

    public List<ARNode> getChildren() {
        return children;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(float x, float y, float z) {
        position = new Vector3f(x, y, z);
    }

    public void setPosition(Vector3f position) {
        this.position = position;
    }

    public void setOrientation(Quaternion orientation) {
        this.orientation = orientation;
    }

    public void scaleByUniform(float factor) {
        scale *= factor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
