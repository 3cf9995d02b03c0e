// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview.overlay;

import android.graphics.Bitmap;

import com.ixvefen.http.models.Map.MarkInfo;

import svgmapview.SVGMapView;

/** A marker at a point of the map. */
public class LocationOverlay extends BaseOverlay {

    private final MarkInfo markInfo;

    public LocationOverlay(SVGMapView mapView, MarkInfo markInfo, Bitmap icon) {
        this.markInfo = markInfo;
    }
}
