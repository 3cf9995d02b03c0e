/*
 * Runs an augmented-reality museum scan screen: it loads image markers for the selected museum,
 * reacts when the camera tracker detects or loses a marker, fetches the exhibits tied to that
 * marker, and either plays a transparent AR video over the camera view or opens a level-3 message
 * page. Fragments are layered through a private stack that back presses unwind, with an
 * EmptyFragment pushed as a placeholder while tags are listed or a video plays. Tracker callbacks,
 * RxJava observers, LiveData observers on ARViewModel and EventBus subscribers all read and write
 * shared fields such as item, arTagsList, videoing, canBack and didLose. setup, the ARActivity
 * hook, loads markers off the main thread and starts the tracker only once loading ends, and
 * EventBus events reach the activity only between onResume and onPause.
 */
package com.ixvefen.mesumeguide.arscan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.Level3Message;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.Adapter.ArTagsRecyclerViewAdapter;
import com.ixvefen.mesumeguide.arscan.fragment.EmptyFragment;
import com.ixvefen.mesumeguide.arscan.fragment.HomeFragment;
import com.ixvefen.mesumeguide.arscan.fragment.Level1MessageFragment;
import com.ixvefen.mesumeguide.arscan.fragment.Level3ListAndSearchFragment;
import com.ixvefen.mesumeguide.arscan.fragment.Level3MessageFragment;
import com.ixvefen.mesumeguide.arscan.fragment.ThreedFragment;
import com.ixvefen.mesumeguide.arscan.fragment.TreasureHuntFragment;
import com.ixvefen.mesumeguide.arscan.map.MapFragment;
import com.ixvefen.mesumeguide.common.ArProgressDialogFragment;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.common.PayDialogFragment;
import com.ixvefen.mesumeguide.common.ShareDialogFragment;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.ArScreenshot;
import com.ixvefen.mesumeguide.util.CacheUtil;
import com.ixvefen.mesumeguide.util.FileDownloader;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import eu.kudan.kudan.ARActivity;
import eu.kudan.kudan.ARAlphaVideoNode;
import eu.kudan.kudan.ARCameraStream;
import eu.kudan.kudan.ARImageTrackable;
import eu.kudan.kudan.ARImageTrackableListener;
import eu.kudan.kudan.ARImageTracker;
import eu.kudan.kudan.ARRenderer;
import eu.kudan.kudan.ARTrackableSet;
import eu.kudan.kudan.ARVideoTexture;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for its own buttons, as the tag-list callback for the adapter, and as
 * the listener attached to every loaded trackable in setup.
 */
public class ArMainActivity extends ARActivity implements View.OnClickListener, ArTagsRecyclerViewAdapter.RecyclerViewArTagsItemClick, ARImageTrackableListener {
    private ArTagsRecyclerViewAdapter arTagsRecyclerViewAdapter;
    private RecyclerView recyclerViewTagItem;
    /**
     * Exhibits of the last detected marker, or the single item chosen through eventPlayAr; this is
     * the list object handed to the adapter in initView, so it is cleared and refilled in place
     * and notifyDataSetChanged follows changes.
     */
    private List<MuseumResource.DataBean.RecordsBean.ChildBean> arTagsList;
    private List<MuseumResource.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * The video node and texture are non-null only while a video is loaded; onBackPressed checks
     * videoTextureG to decide between stopping playback and popping a fragment.
     */
    private ARAlphaVideoNode alphaVideoNodeG;
    private ARVideoTexture videoTextureG;
    /**
     * Last trackable reported by didDetect; following videos are attached to its world and
     * stopPlayAr clears that world.
     */
    private ARImageTrackable aRImageTrackableG;
    /**
     * lv3Id of the item passed to playVideo, as text, reused by the close, photo and share
     * analytics events.
     */
    private String currentId;

    /**
     * Codes delivered through the view model's fragment communication and mapped to fragments in
     * setViewModel.
     */
    public static final int LEVEL_1_MESSAGE_FRAGMENT = 1001;
    public static final int TREASURE_HUNT_FRAGMENT = 4003;
    public static final int MAP_FRAGMENT = 4004;
    private ARTrackableSet arTrackableSet;
    private ARImageTracker arImageTracker;
    private ImageView closeAr;
    private RelativeLayout relativeLayoutScreen;
    private RoundedImageView screenShare;
    public static final int LEVEL_3_LIST_FRAGMENT = 2003;

    private HomeFragment homeFragment;
    private Level3MessageFragment level3MessageFragment;
    private Level1MessageFragment level1MessageFragment;
    private Level3ListAndSearchFragment level3ListFragment;
    private ThreedFragment level3ThreedFragment;
    private TreasureHuntFragment treasureHuntFragment;
    private MapFragment mapFragment;
    private EmptyFragment emptyFragment;
    private FragmentManager fragmentManager;
    /**
     * Mirrors the visible fragment layering: the top entry is the one shown. Only a push of the
     * instance already on top is ignored, so an instance can appear more than once lower down.
     */
    private Stack<BaseFragment> fragmentStack;
    private ARViewModel viewModel;
    private RelativeLayout progressLoading;
    private Handler handler;
    /**
     * True from onAR until stopPlayAr; while true, detected tags are not listed and a lost marker
     * is handled by stopping a following video.
     */
    private boolean videoing = false;
    /**
     * While false, onBackPressed does nothing; setup clears it during marker loading, and delayed
     * handler posts or the view model set it back.
     */
    private boolean canBack = true;
    /**
     * Computed once for the first fixed-position video and reused afterwards, so a later display
     * rotation does not change it.
     */
    private Quaternion wallOrientation;
    /**
     * Time of the back press that showed the exit toast; a second press within 2000 ms finishes
     * the activity.
     */
    public long mExitTime;
    private MuseumApplication museumApplication;
    /**
     * Exhibit most recently clicked, played or opened; stopPlayAr and the share button read it, so
     * they expect it to be set.
     */
    private MuseumResource.DataBean.RecordsBean.ChildBean item;
    /**
     * Starts true and is set false by didDetect and true by didLose; removeFragmentList uses it to
     * decide whether to keep a placeholder for the tag list.
     */
    private boolean didLose = true;
    /**
     * Debounce timestamp shared by onBackPressed (500 ms window) and onClick (1000 ms window).
     */
    private long lastClick = 0;
    /**
     * Read from the launching intent with a default of true; when true, setup skips marker loading
     * and opens the push page at once.
     */
    private boolean no_resource = true;
    private Context context;
    private boolean canCreate;
    private boolean canSwipe;

    /**
     * Receives the local video file path from playVideo on the main thread, builds the texture and
     * node, attaches the node to the marker or to the camera, and shows the playback controls.
     */
    Observer<String> arVideoObserver = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(String videoPath) {
            // If a new detection emptied the list while the file was loading, or no item is set,
            // the path is dropped.
            if (arTagsList.size() <= 0 || item == null) {
                return;
            }
            if (handler == null) {
                handler = new Handler();
            }
            // When back presses are blocked, they are allowed again after 5 seconds and code 3002
            // is posted, which eventSuccess handles by showing the close button.
            if (!canBack) {
                handler.postDelayed(() -> {
                    canBack = true;
                    EventBus.getDefault().post(new LabeledCode("", 3002));
                }, 5000);
            }
            // A new texture is created per video; the previous one was reset in onAR.
            videoTextureG = new ARVideoTexture();
            try {
                videoTextureG.loadFromPath(videoPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // videoTextureG is already set, so onBackPressed routes to stopPlayAr (subject to
                // its canBack and 500 ms checks), and the cached file is deleted so the next
                // attempt downloads it again.
                onBackPressed();
                CacheUtil.deleteFile(videoPath);
                return;
            }
            alphaVideoNodeG = new ARAlphaVideoNode(videoTextureG);
            // A following item is added to the trackable's world, so it moves with the marker and
            // its position is in marker space.
            if (item.isFollow() && aRImageTrackableG != null) {
                //跟随
                aRImageTrackableG.getWorld().addChild(alphaVideoNodeG);
                alphaVideoNodeG.setPosition(item.getX(), item.getY(), item.getZ());
                //x表示图片在样本图中的x坐标，y表示在样本图中的y坐标，z表示与样本图的距离（看的距离）。
            } else {
                // A fixed item is attached to the camera node, so it stays in place on screen,
                // rotated to match the display rotation.
                if (wallOrientation == null) {
                    wallOrientation = wallOrientationForDeviceOrientation();
                }
                Vector3f position = new Vector3f(item.getX(), item.getY(), item.getZ());
                alphaVideoNodeG.setOrientation(wallOrientation);
                alphaVideoNodeG.setPosition(position);
                alphaVideoNodeG.setVideoTexture(videoTextureG);
                getARView().getContentViewPort().getCamera().addChild(alphaVideoNodeG); //在摄像头中添加动画节点
            }
            // Scaling comes after placement and applies the same factor on all three axes.
            alphaVideoNodeG.scaleByUniform(item.getScale());

            alphaVideoNodeG.setVisible(true);
            alphaVideoNodeG.setName(item.getArVideo().getObjectKey());
            // Any callback from the texture listener ends playback through stopPlayAr.
            videoTextureG.addListener(texture -> {
                stopPlayAr();
            });
            // When back is still blocked, the close button appears later through the 3002 event
            // posted above.
            if (canBack) {
                closeAr.setVisibility(View.VISIBLE);
            }
            // The screenshot controls are shown only for items marked to allow photos.
            if (item.isTakePhoto()) {
                relativeLayoutScreen.setVisibility(View.VISIBLE);
            }
        }

        // Download failures from playVideo arrive here as UnknownHostException; the toast is
        // followed by a back press that unwinds the placeholder fragment.
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.play_failed), Toast.LENGTH_LONG).show();
            onBackPressed();
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Fields used by initView and setViewModel are created first, and the method ends by making
     * HomeFragment the bottom entry of the fragment stack.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stack and tag list must exist before initView, because the adapter is built from
        // arTagsList, and before showHomeFragment pushes onto the stack.
        fragmentStack = new Stack<>();
        arTagsList = new ArrayList<>(1);
        context = this;
        canCreate = false;
        canSwipe = false;
        // A missing extra counts as true, meaning no marker resources to load.
        no_resource = getIntent().getBooleanExtra("no_resource", true);

        museumApplication = (MuseumApplication) getApplication();

        viewModel = ViewModelProviders.of(this).get(ARViewModel.class);
        setContentView(R.layout.activity_ar_main);
        fragmentManager = getSupportFragmentManager();
        // Created up front because removeFragmentList and stopPlayAr push this field directly
        // without a null check.
        emptyFragment = new EmptyFragment();
        initView();
        setViewModel();
        // Only warns; the rest of setup continues whether or not the camera permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "没有相机权限", Toast.LENGTH_LONG).show();
        }
        View decorView = getWindow().getDecorView();

        // Lets the layout extend under the status and navigation bars, which are then painted
        // black.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(option);
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);
        showHomeFragment();
    }

    /**
     * Binds the views, routes their clicks to onClick and sets up the tag list.
     */
    private void initView() {
        recyclerViewTagItem = findViewById(R.id.recycler_view_tag_item);
        relativeLayoutScreen = findViewById(R.id.relativeLayout_screen);
        ImageView screenShort = findViewById(R.id.screen_short);
        progressLoading = findViewById(R.id.progressLoading);

        progressLoading.setOnClickListener(this);
        screenShare = findViewById(R.id.screen_share);
        closeAr = findViewById(R.id.close_ar);

        closeAr.setOnClickListener(this);
        screenShort.setOnClickListener(this);
        screenShare.setOnClickListener(this);

        arTagsRecyclerViewAdapter = new ArTagsRecyclerViewAdapter(arTagsList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // AppConstants.language must already be set, since equals is called on it; English lists
        // tags vertically, any other value horizontally.
        if (AppConstants.language.equals("en")) {
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerViewTagItem.setLayoutManager(linearLayoutManager);
        } else {
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerViewTagItem.setLayoutManager(linearLayoutManager);
        }
        recyclerViewTagItem.setAdapter(arTagsRecyclerViewAdapter);
    }


    /**
     * With marker resources expected, back presses are blocked while the marker file loads on an
     * io thread, and the result is handled on the main thread.
     */
    @Override
    public void setup() {
        if (!no_resource) {
            canBack = false;
            Observer<Integer> observer = new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Integer integer) {

                }

                @Override
                public void onComplete() {
                    // Back presses are allowed again and the tracker starts only after the markers
                    // are loaded.
                    canBack = true;

                    if (arImageTracker != null) {
                        arImageTracker.setMaximumSimultaneousTracking(1); //记住无论你是用多少张"识别图"，建议一次性识别都只选一张
                        arImageTracker.start(); //开始寻找
                    }
                    // Exceptions from hiding the overlay or opening the push page are caught, so a
                    // failed page open does not stop the screen.
                    try {
                        progressLoading.setVisibility(View.GONE);
                        openPushPage();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Failure takes the same route as success apart from the tracker start: back
                    // allowed, overlay hidden and push page opened, after the error is shown by
                    // ErrorToaster and a toast.
                    canBack = true;
                    ErrorToaster.showError(e, context);
                    Toast.makeText(context, context.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    try {
                        progressLoading.setVisibility(View.GONE);
                        openPushPage();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            };
            Observable<Integer> trackerObservable = new Observable<Integer>() {
                @Override
                protected void subscribeActual(Observer<? super Integer> observer) {
                    arTrackableSet = new ARTrackableSet();
                    arImageTracker = ARImageTracker.getInstance();
                    // The marker file sits under the external files directory at
                    // pageIndex/selectedIndex; for page 2 and selected index 5 it is
                    // .../2/5/museum.KARMarker.
                    File file = new File(getExternalFilesDir("/" + museumApplication.getPageIndex() + "/" + museumApplication.getSelectedIndex()), "museum.KARMarker");
                    if (file.exists()) {
                        arTrackableSet.loadFromPath(file.getPath());
                        // Each trackable gets this activity as its listener, so didDetect and
                        // didLose are delivered here.
                        for (ARImageTrackable trackable : arTrackableSet.getTrackables()) {
                            trackable.addListener(ArMainActivity.this);
                            arImageTracker.addTrackable(trackable);
                        }

                        arImageTracker.addTrackableSet(arTrackableSet);
                    } else {
                        observer.onError(new NullPointerException());
                    }
                    observer.onComplete();
                }
            };
            // Loading runs on an io thread and results come back on the main thread because the
            // observer touches views.
            trackerObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            // Nothing to load: hide the overlay and go straight to the push page.
            progressLoading.setVisibility(View.GONE);
            openPushPage();
        }
    }


    /**
     * Connects the view model's LiveData to fragment changes; the observers are bound to this
     * activity's lifecycle.
     */
    private void setViewModel() {
        viewModel.getOpenLevel3Message().observe(this, level3Id -> {
            recyclerViewTagItem.setVisibility(View.GONE);
            // A non-null id opens the level-3 message page; a null id shows the placeholder in
            // openMode 1 and otherwise acts as a back press.
            if (level3Id != null) {
                showLevel3Message();
            } else {
                if (AppConstants.openMode == 1) {
                    showEmptyFragment();
                } else {
                    ArMainActivity.this.onBackPressed();
                }
            }
        });
        // A null value backs out; otherwise the 3D fragment is shown, and after 5 seconds back is
        // allowed and code 3001 is posted.
        viewModel.getThreePath().observe(this, exhibitId -> {
            if (exhibitId == null) {
                onBackPressed();
            } else {
                showThreeFragment();
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(() -> {
                    canBack = true;
                    EventBus.getDefault().post(new LabeledCode("", 3001));
                }, 5000);
            }
        });
        // Lets fragments block or allow back presses through the view model; null values are
        // ignored.
        viewModel.getCanBack().observe(this, back -> {
            if (back != null) {
                canBack = back;
            }
        });

        viewModel.getFragmentCommunication().observe(this, fragment -> {
            if (fragment == null) {
                return;
            }
            // Codes other than these four are ignored.
            switch (fragment) {
                case LEVEL_3_LIST_FRAGMENT:
                    showLevel3ListFragment();
                    break;
                case LEVEL_1_MESSAGE_FRAGMENT:
                    showLevel1Message();
                    break;
                case TREASURE_HUNT_FRAGMENT:
                    showTreasureHuntFragment();
                    break;
                case MAP_FRAGMENT:
                    showMapFragment();
                    break;
            }
        });
    }

    /**
     * The map fragment is created once for the current indexes and reused on later calls.
     */
    public void showMapFragment() {
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance(museumApplication.getSelectedIndex(), museumApplication.getPageIndex());
        }
        addFragmentList(mapFragment);
    }

    /**
     * Swaps the visible fragment from the current top to the given one, then pushes it; pushing
     * the instance already on top does nothing. On an empty stack nothing is hidden.
     */
    private void addFragmentList(BaseFragment baseFragment) {

        if (!fragmentStack.empty()) {
            BaseFragment topFragment = fragmentStack.peek();
            if (topFragment == baseFragment) {
                return;
            }
            exchangeFragment(topFragment, baseFragment);
        } else {
            exchangeFragment(null, baseFragment);
        }
        fragmentStack.push(baseFragment);
    }

    /**
     * Runs one transaction that hides the old fragment and shows the new one, adding it to
     * fragment_main_layout if it was never added; the stack is not touched here.
     */
    private void exchangeFragment(BaseFragment oldFragment, BaseFragment newFragment) {
        if (oldFragment == newFragment) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (oldFragment != null) {
            fragmentTransaction.hide(oldFragment);
        }
        // Custom animations apply only to the operations added after this call, so the show or add
        // fades while the hide above does not.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (newFragment.isAdded()) {
            fragmentTransaction.show(newFragment).commit();
        } else {
            fragmentTransaction.add(R.id.fragment_main_layout, newFragment).commit();
        }
    }

    /**
     * Pops the top fragment and shows the one below, returning false when the stack is empty or
     * holds only one entry, which stays in place. With the marker lost, a placeholder uncovered by
     * the pop is popped too: [Home, Empty, Level3] becomes [Home]. With the marker still tracked,
     * the placeholder is pushed back and the tag list shown: [Home, Level3] becomes [Home, Empty]
     * with tags visible.
     */
    private boolean removeFragmentList() {
        if (fragmentStack.empty()) {
            return false;
        }
        if (fragmentStack.size() > 1) {
            BaseFragment oldTopFragment = fragmentStack.pop();
            BaseFragment newTopFragment = fragmentStack.peek();
            if (newTopFragment != null) {
                if (didLose) {
                    if (newTopFragment instanceof EmptyFragment) {
                        fragmentStack.pop();
                        if (!fragmentStack.isEmpty()) {
                            exchangeFragment(oldTopFragment, fragmentStack.peek());
                        }
                    } else {
                        exchangeFragment(oldTopFragment, newTopFragment);
                    }
                } else {
                    exchangeFragment(oldTopFragment, newTopFragment);
                    // This push runs no transaction; it only records the placeholder so a later
                    // back press removes it first.
                    fragmentStack.push(emptyFragment);
                    recyclerViewTagItem.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the cached tags when the list is non-empty, otherwise asks the server; didDetect
     * empties the list right before calling, so that path fetches every time.
     */
    private void getExhibit(String targetName) {
        if (arTagsList.size() <= 0) {
            getExhibitByService(targetName);
        } else {
            showExhibitTags();
        }
    }

    /**
     * Requests exhibit resources for the selected and page indexes and the marker name; only the
     * children of the first returned record become tags.
     */
    private void getExhibitByService(String targetName) {
        Observer<MuseumResource.DataBean> observer = new Observer<MuseumResource.DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MuseumResource.DataBean dataBean) {
                // No records: the toast is shown and the list stays empty.
                if (dataBean.getRecords().size() <= 0) {
                    Toast.makeText(context, context.getString(R.string.no_exhibition), Toast.LENGTH_SHORT).show();
                    return;
                }
                arTagsList.addAll(dataBean.getRecords().get(0).getChild());
                showExhibitTags();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        ApiRepository.getInstance().loadMuseumResource(observer, museumApplication.getSelectedIndex(), museumApplication.getPageIndex(), targetName);
    }

    /**
     * Posted to the UI thread so it can touch views whichever thread its caller runs on. Tags are
     * listed only while HomeFragment is on top and no video plays.
     */
    private void showExhibitTags() {
        runOnUiThread(() -> {
            arTagsRecyclerViewAdapter.notifyDataSetChanged();
            if ((!fragmentStack.empty() && !(fragmentStack.peek() instanceof HomeFragment)) || videoing) {
                // While searching for treasure, a detected exhibit is passed on to the hunt instead of listing tags
                if (fragmentStack.peek() instanceof TreasureHuntFragment && arTagsList.size() > 0) {
                    // The first exhibit's lv3Id goes to the view model instead of the tag list.
                    viewModel.setArDetectListener(arTagsList.get(0).getLv3Id());
                    HashMap<String, String> detail = new HashMap<>();
                    detail.put("lv3_scan_detail", String.valueOf(arTagsList.get(0).getLv3Id()));
                    detail.put("behaviourkey", "scan");
                    MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, detail);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("behaviourkey", "scan");
                    MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, map);
                }
                return;
            }
            // With exactly one exhibit, the scan is logged and the exhibit opens directly: its AR
            // video plays if it has a video URL, otherwise its level-3 message opens.
            if (arTagsList.size() == 1) {
                HashMap<String, String> detail = new HashMap<>();
                detail.put("lv3_scan_detail", String.valueOf(arTagsList.get(0).getLv3Id()));
                detail.put("behaviourkey", "scan");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, detail);
                HashMap<String, String> map = new HashMap<>();
                map.put("behaviourkey", "scan");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, map);
                recyclerViewTagItem.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(arTagsList.get(0).getArVideo().getUrl())) {
                    onRecyclerViewArClick(arTagsList.get(0));
                } else {
                    onRecyclerViewTagsItemClick(arTagsList.get(0));
                }
            } else if (arTagsList.size() == 0) {
                Toast.makeText(context, context.getString(R.string.no_exhibition), Toast.LENGTH_SHORT).show();
            } else {
                // With several exhibits, a placeholder is pushed, one scan event per exhibit is
                // logged on a background thread, and the tag list is shown for the user to choose.
                showEmptyFragment();
                new Thread(() -> {
                    for (MuseumResource.DataBean.RecordsBean.ChildBean childBean : arTagsList) {
                        HashMap<String, String> detail = new HashMap<>();
                        detail.put("lv3_scan_detail", String.valueOf(childBean.getLv3Id()));
                        detail.put("behaviourkey", "scan");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, detail);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("behaviourkey", "scan");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, map);
                    }
                }).start();
                recyclerViewTagItem.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Tracker callback for a newly seen marker: it marks the marker as tracked, keeps the
     * trackable for following videos and fetches the marker's exhibits by its name.
     */
    @Override
    public void didDetect(ARImageTrackable arImageTrackable) {
        didLose = false;

        arTagsList.clear();
        this.aRImageTrackableG = arImageTrackable;
        getExhibit(arImageTrackable.getName());
    }

    @Override
    public void didTrack(ARImageTrackable trackable) {

    }

    /**
     * Tracker callback for a lost marker; the UI work is posted to the UI thread.
     */
    @Override
    public void didLose(ARImageTrackable arImageTrackable) {
        didLose = true;
        runOnUiThread(() -> {
            arTagsRecyclerViewAdapter.notifyDataSetChanged();
            // A following video is attached to the lost marker's world, so playback is ended; with
            // a video loaded, onBackPressed calls stopPlayAr.
            if (videoing && this.item != null && this.item.isFollow()) {
                onBackPressed();
            } else {
                // Without a video, a placeholder on top is removed; didLose is already true, so
                // removeFragmentList also drops a placeholder uncovered below it.
                if (!videoing && !fragmentStack.isEmpty()) {
                    if (fragmentStack.peek() instanceof EmptyFragment) {
                        removeFragmentList();
                    }
                    recyclerViewTagItem.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * An item without video data is filled in from the level-3 message first. Either way it
     * becomes the only entry in the tag list, so the checks in onRecyclerViewArClick and
     * arVideoObserver pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPlayAr(MuseumResource.DataBean.RecordsBean.ChildBean item) {
        // Video and placement data are fetched by lv3Id and page index before playing.
        if (item.getArVideo() == null) {
            DisposableSingleObserver<Level3Message.DataBean> observer = new DisposableSingleObserver<Level3Message.DataBean>() {
                @Override
                public void onSuccess(Level3Message.DataBean level3Message) {
                    // The fetched values are written onto the posted item object itself, which
                    // then becomes the current item.
                    item.setArVideo(level3Message.getArVideo());
                    item.setFollow(level3Message.getArParam().isIsFollow());
                    item.setTakePhoto(level3Message.getArParam().isIsTakePhoto());
                    item.setX(level3Message.getArParam().getX());
                    item.setY(level3Message.getArParam().getY());
                    item.setZ(level3Message.getArParam().getZ());
                    item.setScale(level3Message.getArParam().getScale());
                    item.setLv3Name(level3Message.getName());
                    ArMainActivity.this.item = item;
                    arTagsList.clear();
                    arTagsList.add(item);
                    onRecyclerViewArClick(item);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ErrorToaster.showError(e, context);
                }
            };
            ApiRepository.getInstance().loadLevel3Message(observer, item.getLv3Id(), museumApplication.getPageIndex());
        } else {
            this.item = item;
            arTagsList.clear();
            arTagsList.add(item);
            onRecyclerViewArClick(item);
        }
    }

    /**
     * Handles coded events from other screens on the main thread; codes not listed here are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSuccess(LabeledCode event) {
        // Code 101 shows the share thumbnail, loaded from AppConstants.screenshotPath.
        if (event.getCode() == 101) {
            screenShare.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(AppConstants.screenshotPath).into(screenShare);
        } else if (event.getCode() == 5002006) {
            if (TextUtils.isEmpty(AppConstants.userToken)) {
                startActivityForResult(new Intent(context, LoginActivity.class).putExtra("charge", true), 1);
            } else {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(museumApplication.getSelectedIndex(), museumApplication.getPageIndex());
                payDialogFragment.show(supportFragmentManager, "PayFragment");
            }
        } else if (2002 == event.getCode()) {
            closeAr.setVisibility(View.GONE);
        } else if (3002 == event.getCode()) {
            closeAr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The item is stored even when the guard returns.
     */
    @Override
    public void onRecyclerViewArClick(MuseumResource.DataBean.RecordsBean.ChildBean item) {
        this.item = item;
        if (arTagsList.size() <= 0 || item == null) {
            return;
        }
        onAR(item);
    }

    /**
     * The view model's level-3 observer in setViewModel opens the message page; INVISIBLE hides
     * the tags but keeps their layout space.
     */
    @Override
    public void onRecyclerViewTagsItemClick(MuseumResource.DataBean.RecordsBean.ChildBean item) {
        this.item = item;
        viewModel.setOpenLevel3Message(item.getLv3Id());
        recyclerViewTagItem.setVisibility(View.INVISIBLE);
    }

    /**
     * Pushes the placeholder, hides any previous video, hides the tags and starts loading the
     * item's video; videoing is set before the guard, so it stays true if the guard returns.
     */
    private void onAR(MuseumResource.DataBean.RecordsBean.ChildBean item) {
        videoing = true;
        showEmptyFragment();
        this.item = item;
        if (videoTextureG != null) {
            videoTextureG.reset();
            alphaVideoNodeG.setVisible(false);
        }
        recyclerViewTagItem.setVisibility(View.INVISIBLE);
        if (arTagsList.size() <= 0 || item == null) {
            return;
        }
        currentId = String.valueOf(item.getLv3Id());
        playVideo(currentId);

    }

    //播放AR Video
    private void playVideo(String lv3Id) {
        // The progress dialog is shown before loading starts and dismissed on every outcome.
        ArProgressDialogFragment progressVideoDialogFragment = ArProgressDialogFragment.newInstance();
        progressVideoDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");

        Observable<String> videoObservable = new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                // The video is cached under ar_video/pageIndex with the object key as its relative
                // path.
                File file = new File(getExternalFilesDir("/ar_video/" + museumApplication.getPageIndex() + "/"), item.getArVideo().getObjectKey());
                // The file name is the last segment of the key; for key a/b.mp4 the name is b.mp4,
                // which the key contains, so an existing file is used without downloading.
                if (file.exists() && item.getArVideo().getObjectKey().contains(file.getName())) {
                    observer.onNext(file.getPath());
                    progressVideoDialogFragment.dismissAllowingStateLoss();

                } else {
                    // Without a cached file, the target is prepared and the video downloaded with
                    // progress reported to the dialog; an empty returned path counts as failure.
                    CacheUtil.prepareFile(file);
                    String mp4FilePath = FileDownloader.downloadFileWithProgress(file, item.getArVideo().getUrl(), progressVideoDialogFragment.getListener());
                    if (!TextUtils.isEmpty(mp4FilePath)) {
                        progressVideoDialogFragment.dismissAllowingStateLoss();
                        observer.onNext(file.getPath());
                    } else {
                        progressVideoDialogFragment.dismissAllowingStateLoss();
                        // The partial file is deleted on failure, so the existence check above
                        // does not later accept it.
                        file.delete();
                        observer.onError(new UnknownHostException(context.getString(R.string.download_resource)));
                    }
                }
            }
        };
        // Each call runs the lookup on a new thread and hands the result to arVideoObserver on the
        // main thread; the analytics below are sent without waiting for it.
        videoObservable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(arVideoObserver);
        HashMap<String, String> detail = new HashMap<>();

        detail.put("lv3_AR_detail", lv3Id);
        detail.put("behaviourkey", "AR");
        MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, detail);
        HashMap<String, String> map = new HashMap<>();
        map.put("behaviourkey", "AR");
        MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, map);
    }

    /**
     * Opens the page requested through AppConstants.pushPage: 1 is the level-3 list, 2 the map, 3
     * the treasure hunt through the view model; with no request, the level-1 message opens once,
     * on the first visit recorded in shared preferences.
     */
    private void openPushPage() {
        int page = AppConstants.pushPage;
        if (1 == page) {
            showLevel3ListFragment();
        } else if (2 == page) {
            showMapFragment();
        } else if (3 == page) {
            viewModel.setFragmentCommunication(ArMainActivity.TREASURE_HUNT_FRAGMENT);
        } else if (getSharedPreferences("first-level1", MODE_PRIVATE).getBoolean("first-level1", true)) {
            getSharedPreferences("first-level1", MODE_PRIVATE).edit().putBoolean("first-level1", false).apply();
            showLevel1Message();
        }
        // Reset afterwards so the request is acted on only once.
        AppConstants.pushPage = 0;
    }

    private void showLevel1Message() {

        // Created once for the current indexes and reused on later calls.
        if (level1MessageFragment == null) {
            level1MessageFragment = Level1MessageFragment.newInstance(museumApplication.getSelectedIndex(), museumApplication.getPageIndex());
        }
        addFragmentList(level1MessageFragment);
    }

    //跳转level3list
    private void showLevel3ListFragment() {
        // A new instance is built on every call, replacing the field.
        level3ListFragment = Level3ListAndSearchFragment.newInstance(museumApplication.getSelectedIndex(), museumApplication.getPageIndex());
        addFragmentList(level3ListFragment);
    }

    private void showHomeFragment() {
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance(museumApplication.getSelectedIndex(), museumApplication.getPageIndex());
        }
        addFragmentList(homeFragment);
    }

    //跳转Level3消息页面
    private void showLevel3Message() {
        if (level3MessageFragment == null) {
            // Created once and reused; the first argument is passed as -1.
            level3MessageFragment = Level3MessageFragment.newInstance(-1, museumApplication.getSelectedIndex(), museumApplication.getPageIndex());
        }
        addFragmentList(level3MessageFragment);
    }

    private void showThreeFragment() {
        if (level3ThreedFragment == null) {
            level3ThreedFragment = ThreedFragment.newInstance();
        }
        addFragmentList(level3ThreedFragment);
    }

    private void showEmptyFragment() {
        if (emptyFragment == null) {
            emptyFragment = new EmptyFragment();
        }
        addFragmentList(emptyFragment);
    }

    private void showTreasureHuntFragment() {
        if (treasureHuntFragment == null) {
            treasureHuntFragment = TreasureHuntFragment.newInstance(museumApplication.getSelectedIndex(), museumApplication.getPageIndex());
        }
        // The treasure hunt is reset every time it is shown, even when the instance is reused.
        treasureHuntFragment.reset();
        addFragmentList(treasureHuntFragment);
    }

    /**
     * Checks run in order: back blocked, empty stack, a second press within 500 ms, a loaded video
     * that is stopped instead, then a fragment pop. When nothing can be popped, a first press
     * shows a toast and a second press within 2000 ms stops the camera and finishes; for example,
     * presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one exits.
     */
    @Override
    public void onBackPressed() {
        if (!canBack) {
            return;
        }
        if (fragmentStack.isEmpty()) {
            return;
        }
        if (System.currentTimeMillis() - lastClick < 500) {
            return;
        }
        lastClick = System.currentTimeMillis();
        if (videoTextureG != null) {
            stopPlayAr();
            return;
        }
        boolean backResult = removeFragmentList();
        if (!backResult) {
            if ((System.currentTimeMillis() - mExitTime) > 2000)//System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(getApplicationContext(), context.getString(R.string.again_press_back_home), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // The camera stream is stopped before the activity finishes.
                ARCameraStream.getInstance().stop();
                finish();
            }
        }
    }

    /**
     * Ends playback: it hides the video controls, detaches the node, resets the texture, clears
     * the video fields so onBackPressed returns to fragment popping, and pops the placeholder
     * pushed by onAR. item must be set, because its follow flag is read.
     */
    private void stopPlayAr() {
        closeAr.setVisibility(View.GONE);
        relativeLayoutScreen.setVisibility(View.INVISIBLE);
        // A following video was attached to the trackable's world and a fixed one to the camera
        // (see arVideoObserver), so the node is removed from the same parent it was added to.
        if (aRImageTrackableG != null && this.item.isFollow()) {
            aRImageTrackableG.getWorld().removeAllChildren();
        } else if (!this.item.isFollow()) {
            getARView().getContentViewPort().getCamera().removeAllChildren();
        }
        screenShare.setVisibility(View.GONE);
        if (videoTextureG != null) {
            videoTextureG.reset();
        }
        // A null texture is what tells onBackPressed that no video is loaded.
        videoTextureG = null;
        if (alphaVideoNodeG != null) {
            alphaVideoNodeG.setVisible(false);
        }
        alphaVideoNodeG = null;
        videoing = false;
        if (!fragmentStack.isEmpty()) {
            // Removes the placeholder that onAR pushed.
            fragmentStack.pop();
            if (fragmentStack.isEmpty()) {
                if (level3ListFragment != null && !level3ListFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(level3ListFragment);
                }
                if (level1MessageFragment != null && !level1MessageFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(level1MessageFragment);
                }
                if (level3MessageFragment != null && !level3MessageFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(level3MessageFragment);
                }
                if (level3ThreedFragment != null && !level3ThreedFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(level3ThreedFragment);
                }
                if (treasureHuntFragment != null && !treasureHuntFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(treasureHuntFragment);
                }
                if (homeFragment != null && !homeFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(homeFragment);
                }
                if (emptyFragment != null && !emptyFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(emptyFragment);
                }
                if (homeFragment != null && homeFragment.isHidden()) {
                    fragmentManager.beginTransaction().show(homeFragment);
                }
                return;
            } else {
                // Back on the home fragment, a placeholder is pushed again and the item's level-3
                // message is opened when its lv3Id is non-zero. Over any other fragment, a
                // placeholder is pushed and removed again by removeFragmentList: [Home, List] with
                // the marker still tracked becomes [Home, List, Empty] with tags visible.
                if (fragmentStack.peek() instanceof HomeFragment) {
                    fragmentStack.push(emptyFragment);
                    if (!(item == null || item.getLv3Id() == 0)) {
                        viewModel.setOpenLevel3Message(item.getLv3Id());
                    }
                    recyclerViewTagItem.setVisibility(View.INVISIBLE);
                } else {
                    fragmentStack.push(emptyFragment);
                    removeFragmentList();
                }
            }
        }
    }

    //Quaternion保存当前屏幕状态并计算四元数
    private Quaternion wallOrientationForDeviceOrientation() {
        WindowManager window = (WindowManager) ARRenderer.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (window != null) {
            int angle = window.getDefaultDisplay().getRotation();
            float[] angles = new float[]{0, 0, 0};
            if (angle == Surface.ROTATION_0) {
                angles[2] = (float) Math.PI / 2;
                return new Quaternion(angles);
            } else if (angle == Surface.ROTATION_90) {
                return Quaternion.IDENTITY;
            } else if (angle == Surface.ROTATION_180) {
                angles[2] = -(float) Math.PI / 2;
                return new Quaternion(angles);
            } else if (angle == Surface.ROTATION_270) {
                angles[2] = (float) Math.PI;
                return new Quaternion(angles);
            }
        }
        return Quaternion.IDENTITY;

    }


    /**
     * Result code 10051 with data carries a level-3 id: a missing id (read as -1) posts null,
     * which the observer in setViewModel turns into the placeholder or a back press, and any other
     * value opens that message. The request code is not checked, and every other result goes to
     * the share API.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10051 == resultCode) {
            if (data != null) {
                int level3Id = data.getIntExtra("level3_id", -1);
                if (level3Id == -1) {
                    viewModel.setOpenLevel3Message(null);
                } else {
                    viewModel.setOpenLevel3Message(level3Id);
                }
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Events are received only while resumed; events posted while paused are not delivered to this
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets shared AppConstants state and the application's lists, so the next screen starts from
     * defaults, and reloads the language from preferences.
     */
    @Override
    protected void onDestroy() {
        defaultLanguage();
        AppConstants.openMode = 0;
        AppConstants.takeScreenshot = false;
        AppConstants.currentPosition = -1;
        AppConstants.title = "云观博";
        AppConstants.currentSubPosition = -1;
        museumApplication.clearLists();
        AppConstants.cacheList.clear();
        super.onDestroy();
    }

    /**
     * Uses the stored language when there is one; otherwise a device language containing zh or cn
     * selects cn and any other selects en, and the choice is saved.
     */
    public void defaultLanguage() {
        AppConstants.language = getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null);
        if (AppConstants.language == null) {
            if (Locale.getDefault().getLanguage().contains("zh") || Locale.getDefault().getLanguage().contains("cn")) {
                AppConstants.language = "cn";
                getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", AppConstants.language).apply();
            } else {
                AppConstants.language = "en";
                getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", AppConstants.language).apply();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 1000 ms debounce that shares lastClick with onBackPressed.
        if (System.currentTimeMillis() - lastClick < 1000) {
            return;
        }
        lastClick = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.progressLoading:
                break;
            case R.id.close_ar:
                // Acts only while a video is loaded.
                if (videoTextureG != null) {
                    HashMap<String, String> detail = new HashMap<>();
                    detail.put("lv3_arclose_detail", currentId);
                    detail.put("behaviourkey", "arclose");
                    MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, detail);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("behaviourkey", "arclose");
                    MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, map);
                    // onBackPressed rejects presses within 500 ms of lastClick, which was just
                    // set, so it is cleared to let this back press through.
                    lastClick = 0;
                    onBackPressed();
                }
                break;
            case R.id.screen_short: {
                // Sets the shared screenshot flag before the capture starts.
                AppConstants.takeScreenshot = true;
                ArScreenshot.take(this);
                HashMap<String, String> detail = new HashMap<>();
                detail.put("lv3_photo_detail", currentId);
                detail.put("behaviourkey", "photo");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, detail);
                HashMap<String, String> map = new HashMap<>();
                map.put("behaviourkey", "photo");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, map);
                break;
            }
            case R.id.screen_share: {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // Shares the saved screenshot titled with the current item's name, so item must be
                // set.
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(context.getString(R.string.app_name),
                    "", AppConstants.shareImagePath, item.getLv3Name(), null);
                shareDialogFragment.show(supportFragmentManager, "lv3_photoshare_fragment");
                HashMap<String, String> detail = new HashMap<>();
                detail.put("lv3_photoshare_detail", currentId);
                detail.put("behaviourkey", "photoshare");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, detail);
                HashMap<String, String> map = new HashMap<>();
                map.put("behaviourkey", "photoshare");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, map);
                break;
            }
        }
    }

}
