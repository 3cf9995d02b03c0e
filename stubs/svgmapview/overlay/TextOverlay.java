// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview.overlay;

import android.graphics.Picture;

import svgmapview.SVGMapView;

/** The map's labels, drawn from a second SVG picture when visible. */
public class TextOverlay extends BaseOverlay {

    public boolean isVisible;

    public TextOverlay(SVGMapView mapView, Picture labels) {
    }
}
