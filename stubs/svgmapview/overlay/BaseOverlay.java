// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview.overlay;

/** Something drawn over the map. */
public abstract class BaseOverlay {
}
