/*
 * Binds PlayService when attached and unbinds it when detached; once bound, the service reports
 * audio progress, which is forwarded to the shared ARViewModel. Each time the fragment becomes
 * visible, including once from onViewCreated, loadMuseumMessage fetches the item through
 * ApiRepository and fills the views; a failed load shows the error and goes back. The sound button
 * toggles playback through the playSound and pauseSound flags, and hiding the fragment stops the
 * service. The share button opens ShareDialogFragment and logs MobclickAgent events.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.Level1Message;
import com.ixvefen.http.models.Level1Message.DataBean;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.Adapter.ImageAndVideoData;
import com.ixvefen.mesumeguide.activity.home.BigImgActivity;
import com.ixvefen.mesumeguide.activity.home.PlayVideoActivity;
import com.ixvefen.mesumeguide.activity.ar.PlayService;
import com.ixvefen.mesumeguide.common.ShareDialogFragment;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.view.SqureImageView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Shows one level-1 item: name, description, a banner of videos then images, an audio player bound
 * through PlayService, and sharing.
 */
public class Level1MessageFragment extends BaseFragment implements View.OnClickListener {
    private int level1Id;
    private ARViewModel viewModel;
    /**
     * Null until a load succeeds and reset to null when one fails; onClick ignores sound and share
     * taps while it is null.
     */
    private Level1Message.DataBean level1Data;
    private int selectType;
    private Banner rollPagerViewVideo;
    private TextView expandableTextViewMuseum;
    private TextView textViewMuseum;
    private SqureImageView imageViewMuseumSounds;
    private Activity activity;
    private String soundUrl;
    /**
     * Set once the service connection reports in; sound taps do nothing until then.
     */
    private PlayService msgService;
    /**
     * True when the next sound tap should start playback and false when it should pause; every
     * handled sound tap flips it.
     */
    private boolean playSound = true;
    /**
     * True when the next start must hand soundUrl to the service and play from scratch, as at
     * first and after hiding; false once this fragment has started the URL, so a later start just
     * resumes.
     */
    private boolean pauseSound = true;
    /**
     * Banner pages in display order, videos first and then images; replaced with a new list on
     * every successful load.
     */
    private ArrayList<ImageAndVideoData> bannerItems;
    /**
     * Image URLs only, in the same order as the image pages, and passed whole to BigImgActivity;
     * cleared and refilled on each load.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();


    /**
     * Created with the fragment, so the null check in onDetach always finds it set.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            /**服务绑定成功时调用，得到MsgService对象*/
            PlayService.PlayBinder binder = (PlayService.PlayBinder) service;
            msgService = binder.getService();
            // The progress listener can only be attached here, once the binder has delivered the
            // service.
            msgService.setProgressListener(progressListener);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //服务断开时调用
        }
    };

    private PlayService.PlayProgressListener progressListener = new PlayService.PlayProgressListener() {
        @Override
        public void onProgress(int progress) {
            // Forwards each playback progress value to the shared view model.
            viewModel.setLevel3MessageSound(progress);
        }

        @Override
        public void onDuration(int progress) {

        }

        @Override
        public void onBufferUpdate(int progress) {

        }

        @Override
        public void onComplete() {
            // Completion resets the reported progress to 0.
            viewModel.setLevel3MessageSound(0);

        }

    };

    /**
     * Loads asynchronously: the request goes to ApiRepository with the observer below, and the
     * views are filled only when the observer reports back.
     */
    private void loadMuseumMessage(int level1Id, int selectType) {
        io.reactivex.observers.DisposableSingleObserver<DataBean> dataBeanSingleObserver = new io.reactivex.observers.DisposableSingleObserver<DataBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                level1Data = null;
                ErrorToaster.showError(e, context);
                // Without data the screen has nothing to show, so it leaves by triggering the
                // activity's back handling.
                activity.onBackPressed();
            }

            @Override
            public void onSuccess(DataBean info) {
                level1Data = info;
                textViewMuseum.setText(info.getName());
                expandableTextViewMuseum.setText(info.getDescription());
                bannerItems = new ArrayList<ImageAndVideoData>(10);
                // imageUrls is a reused field; without this clear it would keep the previous
                // load's URLs and shift the BigImgActivity indexes.
                imageUrls.clear();
                // Type 1 marks a video page and type 0 an image page; CustomViewHolder and the
                // banner click listener branch on these values.
                for (DataBean.VideosBean videosBean : info.getVideos()) {
                    ImageAndVideoData imageAndVideoData = new ImageAndVideoData();
                    imageAndVideoData.setType(1);
                    imageAndVideoData.setImageUrl(videosBean.getThumbnail());
                    imageAndVideoData.setVideoUrl(videosBean.getUrl());
                    bannerItems.add(imageAndVideoData);
                }
                for (DataBean.ImagesBean imagesBean : info.getImages()) {
                    ImageAndVideoData imageAndVideoData = new ImageAndVideoData();
                    imageAndVideoData.setType(0);
                    imageAndVideoData.setImageUrl(imagesBean.getUrl());
                    bannerItems.add(imageAndVideoData);
                    imageUrls.add(imagesBean.getUrl());
                }
                // Auto-plays the pages, moving to the next every 3000 ms.
                rollPagerViewVideo.setAutoPlay(true)
                        .setPages(bannerItems, new CustomViewHolder())
                        .setDelayTime(3000)
                        .start();

                soundUrl = info.getAudio().getUrl();
                // An empty or null audio URL hides the sound button, and nothing here makes it
                // visible again.
                if (TextUtils.isEmpty(soundUrl)) {
                    imageViewMuseumSounds.setVisibility(View.GONE);
                }
            }
        };
        ApiRepository.getInstance().loadLevel1Message(dataBeanSingleObserver, level1Id, selectType);
    }

    public Level1MessageFragment() {
    }

    public static Level1MessageFragment newInstance(int level1Id, int selectType) {


        Level1MessageFragment fragment = new Level1MessageFragment();
        Bundle args = new Bundle();
        args.putInt("level1Id", level1Id);
        args.putInt("select_type", selectType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        Intent intent = new Intent(context, PlayService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // conn.onServiceConnected, so msgService is still null right after this call.
        Objects.requireNonNull(getActivity()).bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            level1Id = getArguments().getInt("level1Id");
            selectType = getArguments().getInt("select_type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_level1_message, container, false);
    }


    @Override
    public void onDetach() {
        if (conn != null) {
            // Releases the binding made in onAttach.
            Objects.requireNonNull(getActivity()).unbindService(conn);
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding shows the play icon, stops the service and marks the next start as a fresh one;
        // showing again reloads the data.
        if (hidden) {
            Glide.with(context).load(R.drawable.play).into(imageViewMuseumSounds);
            if (msgService != null) {
                msgService.stop();
            }
            pauseSound = true;
        } else {
            loadMuseumMessage(level1Id, selectType);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        textViewMuseum = view.findViewById(R.id.textView_museum);
        rollPagerViewVideo = view.findViewById(R.id.banner);
        expandableTextViewMuseum = view.findViewById(R.id.expandableTextView_museum);
        imageViewMuseumSounds = view.findViewById(R.id.imageView_museum_sounds);

        // Banner positions count the videos before the images; with 2 videos and 3 images, tapping
        // position 3 opens BigImgActivity at 3 - (5 - 3) = 1, the second image.
        rollPagerViewVideo.setOnBannerClickListener((page, position) -> {
            if (bannerItems.get(position).getType() == 1) {
                startActivity(new Intent(context, PlayVideoActivity.class)
                        .putExtra("video", bannerItems.get(position).getVideoUrl()));
            } else {
                // The banner position counts the videos before the images, which the image-only
                // list leaves out.
                startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls).putExtra("location", position - (bannerItems.size() - imageUrls.size())));
            }
        });
        view.findViewById(R.id.back_title).setOnClickListener(this);
        view.findViewById(R.id.imageView_museum_share).setOnClickListener(this);
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);
        imageViewMuseumSounds.setOnClickListener(this);
        // The first load goes through onHiddenChanged(false), so it takes the same path as any
        // later re-show.
        onHiddenChanged(false);


    }

    @Override
    public void onClick(View v) {
        // The back title works even before data has loaded, because this check comes before the
        // null check below.
        if (R.id.back_title == v.getId()) {
            activity.onBackPressed();
        }

        if (level1Data == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.imageView_museum_sounds:
                if (msgService == null) {
                    return;
                }
                if (playSound) {
                    /**播放*/
                    if (pauseSound) {
                        // A fresh start pauses whatever the player holds, gives the service
                        // soundUrl and plays it from the beginning.
                        msgService.getPlayer().pause();
                        msgService.setUrl(soundUrl);
                        msgService.play();
                        Glide.with(context).load(R.drawable.pause).into(imageViewMuseumSounds);
                        pauseSound = false;
                    } else {
                        // A resume continues the URL already set in the service.
                        msgService.play();

                        Glide.with(context).load(R.drawable.pause).into(imageViewMuseumSounds);
                    }

                } else {
                    /**暂停*/
                    msgService.pause();
                    Glide.with(context).load(R.drawable.play).into(imageViewMuseumSounds);
                }
                // Flipped after either branch, so taps alternate between start and pause.
                playSound = !playSound;
                break;
            case R.id.imageView_museum_share:
                FragmentManager fragmentManager = getChildFragmentManager();
                String imgUrl;
                // The first image is the share picture; with no images an empty string is passed.
                if (level1Data.getImages().size() > 0) {
                    imgUrl = level1Data.getImages().get(0).getUrl();
                } else {
                    imgUrl = "";
                }
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(level1Data.getName(), level1Data.getWebsite(), imgUrl, level1Data.getDescription(), null);

                shareDialogFragment.show(fragmentManager, "fragment_share_name");
                HashMap<String, String> map = new HashMap<>();
                // The per-screen event carries the level1Id, while the total event below carries
                // only the behaviour key.
                map.put("lv1_share", String.valueOf(level1Id));
                map.put("behaviourkey", "lv1share");
                MobclickAgent.onEvent(context, AppConstants.currentEventId, map);

                HashMap<String, String> totalMap = new HashMap<>();
                totalMap.put("behaviourkey", "lv1share");
                MobclickAgent.onEvent(context, AppConstants.totalEventId, totalMap);
                break;
            default:
                break;
        }
    }


    /**
     * Builds one banner page per item: the image URL goes into the image view, and the play
     * overlay is made visible only for video items.
     */
    class CustomViewHolder implements BannerViewHolder<ImageAndVideoData> {

        @Override
        public View createView(Context context, int position, ImageAndVideoData data) {
            // 返回页面布局
            View view = View.inflate(context, R.layout.banner_video_image, null);
            ImageView image = view.findViewById(R.id.image);
            ImageView play = view.findViewById(R.id.play);
            Glide.with(context).load(data.getImageUrl()).into(image);
            if (data.getType() == 1) {
                play.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
