// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import svgmapview.overlay.BaseOverlay;

/** A floor map: the SVG text it was given and the overlays on it. */
public class SVGMapView extends FrameLayout {

    private final SVGMapController controller = new SVGMapController();
    private final SVGMapMainView mapMainView = new SVGMapMainView();
    private final List<BaseOverlay> overLays = new ArrayList<>();
    private SVGMapViewListener listener;
    private String map;

    public SVGMapView(Context context) {
        super(context);
    }

    public SVGMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadMap(String svg) {
        map = svg;
    }


    public void setMapViewListener(SVGMapViewListener listener) {
        this.listener = listener;
    }

    public SVGMapController getController() {
        return controller;
    }

    public float getCurrentZoomValue() {
        return controller.currentZoom;
    }

    public List<BaseOverlay> getOverLays() {
        return overLays;
    }

    public SVGMapMainView getMapMainView() {
        return mapMainView;
    }

    public void refresh() {
    }

    public void onDestroy() {
        overLays.clear();
    }
}
