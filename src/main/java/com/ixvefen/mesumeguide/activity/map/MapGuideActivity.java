/*
 * Shows a floor map drawn from SVG files, a horizontal strip of top exhibits and a floor picker,
 * and drops a pin where a chosen exhibit or search result lies. loadMap sorts the floor files from
 * AppConstants.MAP_LIST into upper and basement lists, shows the first floor and asks the server
 * for top exhibits. Exhibit taps, floor taps and SearchActivity results all go through
 * locateOnFloor or switchFloor. Those two rebuild the SVGMapView for a new floor and draw the
 * marker once that map has loaded. currentFloor, currentLayers and mapView are shared by these
 * paths and describe the floor loaded last.
 */
package com.ixvefen.mesumeguide.activity.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Picture;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.Map.MarkInfo;
import com.ixvefen.http.models.TopExhibitData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.adapter.ExhibitAdapter;
import com.ixvefen.mesumeguide.adapter.FloorAdapter;
import com.ixvefen.mesumeguide.activity.BaseActivity2;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

import svgmapview.SVGMapView;
import svgmapview.SVGMapViewListener;
import svgmapview.core.helper.map.MapParser;
import svgmapview.core.helper.map.SVGBuilder;
import svgmapview.overlay.BaseOverlay;
import svgmapview.overlay.LocationOverlay;
import svgmapview.overlay.TextOverlay;
import svgmapview.utils.SvgFileHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MapGuideActivity extends BaseActivity2 {


    @BindView(R.id.slide)
    ImageView slide;
    @BindView(R.id.floor)
    ListView floor;
    @BindView(R.id.search)
    LinearLayout search;

    @BindView(R.id.raiders)
    LinearLayout raiders;

    @BindView(R.id.svgRelative)
    RelativeLayout frameLayout;

    /**
     * Created in code rather than bound, and replaced by a new instance on each floor change, so
     * any reference kept to an older instance points at a destroyed view.
     */
    SVGMapView mapView;

    ExhibitAdapter exhibitAdapter;

    @BindView(R.id.recycleList_title)
    RecyclerView recycleListTitle;

    @BindView(R.id.recycleList_Re)
    RelativeLayout recycleList_Re;

    FloorAdapter floorAdapter;

    /**
     * Floor number on screen: positive for upper floors, negative for basements, 0 before any map
     * is shown.
     */
    private int currentFloor;
    /**
     * SVG layer files of the current floor; index 0 is the base map and index 1, when present, the
     * render picture laid over it when zoomed in.
     */
    private ArrayList<String> currentLayers;

    /**
     * Position in the exhibit strip whose item is highlighted; starts at the first item.
     */
    int selectedExhibit = 0;

    /**
     * Floor file paths in MAP_LIST order; switchFloor reads floor n at index n-1, so MAP_LIST must
     * list upper floors 1, 2, ... and basements -1, -2, ... in that order.
     */
    List<String> upperFloorPaths = new ArrayList();
    List<String> basementPaths = new ArrayList();
    /**
     * Floor ids sorted highest first; this is the row order of the floor list, e.g. [2, 1, -1].
     */
    List<Integer> floorIds = new ArrayList();

    /*onDestroy事件*/

    @Override
    protected void onDestroy() {
        // Tears down whichever map view is current now, which may be one created by switchFloor
        // rather than by loadMap.
        ViewGroup viewGroup = (ViewGroup) mapView.getParent();
        viewGroup.removeView(mapView);
        mapView.removeAllViews();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Sets up the whole screen: map view, floor lists, exhibit request, floor picker and the first
     * floor's map with its load and zoom listener.
     */
    @Override
    public void loadMap() {
        mapView = new SVGMapView(context);
        mapView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(mapView);
        for (int i = 0; i < AppConstants.MAP_LIST.size(); i++) {
            String path = AppConstants.MAP_LIST.get(i).getFilename();
            // An entry with an empty map id ends the activity at once, before the floor picker or
            // exhibit request is set up.
            if (AppConstants.MAP_LIST.get(i).getMapid().equals("")) {
                finish();
                return;
            }
            // Ids above 0 are upper floors; 0 and negative ids go to the basement list. Only the
            // file name after the last '/' is kept and put under MAP_DIR, e.g. "maps/f1.svg"
            // becomes MAP_DIR + "f1.svg".
            if (Integer.parseInt(AppConstants.MAP_LIST.get(i).getMapid()) > 0) {
                upperFloorPaths.add(AppConstants.MAP_DIR + path.substring(path.lastIndexOf('/') + 1));
            } else {
                basementPaths.add(AppConstants.MAP_DIR + path.substring(path.lastIndexOf('/') + 1));
            }
        }
        currentFloor = 0;

        // One-row horizontal layout for the top-exhibit strip.
        recycleListTitle.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // The reply arrives later and fills the strip through showExhibits; a failed request
        // leaves the strip without an adapter.
        HttpCallback<TopExhibitData> callback = new HttpCallback<TopExhibitData>() {
            @Override
            public void onSuccess(TopExhibitData topExhibitData) {
                showExhibits(topExhibitData.getExhibits());
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        };
        HttpClient httpClient = new HttpClient();
        httpClient.getTopExhibits(new CallbackRequest(callback, context), AppConstants.TOKEN);

        for (int i = 0; i < AppConstants.MAP_LIST.size(); i++) {
            floorIds.add((Integer.parseInt(AppConstants.MAP_LIST.get(i).getMapid())));
        }
        // Sorting then reversing gives descending order, e.g. ids 1, -1, 2 become [2, 1, -1], so
        // upper floors sit above basements in the list.
        Collections.sort(floorIds);
        Collections.reverse(floorIds);
        floorAdapter = new FloorAdapter(context, floorIds);
        floor.setAdapter(floorAdapter);

        mapView.getController().setMinZoomValue(1.0F);
        // Upper floors win: floor 1 is shown when any exist, else the first basement file is shown
        // as floor -1.
        if (upperFloorPaths.size() > 0) {
            //显示地面楼层的第一张图
            currentLayers = SvgFileHelper.listSvgFiles(context, upperFloorPaths.get(0));
            if (currentLayers.size() > 0) {
                mapView.loadMap(SvgFileHelper.readSvg(this, currentLayers.get(0)));
                currentFloor = 1;
                // Floor 1 is the lowest upper floor, so with descending ids its row is
                // upperFloorPaths.size() - 1, e.g. row 1 of [2, 1, -1].
                floorAdapter.setSelectedPosition(upperFloorPaths.size() - 1);
                floorAdapter.notifyDataSetChanged();
            }
        } else if (basementPaths.size() > 0) {
            // currentFloor is set here even when the basement file has no layers, and no floor row
            // is marked selected.
            currentFloor = -1;
            currentLayers = SvgFileHelper.listSvgFiles(context, basementPaths.get(0));
            if (currentLayers.size() > 0) {
                mapView.loadMap(SvgFileHelper.readSvg(this, currentLayers.get(0)));
            }
        }

        mapView.getController().setRotationGestureEnabled(false);
        mapView.setMapViewListener(new SVGMapViewListener() {
            @Override
            public void onMapLoadComplete() {
                // A floor of one layer has no second layer to lay over it, as in switchFloor.
                mapView.getController().setMinZoomValue(1.0F);
                mapView.getController().setMaxZoomValue(2.0F);
                mapView.getController().setCurrentZoomValue(1.0F);
                // Floors with three or more layers also get the overlay here, whereas switchFloor
                // adds it only for exactly two.
                if (currentLayers.size() < 2) return;
                //叠加当前楼层的第二个图层，即渲染图
                final SVGBuilder svgBuilder = new SVGBuilder();
                String svgContent = SvgFileHelper.readSvg(MapGuideActivity.this, currentLayers.get(1));
                // The second layer is parsed into a Picture and drawn by a TextOverlay above the
                // base map.
                Picture picture = svgBuilder.read(svgContent).build().getPicture();
                //绘图层，在地图图层的上方显示图片
                TextOverlay pictureOverlay = new TextOverlay(mapView, picture);
                mapView.getOverLays().add(pictureOverlay);
            }

            //根据缩放比例决定是否显示渲染图层, zoom：当前相对原始图片的缩放比例
            @Override
            public void onScaling(float zoom) {
                boolean mShowPictureOverly = false;
                TextOverlay pictureOverlay = null;
                // Takes the last overlay whose class is exactly TextOverlay, so LocationOverlay
                // markers are passed over.
                for (int j = 0; j < mapView.getOverLays().size(); j++) {
                    if (mapView.getOverLays().get(j).getClass() == TextOverlay.class) {
                        pictureOverlay = (TextOverlay) mapView.getOverLays().get(j);
                    }
                }
                if (null == pictureOverlay) return;
                // E.g. at zoom 1.5 the render picture is drawn, at 1.0 or 1.2 it is hidden.
                mShowPictureOverly = zoom > 1.2;

                pictureOverlay.isVisible = mShowPictureOverly;
            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {

            }

            @Override
            public void onMapLoadError() {

            }
        });
    }


/*返回键*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_guide);
    }


/*控件监听按钮事件*/
    @OnClick({R.id.raiders, R.id.search, R.id.slide})
    public void onClick(View view) {
        AnalyticsUtil.recordClick();
        switch (view.getId()) {
            case R.id.slide:
                // Scrolls the exhibit strip 100 pixels along its horizontal axis per tap.
                recycleListTitle.scrollBy(100, 0);

                break;
            case R.id.search:
                Intent intent = new Intent(context, SearchActivity.class);
                // Request code 1; the chosen result comes back through onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.raiders:
                // Logs the same event twice with event id and label swapped.
                TCAgent.onEvent(context, "攻略", AppConstants.EVENT_LABEL);
                TCAgent.onEvent(context, AppConstants.EVENT_LABEL, "攻略");
                openActivity(RaidersActivity.class);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any returning intent carrying "x" is handled, whatever the request or result code. "x"
        // holds "X,Y" and is split at its last comma, e.g. "120.5,80" gives ["120.5", "80"]; "f"
        // is the floor number as text.
        if (null != intent) {
            String xf = intent.getStringExtra("x");
            if (null != xf) {
                String[] x = { xf.substring(0, xf.lastIndexOf(',')), xf.substring(xf.lastIndexOf(',') + 1) };
                locateOnFloor(intent.getStringExtra("f"), x, "di");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    public void showExhibits(final List<TopExhibitData.ExhibitsEntity> exhibits){
        // An empty list hides the whole strip container; otherwise a new adapter replaces any
        // earlier one.
        if (exhibits.size() == 0) {
            recycleList_Re.setVisibility(View.GONE);
        } else {
            exhibitAdapter = new ExhibitAdapter(context, exhibits);
            exhibitAdapter.setExhibitClickListener(new ExhibitAdapter.ExhibitClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    AnalyticsUtil.recordClick();
                    // The analytics map uses the exhibit name as both key and value.
                    HashMap map = new HashMap<>();
                    map.put(exhibits.get(pos).getName(), exhibits.get(pos).getName());
                    // 统计展品
                    TCAgent.onEvent(context, "Top展品", AppConstants.EVENT_LABEL, map);
                    TCAgent.onEvent(context, AppConstants.EVENT_LABEL, "Top展品", map);
                    String location = (exhibits.get(pos).getLocation());
                    // Location "X,Y" is split at its last comma, as in onActivityResult.
                    String[] localArray = { location.substring(0, location.lastIndexOf(',')), location.substring(location.lastIndexOf(',') + 1) };
                    location = exhibits.get(pos).getLocation();
                    locateOnFloor(exhibits.get(pos).getFloor(), localArray, "di");
                    // The old and new positions are both refreshed around the selection change so
                    // the highlight moves from one item to the other.
                    exhibitAdapter.refreshItem(selectedExhibit);
                    selectedExhibit = pos;
                    exhibitAdapter.setSelected(selectedExhibit);
                    exhibitAdapter.refreshItem(selectedExhibit);
                }

                @Override
                public void onItemLongClick(View view, int pos) {

                }
            });
            recycleListTitle.setAdapter(exhibitAdapter);
        }
    }





     /*楼层选择事件*/

    @OnItemClick(R.id.floor)
    public void onItemClick(int position) {
        AnalyticsUtil.recordClick();
        // floorIds is in the same descending order as the list rows, so the row position maps
        // straight to a floor id.
        if (floorIds.get(position) > 0) {
            switchFloor(floorIds.get(position), false, null, null);
        } else {
            switchFloor(floorIds.get(position), false, null, null);
        }
    }

    /**
     * Replaces the map view with a new one for the given floor. When locate is true, the marker
     * for coordinates is drawn only after the new map reports load complete, since drawMarker
     * reads the loaded map picture's size.
     */
    public void switchFloor(int switchedFoor, final boolean locate, final String[] coordinates, final String type) {
        // Asking for the floor already shown does nothing, not even a marker; locateOnFloor
        // handles that case by drawing directly.
        if (currentFloor == switchedFoor) return;
        // The old view is torn down rather than reused, which also drops its overlays and zoom.
        ViewGroup viewGroup = (ViewGroup) mapView.getParent();
        viewGroup.removeView(mapView);
        mapView.removeAllViews();
        mapView.onDestroy();
        mapView = null;

        mapView = new SVGMapView(context);
        mapView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(mapView);

        // currentFloor changes before the branches, so a floor with no matching list (e.g. 0) is
        // recorded without any map being loaded.
        currentFloor = switchedFoor;
        if (switchedFoor > 0 && upperFloorPaths.size() > 0) {
            currentLayers.clear();
            // Floor n reads index n-1 and selects row upperFloorPaths.size() - n; with 3 upper
            // floors, floor 2 is row 1 of [3, 2, 1, -1].
            currentLayers = SvgFileHelper.listSvgFiles(context, upperFloorPaths.get(switchedFoor - 1));
            mapView.loadMap(SvgFileHelper.readSvg(this, currentLayers.get(0)));
            floorAdapter.setSelectedPosition(upperFloorPaths.size() - switchedFoor);
            floorAdapter.notifyDataSetChanged();
        } else if (basementPaths.size() > 0 && switchedFoor < 0) {
            currentLayers.clear();
            // Floor -n reads basement index n-1 and selects row upperFloorPaths.size() + n - 1;
            // with 3 upper floors, floor -1 is row 3 of [3, 2, 1, -1].
            currentLayers = SvgFileHelper.listSvgFiles(context, basementPaths.get(Math.abs(switchedFoor) - 1));
            mapView.loadMap(SvgFileHelper.readSvg(this, currentLayers.get(0)));
            floorAdapter.setSelectedPosition(upperFloorPaths.size() + Math.abs(switchedFoor) - 1);
            floorAdapter.notifyDataSetChanged();
        }
        mapView.getController().setRotationGestureEnabled(false);
        mapView.setMapViewListener(new SVGMapViewListener() {
            @Override
            public void onMapLoadComplete() {
                mapView.getController().setMinZoomValue(1.0F);
                mapView.getController().setMaxZoomValue(2.0F);
                mapView.getController().setCurrentZoomValue(1.0F);
                //有两个图层时叠加第二个图层，即渲染图
                if (currentLayers.size() == 2) {
                    final SVGBuilder svgBuilder = new SVGBuilder();
                    String svgContent = SvgFileHelper.readSvg(MapGuideActivity.this, currentLayers.get(1));
                    Picture picture = svgBuilder.read(svgContent).build().getPicture();
                    //绘图层，在地图图层的上方显示图片
                    TextOverlay pictureOverlay = new TextOverlay(mapView, picture);
                    mapView.getOverLays().add(pictureOverlay);

                }
                // The marker is added after the render overlay, so it comes later in the overlay
                // list.
                if (locate) drawMarker(coordinates, type);
            }

            //根据缩放比例决定是否显示渲染图层, zoom：当前相对原始图片的缩放比例
            @Override
            public void onScaling(float zoom) {
                boolean mShowPictureOverly = false;
                TextOverlay pictureOverlay = null;
                // Same visibility rule as the first floor's listener: shown only above 1.2x.
                for (int j = 0; j < mapView.getOverLays().size(); j++) {
                    if (mapView.getOverLays().get(j).getClass() == TextOverlay.class) {
                        pictureOverlay = (TextOverlay) mapView.getOverLays().get(j);
                    }
                }
                if (null == pictureOverlay) return;
                mShowPictureOverly = zoom > 1.2;

                pictureOverlay.isVisible = mShowPictureOverly;
            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {

            }

            @Override
            public void onMapLoadError() {

            }
        });
    }

    private void locateOnFloor(final String switchedFloor, final String[] coordinates, final String type) {
        // switchedFloor must be numeric text, else Integer.parseInt throws NumberFormatException.
        // On the current floor the marker is drawn now; on another floor it waits for
        // switchFloor's load callback.
        if (currentFloor == Integer.parseInt(switchedFloor)) {
            drawMarker(coordinates, type);
        } else {
            switchFloor(Integer.valueOf(switchedFloor), true, coordinates, type);
        }
    }

    private void drawMarker(String[] coordinates, String type) {
        // Any exception inside is printed and swallowed, leaving the map without the new marker.
        try {
            float currentZoomValue = mapView.getCurrentZoomValue();
            if (currentZoomValue > 1.0F) {
                mapView.getController().setCurrentZoomValue(1.0F);
            }
            if (mapView.getOverLays().size() > 0) {
                // Only LocationOverlays are removed (a floor of one layer has no render layer
                // first), so older markers on this floor are cleared.
                for (int i = 0; i < mapView.getOverLays().size(); i++) {
                    BaseOverlay overlay = mapView.getOverLays().get(i);
                    if (overlay instanceof LocationOverlay) {
                        mapView.getOverLays().remove(overlay);
                    }
                }
            }
            final MarkInfo markInfo = new MarkInfo();

            // The pin image is scaled to 90%, e.g. 40x50 px becomes 36x45 px.
            Bitmap b = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.dingwei);
            Matrix matrix = new Matrix();
            matrix.postScale(0.9f, 0.9f);
            Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

            //地图图片相对原始坐标的缩放比例
            float scaleX = 1, scaleY = 1;
            try {
                // Ratio of the loaded picture to the map's original size, e.g. a 2000-wide picture
                // of a 1000-wide map gives 2; if reading the sizes throws, both ratios stay 1.
                scaleX = mapView.getMapMainView().getMapPic().getWidth() / MapParser.MapSize.originalWidth;
                scaleY = mapView.getMapMainView().getMapPic().getHeight() / MapParser.MapSize.originalHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // X is mirrored from the right edge while Y is not: with width 2000, scale 2 and X
            // 100, mark_x is 2000 - 200 = 1800. Without coordinates markInfo keeps its defaults.
            if (null != coordinates && null != coordinates[0]) {
                markInfo.setMark_x(mapView.getMapMainView().getMapPic().getWidth() - Float.valueOf(coordinates[0]) * scaleX);
                markInfo.setMark_y(Float.valueOf(coordinates[1]) * scaleY);
            }

            LocationOverlay marker = new LocationOverlay(mapView, markInfo, bitmap);
            mapView.getOverLays().add(marker);  //设置要添加的图层（可同时添加多个图层）

            //将mark添加到地图上
            mapView.refresh();//刷新地图使mark生效
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true so the base class treats this screen as full screen.
     */
    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
