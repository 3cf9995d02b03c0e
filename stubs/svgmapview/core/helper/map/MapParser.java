// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview.core.helper.map;

public class MapParser {

    /** The size of the last parsed SVG in its own units. */
    public static class MapSize {
        public static float originalWidth;
        public static float originalHeight;
    }
}
