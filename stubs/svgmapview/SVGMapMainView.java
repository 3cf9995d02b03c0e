// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview;

import android.graphics.Picture;

/** The drawing surface of the map; its picture has the map's size and stays empty here. */
public class SVGMapMainView {

    private final Picture mapPic = new Picture();

    public Picture getMapPic() {
        return mapPic;
    }
}
