// Stand-in for the svgmapview library (an SVG floor-map renderer), which no registry here serves:
// it holds the map, the zoom values and the overlays and draws nothing; see README "Stand-ins".
package svgmapview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import svgmapview.core.helper.map.MapParser;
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

    /**
     * Keeps the SVG, gives its width and height as the map's size and, as the library does once
     * the map is parsed, tells the listener afterwards on the main thread.
     */
    public void loadMap(String svg) {
        map = svg;
        String root = svg.substring(svg.indexOf("<svg"), svg.indexOf('>', svg.indexOf("<svg")));
        MapParser.MapSize.originalWidth = size(root, "width");
        MapParser.MapSize.originalHeight = size(root, "height");
        mapMainView.getMapPic().beginRecording((int) MapParser.MapSize.originalWidth, (int) MapParser.MapSize.originalHeight);
        mapMainView.getMapPic().endRecording();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onMapLoadComplete();
            }
        });
    }

    private static float size(String root, String name) {
        Matcher value = Pattern.compile("\\s" + name + "=\"([\\d.]+)").matcher(root);
        return value.find() ? Float.parseFloat(value.group(1)) : 0;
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
