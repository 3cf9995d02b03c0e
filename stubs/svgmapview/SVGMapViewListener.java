// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview;

import android.graphics.Bitmap;

public interface SVGMapViewListener {
    void onMapLoadComplete();

    void onScaling(float scale);

    void onGetCurrentMap(Bitmap bm);

    void onMapLoadError();
}
