// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview.core.helper.map;

import android.graphics.Picture;

/** Reads SVG text into a picture; the picture stays empty here. */
public class SVGBuilder {

    private final Picture picture = new Picture();

    public SVGBuilder read(String svg) {
        return this;
    }

    public SVGBuilder build() {
        return this;
    }

    public Picture getPicture() {
        return picture;
    }
}
