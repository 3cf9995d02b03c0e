/*
 * Shows a museum's floor maps inside ArMainActivity, drawing each floor either as SVG in an
 * SVGMapView or as a raster image in an ImageDotLayout, depending on whether that floor's object
 * key ends in "svg". getMapTop fills the exhibit strip and the floor list, reusing lists cached in
 * MuseumApplication or fetching them through ApiRepository and downloading map files under the
 * app's external files dir at map/pageIndex/selectedIndex. Choosing an exhibit in the strip or a
 * result from TreasureSearchActivity turns a floor id into a list index and calls fixPosition,
 * which marks the spot on the showing floor or switches floors first. The methods share
 * currentFloor, svgFileNames, currentMapWidth/Height and pngMapReady, and a language change
 * reported by ARViewModel clears the cached lists and reloads.
 */
package com.ixvefen.mesumeguide.arscan.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cat.cc.taglibrary.view.ImageDotLayout;
import com.ixvefen.http.models.Map.MapData;
import com.ixvefen.http.models.Map.MapTopData;
import com.ixvefen.http.models.Map.MarkInfo;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.util.FileDownloader;
import com.ixvefen.mesumeguide.util.CacheUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import io.reactivex.observers.DisposableSingleObserver;
import svgmapview.SVGMapView;
import svgmapview.SVGMapViewListener;
import svgmapview.core.helper.map.MapParser;
import svgmapview.core.helper.map.SVGBuilder;
import svgmapview.overlay.BaseOverlay;
import svgmapview.overlay.LocationOverlay;
import svgmapview.overlay.TextOverlay;
import svgmapview.utils.SvgFileHelper;

/**
 * Expects onAttach to run before onViewCreated, since arMainActivity is needed to read the
 * application and the map directory.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout relativeLayout_map;
    private RecyclerView recyclerView_title;
    private SVGMapView svgMapView;
    private ImageDotLayout dotLayout;
    private RelativeLayout relativeLayout_svg;
    private ListView floor;
    private MapTopAdapter mapTopAdapter;
    private ArMainActivity arMainActivity;
    private MuseumApplication museumApplication;
    /**
     * Index into museumApplication.getMaps(); it also chooses which file the init methods load,
     * and starts at the first floor.
     */
    private int currentFloor = 0;
    /**
     * Passed to startActivityForResult for the search screen and matched again in
     * onActivityResult.
     */
    private static final int requestCodeForMapSearch = 123;
    private MapFloorAdapter mapFloorAdapter;
    /**
     * SVG paths for the current floor from SvgFileHelper.listSvgFiles: entry 0 is the map drawn,
     * and entry 1, when present, is the label layer drawn as a TextOverlay.
     */
    private ArrayList<String> svgFileNames;
    /**
     * Strip position of the last chosen exhibit, kept so that row can be redrawn when a different
     * one is picked.
     */
    private int currentExhibit = 0;

    private int museumId;
    private ARViewModel viewModel;


    /**
     * Marks the location given as an "x,y" string pair on the floor at floorPosition. If that floor
     * is not showing yet, the call goes through switchFloor, which loads the floor first and
     * places the mark afterwards.
     */
    private void fixPosition(int floorPosition, String[] locations) {
        if (this.currentFloor == floorPosition) {
            // The format is checked per floor, so one museum may mix SVG and image floors.
            if (museumApplication.getMaps().get(this.currentFloor).getMap().getObjectKey().endsWith("svg")) {
                markLocation(locations);
            } else {
                String x = locations[0];
                String y = locations[1];
                // The x value is mirrored and both values become fractions of the image size; for
                // a 1000 by 600 image, "200,300" gives (1000-200)/1000 = 0.8 and 300/600 = 0.5.
                float xPosition = (currentMapWidth - Float.parseFloat(x)) / currentMapWidth;
                float yPosition = Float.parseFloat(y) / currentMapHeight;
                ImageDotLayout.Dot dot = new ImageDotLayout.Dot(0, xPosition, yPosition, null);
                // Old dots are cleared first so only one marker shows at a time.
                dotLayout.clearDots();
                dotLayout.addDot(dot);
            }
        } else {
            switchFloor(floorPosition, true, locations);
        }
    }

    private void markLocation(String[] locations) {
        try {
            // A zoom above 1 is reset before the marker is added.
            if (svgMapView.getCurrentZoomValue() > 1) {
                svgMapView.getController().setCurrentZoomValue(1f);
            }
            // Overlay 0 is left in place; location overlays after it are removed so the new marker
            // does not pile up on earlier ones.
            if (svgMapView.getOverLays().size() > 1) {
                for (int i = 1; i < svgMapView.getOverLays().size(); i++) {
                    BaseOverlay baseOverlay = svgMapView.getOverLays().get(i);
                    if (baseOverlay instanceof LocationOverlay) {
                        svgMapView.getOverLays().remove(baseOverlay);
                    }
                }
            }
            MarkInfo markInfo = new MarkInfo();
            Bitmap icon = BitmapFactory.decodeResource(svgMapView.getResources(), R.drawable.location_icon);
            Matrix matrix = new Matrix();
            matrix.postScale(0.9f, 0.9f);
            // The location icon is drawn at 90% of its resource size.
            Bitmap bitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
            // These stay at 1 if reading the picture size below throws, so the raw coordinates are
            // then used unscaled.
            float scaleX = 1;
            float scaleY = 1;

            try {
                // Ratio of the rendered picture to the size MapParser recorded for the SVG; a
                // picture 2000 wide on an original width of 1000 gives 2.
                scaleX = svgMapView.getMapMainView().getMapPic().getWidth() / MapParser.MapSize.originalWidth;
                scaleY = svgMapView.getMapMainView().getMapPic().getHeight() / MapParser.MapSize.originalHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no location the MarkInfo keeps its default coordinates.
            if (locations != null && locations[0] != null) {
                // The x value is scaled and mirrored against the picture width: width 2000, x 300
                // and scale 2 give 2000 - 600 = 1400, while y 100 becomes 200.
                markInfo.setMark_x(svgMapView.getMapMainView().getMapPic().getWidth() - Float.valueOf(locations[0]) * scaleX);
                markInfo.setMark_y(Float.valueOf(locations[1]) * scaleY);
            }
            LocationOverlay locationOverlay = new LocationOverlay(svgMapView, markInfo, bitmap);
            svgMapView.getOverLays().add(locationOverlay);
            svgMapView.refresh();
        } catch (Exception e)
        {
            // Any failure while building the marker is only logged, and the map stays without a
            // marker.
            e.printStackTrace();
        }
    }

    private void getMapTop() {
        // Cleared here so the language-refresh observer in onViewCreated may reload the data
        // afterwards.
        firstCreate=false;
        // Exhibits already cached in the application are reused instead of being fetched again.
        if (museumApplication.getExhibits().size() > 0) {
            setTop(museumApplication.getExhibits());
        } else {
            // On success the strip is filled and the list is cached in the application for later
            // calls; on error a toast is shown.
            DisposableSingleObserver<MapTopData.DataBean> observer = new DisposableSingleObserver<MapTopData.DataBean>() {
                @Override
                public void onError(Throwable e) {
                    ErrorToaster.showError(e, context);
                }

                @Override
                public void onSuccess(MapTopData.DataBean value) {
                    setTop(value.getExhibits());
                    museumApplication.addExhibits(value.getExhibits());
                }
            };
            // The request is keyed by the application's selected index, the same value used in the
            // map directory path.
            ApiRepository.getInstance().loadMapTop(observer, museumApplication.getSelectedIndex());
        }
        // With cached maps, the first floor's key decides which view is shown and which init runs.
        if (museumApplication.getMaps().size() > 0) {
            // A null key falls through to the image path instead of throwing.
            if (museumApplication.getMaps().get(0).getMap().getObjectKey()!=null&&museumApplication.getMaps().get(0).getMap().getObjectKey().endsWith("svg")) {
                dotLayout.setVisibility(View.GONE);
                svgMapView.setVisibility(View.VISIBLE);
                svgMapInit();
            } else {
                svgMapView.setVisibility(View.GONE);
                dotLayout.setVisibility(View.VISIBLE);
                pngMapInit();
            }
        } else {
            // This observer's UI work is posted through runOnUiThread, so it does not touch views
            // from the thread it is called on.
            DisposableSingleObserver<MapData.DataBean> observer = new DisposableSingleObserver<MapData.DataBean>() {
                @Override
                public void onError(Throwable e) {
                    MapFragment.this.arMainActivity.runOnUiThread(() ->
                            ErrorToaster.showError(e, context));
                }

                @Override
                public void onSuccess(MapData.DataBean dataBean) {
                    // With no maps returned nothing is cached or drawn.
                    if (dataBean.getMaps() == null || dataBean.getMaps().isEmpty()) return;
                    museumApplication.addMaps(dataBean.getMaps());
                    //下载所有地图文件 放到相应的文件夹中
                    for (MapData.DataBean.MapsBean mapsBean : dataBean.getMaps()) {
                        // Files are stored per page index and selected museum, the same path the
                        // init and switch methods build to read them back.
                        File mapDir = arMainActivity.getExternalFilesDir("/map/" + museumApplication.getPageIndex() + "/" + museumApplication.getSelectedIndex());
                        File file = new File(mapDir, mapsBean.getMap().getObjectKey());
                        // Object keys that resolve outside mapDir, for example ones holding "../",
                        // are skipped and not downloaded.
                        if (!isInsideDirectory(mapDir, file)) {
                            continue;
                        }
                        // A file already on disk is reused, so maps are fetched only once per
                        // path.
                        if (!file.exists()) {
                            CacheUtil.prepareFile(file);
                            FileDownloader.downloadFile(file, mapsBean.getMap().getUrl());
                        }
                    }
                    // As with cached maps, the first floor's format decides which init runs,
                    // posted to the UI thread.
                    if (dataBean.getMaps().get(0).getMap().getObjectKey().endsWith("svg")) {
                        arMainActivity.runOnUiThread(() -> svgMapInit());
                    } else {
                        arMainActivity.runOnUiThread(() -> pngMapInit());
                    }
                }
            };
            ApiRepository.getInstance().loadMapData(observer, museumApplication.getSelectedIndex());
        }
    }

    /**
     * Compares canonical paths, which resolves "." and ".." segments before the prefix test; a
     * null dir falls back to the canonical current directory.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            // A separator is appended so a sibling like /x/map2/a is not taken as inside /x/map;
            // an IOException makes the file count as outside.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The museum id goes under "level1Id", which onCreate reads back into museumId.
     */
    public static MapFragment newInstance(int museumId, int selectType) {
        MapFragment mapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", selectType);
        bundle.putInt("level1Id", museumId);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    private void pngMapInit() {
        // Without maps there is nothing to show, so the floor list is not built.
        if (museumApplication.getMaps().size()==0)
            return;
        // The exhibit strip scrolls sideways as a single row.
        recyclerView_title.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mapFloorAdapter = new MapFloorAdapter(context, museumApplication.getMaps());
        floor.setAdapter(mapFloorAdapter);
        // Floor taps switch floors without a location marker.
        floor.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                switchFloor(position, false, null));
        if (museumApplication.getMaps().size() > 0) {
            // Loads the image for currentFloor from the directory that getMapTop downloads into.
            File file = new File(arMainActivity.getExternalFilesDir("/map/" + museumApplication.getPageIndex() + "/" + museumApplication.getSelectedIndex()),
                    museumApplication.getMaps().get(currentFloor).getMap().getObjectKey());
            dotLayout.setImage(file.getPath());
            // pngMapReady tells switchToPngFloor whether it can place a marker straight away.
            dotLayout.setOnLayoutReadyListener(new ImageDotLayout.OnLayoutReadyListener() {
                @Override
                public void onLayoutReady() {
                    pngMapReady = true;
                }
            });
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no bitmap memory is used; outWidth and outHeight
            // feed the fraction maths in fixPosition and switchToPngFloor.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            currentMapWidth = options.outWidth;
            currentMapHeight = options.outHeight;
        }
    }


    private void svgMapInit() {
        if (museumApplication.getMaps().size()==0)
            return;
        // Same list and strip setup as pngMapInit, so either path leaves floor taps wired to
        // switchFloor.
        recyclerView_title.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mapFloorAdapter = new MapFloorAdapter(context, museumApplication.getMaps());
        floor.setAdapter(mapFloorAdapter);
        floor.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                switchFloor(position, false, null));
        svgMapView.getController().setMinZoomValue(1f);
        if (museumApplication.getMaps().size() > 0) {

            File file = new File(arMainActivity.getExternalFilesDir("/map/" + museumApplication.getPageIndex() + "/" + museumApplication.getSelectedIndex()),
                    museumApplication.getMaps().get(currentFloor).getMap().getObjectKey());

            // The floor's key names a path that SvgFileHelper lists; the result decides what
            // loadMap draws.
            svgFileNames = SvgFileHelper.listSvgFiles(context, file.getPath());
            if (svgFileNames.size() > 0) {
                svgMapView.loadMap(SvgFileHelper.readSvg(context, svgFileNames.get(0)));
                // Highlights the floor being shown in the floor list.
                mapFloorAdapter.setFloor(currentFloor);
                mapFloorAdapter.notifyDataSetChanged();
            }
        }
        svgMapView.getController().setRotationGestureEnabled(false);
        // Zoom limits and the label overlay are applied only once loading completes, through this
        // listener.
        svgMapView.setMapViewListener(new SVGMapViewListener() {

            @Override
            public void onMapLoadComplete() {
                svgMapView.getController().setMinZoomValue(1f);
                svgMapView.getController().setMaxZoomValue(2f);
                // The map may zoom from 1 up to 2 and starts at 1.
                svgMapView.getController().setCurrentZoomValue(1f);
                // The labels are drawn only when the floor has a second SVG file.
                if (svgFileNames.size() > 1) {
                    Picture mapAll = new SVGBuilder().read(SvgFileHelper.readSvg(context, svgFileNames.get(1))).build().getPicture();
                    TextOverlay textOverlay = new TextOverlay(svgMapView, mapAll);
                    svgMapView.getOverLays().add(textOverlay);
                }
            }

            @Override
            public void onScaling(float scale) {
                // Finds the TextOverlay among the overlays; if there are several, the last one
                // found is used.
                TextOverlay textOverlay = null;
                for (int i = 0; i < svgMapView.getOverLays().size(); i++) {
                    if (svgMapView.getOverLays().get(i).getClass() == TextOverlay.class) {
                        textOverlay = (TextOverlay) svgMapView.getOverLays().get(i);
                    }
                }
                if (textOverlay == null) {
                    return;
                }
                // Labels show only when zoomed past 1.2, so 1.5 shows them and 1.0 hides them.
                textOverlay.isVisible= scale > 1.2;
            }

            @Override
            public void onGetCurrentMap(Bitmap bm) {

            }

            @Override
            public void onMapLoadError() {

            }
        });
    }

    private void switchFloor(int position, boolean showLocation, String[] locations) {
        // Tapping the floor already shown does nothing; fixPosition handles marking on the current
        // floor itself.
        if (currentFloor == position) {
            return;
        } else {
            currentFloor = position;
            // Reset so switchToPngFloor defers its marker until the new image is laid out.
            pngMapReady = false;
            // The target floor's own format decides which view is made visible.
            if (museumApplication.getMaps().get(currentFloor).getMap().getObjectKey().endsWith("svg")) {
                dotLayout.setVisibility(View.GONE);
                svgMapView.setVisibility(View.VISIBLE);
                switchToSvgFloor(position, showLocation, locations);
            } else {
                dotLayout.setVisibility(View.VISIBLE);
                svgMapView.setVisibility(View.GONE);
                switchToPngFloor(position, showLocation, locations);
            }
        }
    }

    private void switchToPngFloor(int position, boolean showLocation, String[] locations) {
        // Clears the previous floor's marker before the new image is loaded.
        dotLayout.clearDots();
        this.currentFloor = position;
        mapFloorAdapter.setFloor(position);
        mapFloorAdapter.notifyDataSetChanged();
        File file = new File(arMainActivity.getExternalFilesDir("/map/" + museumApplication.getPageIndex() + "/" + museumApplication.getSelectedIndex()),
                museumApplication.getMaps().get(currentFloor).getMap().getObjectKey());
        dotLayout.setImage(file.getPath());
        // Reads the new image's pixel size the same way pngMapInit does, so the fractions below
        // use this floor's size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        currentMapWidth = options.outWidth;
        currentMapHeight = options.outHeight;

        // When the layout is not ready, the marker is placed after a one second delay, posted to
        // the main looper, and pngMapReady is then set.
        if (!pngMapReady && showLocation) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        String x = locations[0];
                        String y = locations[1];
                        // Same mirrored-fraction conversion as fixPosition, computed once the
                        // delay has passed.
                        float xPosition = (currentMapWidth - Float.parseFloat(x)) / currentMapWidth;
                        float yPosition = Float.parseFloat(y) / currentMapHeight;
                        ImageDotLayout.Dot dot = new ImageDotLayout.Dot(0, xPosition, yPosition, null);
                        dotLayout.addDot(dot);
                        pngMapReady = true;
                    });
                }
            }, 1000);
        }


        // Places the marker at once when the layout already reports ready; because the delayed
        // post sets pngMapReady only later, at most one of the two branches runs in one call.
        if (showLocation&&pngMapReady) {
            String x = locations[0];
            String y = locations[1];
            float xPosition = (currentMapWidth - Float.parseFloat(x)) / currentMapWidth;
            float yPosition = Float.parseFloat(y) / currentMapHeight;
            ImageDotLayout.Dot dot = new ImageDotLayout.Dot(0, xPosition, yPosition, null);
            dotLayout.addDot(dot);
        }
    }

    /**
     * Swaps in a new SVGMapView for each floor change: the old one is removed from its parent and
     * destroyed, and the new one is added to relativeLayout_svg and stored in svgMapView for every
     * later call.
     */
    private void switchToSvgFloor(int position, boolean showLocation, String[] locations) {

        ((ViewGroup) svgMapView.getParent()).removeView(svgMapView);
        svgMapView.removeAllViews();
        svgMapView.onDestroy();
        svgMapView = null;
        svgMapView = new SVGMapView(context);
        svgMapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        relativeLayout_svg.addView(svgMapView);


        // Guards the list index before the floor's file is read.
        if (museumApplication.getMaps().size() > currentFloor) {
            if (svgFileNames != null) {
                // The old floor's names are dropped before the list is rebuilt for the new floor.
                svgFileNames.clear();
            }
            File file = new File(arMainActivity.getExternalFilesDir("/map/" + museumApplication.getPageIndex() + "/" + museumApplication.getSelectedIndex()),
                    museumApplication.getMaps().get(currentFloor).getMap().getObjectKey());
            svgFileNames = SvgFileHelper.listSvgFiles(context, file.getPath());
            // With no SVG files, a toast is shown and the method returns before a listener is set,
            // so no marker is placed.
            if (svgFileNames.size() == 0) {
                Toast.makeText(context, "没有地图", Toast.LENGTH_LONG).show();
                return;
            }
            svgMapView.loadMap(SvgFileHelper.readSvg(context, svgFileNames.get(0)));
            mapFloorAdapter.setFloor(position);
            mapFloorAdapter.notifyDataSetChanged();
        }

        svgMapView.getController().setRotationGestureEnabled(false);
        svgMapView.setMapViewListener(new SVGMapViewListener() {
            @Override
            public void onMapLoadComplete() {
                svgMapView.getController().setMinZoomValue(1f);
                svgMapView.getController().setMaxZoomValue(2f);
                svgMapView.getController().setCurrentZoomValue(1f);
                // The label overlay and the requested marker are added only when the floor has
                // exactly two SVG files; with one file no marker is placed.
                if (svgFileNames.size()==2) {
                    Picture mapAll = new SVGBuilder().read(SvgFileHelper.readSvg(context, svgFileNames.get(1))).build().getPicture();
                    TextOverlay textOverlay = new TextOverlay(svgMapView, mapAll);
                    svgMapView.getOverLays().add(textOverlay);
                    if (showLocation) {
                        // The marker is placed after loading completes, because markLocation()
                        // reads the rendered picture size.
                        markLocation(locations);
                    }
                }
            }

            @Override
            public void onScaling(float scale) {
                // Same label toggling as in svgMapInit, applied to the new view.
                TextOverlay textOverlay = null;
                for (int i = 0; i < svgMapView.getOverLays().size(); i++) {
                    if (svgMapView.getOverLays().get(i).getClass() == TextOverlay.class) {
                        textOverlay = (TextOverlay) svgMapView.getOverLays().get(i);
                    }
                }
                if (textOverlay == null) {
                    return;
                }
                textOverlay.isVisible= scale > 1.2;
            }

            @Override
            public void onGetCurrentMap(Bitmap bm) {

            }

            @Override
            public void onMapLoadError() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result skips straight to the superclass call.
        if (data!=null) {
            switch (requestCode){
                case requestCodeForMapSearch:
                    // Extra "x" holds the location as "x,y", and extra "f" holds the floor id,
                    // with -1 meaning it is missing.
                    String  location = data.getStringExtra("x");
                    if (location!=null&&location.contains(",")) {
                        String[] locations = location.split(",");
                        int floorId=data.getIntExtra("f",-1);
                        if (floorId==-1) {
                            return;
                        }
                        int position=0;
                        // Linear search turning the floor id into a list index; if no id matches,
                        // position ends at the list size.
                        for (;position<museumApplication.getMaps().size();position++) {
                            if (museumApplication.getMaps().get(position).getId()==floorId) {
                                break;
                            }
                        }
                        // A floor id with no matching map is ignored.
                        if (position < museumApplication.getMaps().size()) {
                            fixPosition(position, locations);
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an ArMainActivity, or this cast throws.
        arMainActivity = (ArMainActivity)context;
    }

    @Override
    public void onClick(View v) {
        // Event parameters shared by the analytics calls below.
        HashMap<String,String> params=new HashMap<>();
        switch (v.getId()) {
            case R.id.imageView_slide:
                // Scrolls the exhibit strip 100 pixels along.
                recyclerView_title.scrollBy(100,0);
                break;
            case R.id.linearLayout_search:
                Intent intent = new Intent(context, TreasureSearchActivity.class);
                // The result comes back through onActivityResult under requestCodeForMapSearch.
                startActivityForResult(intent, requestCodeForMapSearch);
                // The same behaviour key is sent as both a click event and a behaviour event.
                params.put("behaviourkey","mapsearch");
                MobclickAgent.onEvent(context,AppConstants.EVENT_CLICK,params);
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, params);
                break;
            case R.id.linearLayout_raiders:
                Toast.makeText(context, R.string.notyetopen, Toast.LENGTH_LONG).show();
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to the activity, so the language-change flag is shared with the
        // activity's other users of ARViewModel; requireNonNull throws if the fragment is not
        // attached.
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);
        if (getArguments() != null) {
            museumId = getArguments().getInt("level1Id");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application object holds the cached exhibits and maps and the selected indexes used
        // in every file path.
        museumApplication = (MuseumApplication) arMainActivity.getApplication();
        relativeLayout_map = view.findViewById(R.id.relativeLayout_map);
        ImageView imageView_slide = view.findViewById(R.id.imageView_slide);
        TextView back = view.findViewById(R.id.map_back);
        back.setOnClickListener(v -> arMainActivity.onBackPressed());
        recyclerView_title = view.findViewById(R.id.recyclerView_title);
        TextView linearLayout_search = view.findViewById(R.id.linearLayout_search);
        TextView linearLayout_raiders = view.findViewById(R.id.linearLayout_raiders);
        relativeLayout_svg = view.findViewById(R.id.relativeLayout_svg);
        floor = view.findViewById(R.id.floor);
        imageView_slide.setOnClickListener(this);
        linearLayout_raiders.setOnClickListener(this);
        linearLayout_search.setOnClickListener(this);
        svgMapView = view.findViewById(R.id.svg_map_view);
        // Gives the layout's map view the same wrap-content params that switchToSvgFloor gives
        // each new view.
        svgMapView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dotLayout = view.findViewById(R.id.png_map_view);
        // Starts loading the strip and the first floor once every view field is set.
        getMapTop();
        viewModel.getLanguageChangeNeedRefresh().observe(getViewLifecycleOwner(), needRefresh -> {
            // Both cached lists are cleared first so getMapTop fetches them again instead of
            // reusing them.
            if (needRefresh && !firstCreate) {
                museumApplication.getExhibits().clear();
                museumApplication.getMaps().clear();
                getMapTop();
            }
        });
    }

    /**
     * An empty list hides the whole strip container.
     */
    public void setTop(List<MapTopData.DataBean.ExhibitsBean>exhibits) {
        if (exhibits.size() == 0) {
            relativeLayout_map.setVisibility(View.GONE);
        } else {
            relativeLayout_map.setVisibility(View.VISIBLE);
            mapTopAdapter = new MapTopAdapter(exhibits);
            mapTopAdapter.setOnItemClickLitener((bean, position) -> {
                // The exhibit's location uses the same "x,y" form as a search result.
                String location = bean.getLocation();
                HashMap<String,String> params=new HashMap<>();
                params.put("behaviourkey","maptop");
                MobclickAgent.onEvent(context,AppConstants.EVENT_CLICK,params);
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, params);
                if (location!=null&&location.contains(",")) {
                    String[] locations = location.split(",");
                    // The index of the exhibit's floor.
                    int floorPosition=0;
                    for (;floorPosition<museumApplication.getMaps().size();floorPosition++) {
                        if (museumApplication.getMaps().get(floorPosition).getId()==bean.getFloorId()) {
                            break;
                        }
                    }
                    // An exhibit whose floor id matches no map is ignored.
                    if (floorPosition>= museumApplication.getMaps().size()) return;
                    fixPosition(floorPosition, locations);
                    mapTopAdapter.setCurrentExhibit(position);
                    // Both the new and the previously chosen rows are redrawn, then the new
                    // position is stored for the next tap.
                    mapTopAdapter.notifyItemChanged(position);
                    mapTopAdapter.notifyItemChanged(currentExhibit);
                    currentExhibit = position;
                }
            });
            recyclerView_title.setAdapter(mapTopAdapter);
        }
    }
    /**
     * True until getMapTop first runs; the language-refresh observer acts only once it is false.
     */
    private boolean firstCreate=true;
    /**
     * Pixel size of the current image floor, read by bounds-only decoding and used as the
     * denominators in the position fractions.
     */
    int currentMapWidth = 0;
    int currentMapHeight=0;
    /**
     * Set by the layout-ready listener or the delayed marker post, and cleared by switchFloor, to
     * tell whether an image floor can take a marker at once.
     */
    boolean pngMapReady = false;
}
