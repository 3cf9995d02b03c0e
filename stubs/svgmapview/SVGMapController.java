// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview;

/** The map's zoom and gestures. */
public class SVGMapController {

    float currentZoom = 1f;

    public void setCurrentZoomValue(float zoom) {
        currentZoom = zoom;
    }

    public void setMinZoomValue(float zoom) {
    }

    public void setMaxZoomValue(float zoom) {
    }

    public void setRotationGestureEnabled(boolean enabled) {
    }
}
