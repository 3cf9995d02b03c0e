/*
 * Plays a downloaded alpha-channel AR video for one exhibit item over the camera view, alongside a
 * level-3 message panel and a 3D fragment that take turns in the screen. An item arrives as an
 * EventBus event while the activity is resumed. onAR stops any video already running, then
 * loadArVideo takes the mp4 from the local cache or downloads it on a new thread and passes its
 * path to videoObserver on the main thread, which builds the video node and attaches it to the
 * camera. When the texture listener fires or the close button is tapped, stopPlayAr tears playback
 * down and sets the view model's panel id, whose observer shows the message panel again. The
 * fields currentChild, arPlaying, videoTexture and videoNode are the playback state these methods
 * share, and currentChild must be set before any load starts.
 */
package com.ixvefen.mesumeguide.user.collectCommentHistory;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.fragment.Level3MessageFragment;
import com.ixvefen.mesumeguide.arscan.fragment.ThreedFragment;
import com.ixvefen.mesumeguide.common.PayDialogFragment;
import com.ixvefen.mesumeguide.common.ProgressDialogFragment;
import com.ixvefen.mesumeguide.common.ShareDialogFragment;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.FileDownloader;
import com.ixvefen.mesumeguide.util.CacheUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.ArScreenshot;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.umeng.socialize.UMShareAPI;

import eu.kudan.kudan.ARActivity;
import eu.kudan.kudan.ARAlphaVideoNode;
import eu.kudan.kudan.ARRenderer;
import eu.kudan.kudan.ARVideoTexture;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionARActivity extends ARActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate and used for toasts, permission checks, Glide and
     * dialogs.
     */
    Context appContext;
    ARAlphaVideoNode videoNode;
    ARVideoTexture videoTexture;
    private RelativeLayout screenLayout;
    private RoundedImageView shareImage;
    private ImageView closeButton;
    /**
     * True from the moment a path arrives in videoObserver until stopPlayAr or a failed load
     * clears it; the close button and back handling only tear down playback while it is set.
     */
    boolean arPlaying = false;
    int pageId;
    int typeId;
    int museumId;
    int currentId;
    /**
     * Holds only the item most recently delivered by eventPlayAr, because that handler clears the
     * list before adding.
     */
    List<MuseumResource.DataBean.RecordsBean.ChildBean> childList = new ArrayList<>(1);
    /**
     * Read by loadArVideo on its background thread for the cache file name and URL, and by
     * videoObserver for position, scale and name, so it must be assigned before loadArVideo runs.
     */
    MuseumResource.DataBean.RecordsBean.ChildBean currentChild;
    ARViewModel viewModel;
    FragmentManager fragmentManager;
    Level3MessageFragment level3MessageFragment;
    ThreedFragment threeDFragment;
    FrameLayout threeDLayout;
    FrameLayout level3MessageLayout;
    /**
     * Static, so its value is shared by every instance of this activity; set by showThreeFragment
     * and cleared by hideThreeFragment.
     */
    public static boolean threeShowing;

    /**
     * Runs on the main thread because of observeOn, so it may touch views and the AR scene
     * directly.
     */
    Observer<String> videoObserver = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(String path) {
            //设置视频纹理
            videoTexture = new ARVideoTexture();
            // Set before the load so that the failure branch below has a flag to reset along with
            // the rest of the view state.
            arPlaying = true;
            try {
                videoTexture.loadFromPath(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                screenLayout.setVisibility(View.INVISIBLE);
                shareImage.setVisibility(View.GONE);
                videoTexture.reset();
                videoTexture = null;
                // On a first play there is no node yet.
                if (videoNode != null) {
                    videoNode.setVisible(false);
                }
                closeButton.setVisibility(View.GONE);
                arPlaying = false;
                videoNode = null;
                return;
            }
            //设置视频纹理绑定节点
            videoNode = new ARAlphaVideoNode(videoTexture);

            // Rotation comes from the current display rotation; position and, further down, scale
            // come from the item's own coordinates and scale values.
            Quaternion orientation = wallOrientationForDeviceOrientation();
            Vector3f pos = new Vector3f(currentChild.getX(),
                    currentChild.getY(), currentChild.getZ());
            videoNode.setOrientation(orientation);

            videoNode.setPosition(pos);

            videoNode.setVideoTexture(videoTexture);

            //获取ArCamera，并添加这个节点
            getARView().getContentViewPort().getCamera().addChild(videoNode);
            //设置模型节点的缩放大小
            videoNode.scaleByUniform(currentChild.getScale());
            //节点可见
            videoNode.setVisible(true);
            videoNode.setName(currentChild.getArVideo().getObjectKey());
            // When the texture invokes this listener, stopPlayAr runs and the message panel for
            // the item is reopened.
            videoTexture.addListener((texture) -> stopPlayAr());

            closeButton.setVisibility(View.VISIBLE);
            // The screenshot controls appear only for items flagged for photos; the close button
            // appears for every item.
            if (currentChild.isTakePhoto()) {
                screenLayout.setVisibility(View.VISIBLE);
            }
            Map<String, String> map = new HashMap<>();

            map.put(childList.get(0).getLv3Name(), childList.get(0).getLv3Name());
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            ErrorToaster.showError(e, appContext);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Fetches the video file for currentChild and feeds its local path into videoObserver.
     */
    private void loadArVideo() {
        // Once the activity is finishing, no progress dialog is shown and nothing is downloaded.
        if (isFinishing()) return;
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
        progressDialog.show(getSupportFragmentManager(), "ProgressDialogFragment");
        new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                // Cache path under the app's external files dir; for example typeId 1, museumId 4
                // and lv3Id 17 give ar_video/1/4/17.mp4, so each item is downloaded once per type
                // and museum.
                File videoFile = new File(getExternalFilesDir("/ar_video/" + typeId + "/" + museumId), currentChild.getLv3Id() + ".mp4");
                if (!videoFile.exists()) {
                    CacheUtil.prepareFile(videoFile);
                    // A non-empty return from downloadFile counts as success; an empty or null one
                    // takes the error path.
                    if (!TextUtils.isEmpty(FileDownloader.downloadFile(videoFile, currentChild.getArVideo().getUrl()))) {
                        // dismissAllowingStateLoss is used so the dismissal does not throw if the
                        // activity's state has already been saved.
                        progressDialog.dismissAllowingStateLoss();
                        observer.onNext(videoFile.getPath());
                    } else {
                        progressDialog.dismissAllowingStateLoss();
                        // A cut or unmatched download is not kept for the next play to take.
                        videoFile.delete();
                        observer.onError(new UnknownHostException("下载资源失败"));
                    }
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    observer.onNext(videoFile.getPath());
                }
            }
        }.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videoObserver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering only between onResume and onPause means the two subscriber methods receive
        // only events posted while this screen is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setup() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses request code 1; the share tap has to be repeated after the user grants access.
     */
    @TargetApi(23)
    private void requestStoragePermission() {

        Toast.makeText(appContext, "需要存储权限", Toast.LENGTH_LONG).show();
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    private void initView() {
        screenLayout = findViewById(R.id.relativeLayout_screen);
        ImageView screenShot = findViewById(R.id.screen_short);
        shareImage = findViewById(R.id.screen_share);
        closeButton = findViewById(R.id.close_ar);
        level3MessageLayout = findViewById(R.id.level3_message);
        threeDLayout = findViewById(R.id.three_d_layout);
        closeButton.setOnClickListener(this);
        screenShot.setOnClickListener(this);
        shareImage.setOnClickListener(this);

        // A null or -1 path shows the message panel; any other value hides it and shows the 3D
        // fragment.
        viewModel.getThreePath().observe(this, p -> {
            if (p == null || p == -1) {
                hideThreeFragment();
                showLevel3Message();
            } else {
                hideLevel3Message();
                showThreeFragment();
            }
        });
    }

    /**
     * Maps display rotation to a roll about the z axis: 0 gives π/2, 90 gives no rotation, 180
     * gives −π/2 and 270 gives π; any other value also gives no rotation.
     */
    private static Quaternion wallOrientationForDeviceOrientation() {
        WindowManager window = (WindowManager) ARRenderer.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);

        int orientation = window.getDefaultDisplay().getRotation();

        float[] angles = {0, 0, 0};

        switch (orientation) {
            case Surface.ROTATION_0:
                angles[2] = (float) Math.PI / 2;

                return new Quaternion(angles);

            case Surface.ROTATION_90:
                return Quaternion.IDENTITY;

            case Surface.ROTATION_180:
                angles[2] = -(float) Math.PI / 2;

                return new Quaternion(angles);

            case Surface.ROTATION_270:
                angles[2] = (float) Math.PI;

                return new Quaternion(angles);
        }

        return Quaternion.IDENTITY;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screen_share:
                if (Build.VERSION.SDK_INT >= 23) {
                    // Permission is requested only when both storage permissions are missing;
                    // holding either one goes straight to sharing.
                    if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission();
                        return;
                    }
                }
                FragmentManager fm = getSupportFragmentManager();
                ShareDialogFragment shareDialog = ShareDialogFragment
                        .newInstance(appContext.getString(R.string.app_name), "", AppConstants.shareImagePath, currentChild.getLv3Name(), null);
                shareDialog.show(fm, "fragment_edit_name");
                break;
            case R.id.screen_short:
                // The flag is set before capture starts; a LabeledCode of 101 posted on the bus
                // later shows the captured image as the share thumbnail.
                AppConstants.takeScreenshot = true;
                ArScreenshot.take(this);
                break;
            case R.id.close_ar:
                // stopPlayAr dereferences videoTexture and videoNode, which are only set while a
                // video is playing.
                if (arPlaying)
                    stopPlayAr();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = this;
        pageId = getIntent().getIntExtra("pageId", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        // Defaults apply when the launching intent omits an id: museum 4 and current id 1.
        museumId = getIntent().getIntExtra("museumId", 4);
        currentId = getIntent().getIntExtra("currentId", 1);
        viewModel = ViewModelProviders.of(this).get(ARViewModel.class);

        setContentView(R.layout.activity_ar_collection);
        fragmentManager = getSupportFragmentManager();
        initView();
        // A missing camera permission only produces a toast; it is not requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(appContext, "没有相机权限", Toast.LENGTH_LONG).show();
        }
        showLevel3Message();
        // A null or -1 id closes the panel. In openMode 1 the activity stays open with the panel
        // hidden; in any other mode the activity finishes.
        viewModel.getOpenLevel3Message().observe(this, id -> {
            // A null or -1 id closes the panel. In openMode 1 the activity stays open with the
            // panel hidden; in any other mode the activity finishes.
            if (id == null || id == -1) {
                if (AppConstants.openMode == 1) {
                    hideLevel3Message();
                } else {
                    finish();
                }
            } else {
                showLevel3Message();
            }
        });

    }

    /**
     * Replaces the single-item list, starts playback for the item and hides the message panel so
     * the video is not covered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPlayAr(MuseumResource.DataBean.RecordsBean.ChildBean child) {
        currentChild = child;
        childList.clear();
        childList.add(child);
        onRecyclerViewArClick(child);
        hideLevel3Message();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSuccess(LabeledCode code) {

        // Code 101 shows the screenshot at AppConstants.screenshotPath; code 5002006 sends a user
        // without a token to login and shows the pay dialog to a user who has one.
        if (code.getCode() == 101) {
            shareImage.setVisibility(View.VISIBLE);
            Glide.with(appContext).load(AppConstants.screenshotPath).into(shareImage);
        } else if (code.getCode() == 5002006) {
            if (TextUtils.isEmpty(AppConstants.userToken)) {
                Intent intent = new Intent(appContext, LoginActivity.class).putExtra("charge", true);
                // The result comes back through onActivityResult.
                startActivityForResult(intent, 1);
            } else {
                FragmentManager fm = getSupportFragmentManager();
                PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(museumId, typeId);
                payDialogFragment.show(fm, "PayFragment");
            }
        }
    }

    public void onRecyclerViewArClick(MuseumResource.DataBean.RecordsBean.ChildBean child) {
        currentChild = child;
        onAR(child);
    }

    public void onAR(MuseumResource.DataBean.RecordsBean.ChildBean child) {
        currentChild = child;
        // Stops a running video before loading the next; the old node is hidden but stays attached
        // to the camera until stopPlayAr removes all children.
        if (arPlaying && videoTexture != null) {
            videoTexture.reset();
            videoNode.setVisible(false);
            arPlaying = false;
        }
        loadArVideo();
    }

    public void onRecyclerViewTagsItemClick(MuseumResource.DataBean.RecordsBean.ChildBean child) {
        currentChild = child;
        // The view model id is observed in onCreate, and a value other than null or -1 shows the
        // message panel.
        viewModel.setOpenLevel3Message(child.getLv3Id());
    }

    public void showLevel3Message() {
        level3MessageLayout.setVisibility(View.VISIBLE);
        // Created once, from the ids in the launching intent; later calls reuse the same instance.
        if (level3MessageFragment == null)
            level3MessageFragment = Level3MessageFragment.newInstance(currentId, museumId, typeId);
        // An added fragment is only shown again; the first call puts it into the container with
        // replace.
        if (level3MessageFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .show(level3MessageFragment)
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.level3_message, level3MessageFragment)
                    .commit();
        }
    }

    //隐藏
    public void hideLevel3Message() {
        // Only acts when the fragment is visible; INVISIBLE keeps the container's space in the
        // layout.
        if (level3MessageFragment != null && level3MessageFragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .hide(level3MessageFragment)
                    .commit();
            level3MessageLayout.setVisibility(View.INVISIBLE);

        }
    }

    public void showThreeFragment() {
        // Set on every call, even if the fragment is already showing.
        threeShowing = true;
        threeDLayout.setVisibility(View.VISIBLE);
        if (threeDFragment == null) {
            threeDFragment = ThreedFragment.newInstance();
        }
        if (threeDFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .show(threeDFragment)
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(R.id.three_d_layout, threeDFragment)
                    .commit();
        }
    }

    /**
     * Does nothing unless the fragment exists and is visible, so threeShowing is not cleared
     * otherwise.
     */
    public void hideThreeFragment() {
        if (threeDFragment != null && threeDFragment.isVisible()) {
            threeShowing = false;
            fragmentManager.beginTransaction()
                    .hide(threeDFragment)
                    .commit();
            threeDLayout.setVisibility(View.INVISIBLE);
        }

    }


    public void stopPlayAr() {
        screenLayout.setVisibility(View.INVISIBLE);
        // Removes every child of the camera node, including hidden nodes left behind by earlier
        // onAR switches.
        getARView().getContentViewPort().getCamera().removeAllChildren();
        shareImage.setVisibility(View.GONE);
        videoTexture.reset();
        videoTexture = null;
        videoNode.setVisible(false);
        closeButton.setVisibility(View.GONE);
        arPlaying = false;
        videoNode = null;

        // Returns to the message panel for the item whose video just ended.
        onRecyclerViewTagsItemClick(currentChild);
    }

    /**
     * Returns true only when there is nothing to close: a playing video is stopped first, then a
     * visible 3D fragment is swapped back for the message panel.
     */
    public boolean handleBack() {
        if (arPlaying) {
            stopPlayAr();
            return false;
        } else if (threeDFragment != null && threeDFragment.isVisible()) {
            hideThreeFragment();
            showLevel3Message();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        if (handleBack()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //调用分享，执行授权
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so that its authorisation flow can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
