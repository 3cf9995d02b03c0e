/*
 * Shows one exhibit-level item inside the AR screen. It loads the item's details and a paged
 * comment tree through ApiRepository, shows its images and videos in two auto-playing banners, and
 * plays its narration through a bound PlayService. Loading starts in onHiddenChanged(false), which
 * onViewCreated also calls. Hiding the fragment tears the screen down again unless the AR or 3D
 * flags in AppConstants show the user only stepped away to those views. commentList, replies and
 * replyPages stay index-aligned, one entry per top-level comment, and most actions also send a
 * detail analytics event keyed by the item id plus a behaviour event.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.CommentData;
import com.ixvefen.http.models.CommentObject;
import com.ixvefen.http.models.Level3Message;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.mesumeguide.MuseumApplication;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.arscan.ARViewModel;
import com.ixvefen.mesumeguide.arscan.Adapter.CommentListViewAdapter;
import com.ixvefen.mesumeguide.arscan.Adapter.ImageAndVideoData;
import com.ixvefen.mesumeguide.activity.home.BigImgActivity;
import com.ixvefen.mesumeguide.activity.home.PlayVideoActivity;
import com.ixvefen.mesumeguide.activity.ar.PlayService;
import com.ixvefen.mesumeguide.common.CommentDialogFragment;
import com.ixvefen.mesumeguide.common.ShareDialogFragment;
import com.ixvefen.mesumeguide.common.TipDialog;
import com.ixvefen.mesumeguide.common.BaseFragment;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.DensityUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.ixvefen.mesumeguide.util.SoundPlayer;
import com.ixvefen.mesumeguide.view.ExpandableTextView;
import com.ixvefen.mesumeguide.view.SeekBar;
import com.ixvefen.mesumeguide.view.SqureImageView;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.observers.DisposableSingleObserver;

import org.greenrobot.eventbus.EventBus;

//第三层消息界面
public class Level3MessageFragment extends BaseFragment implements CommentDialogFragment.CommentDialogListener, View.OnClickListener {
    /**
     * Taken from the activity in onViewCreated, so it is shared with the host. Its open-item value
     * supplies currentId, and the 3D button passes it currentId as the path.
     */
    private ARViewModel viewModel;
    private SwipeToLoadLayout swipeToLoadLayout; //下拉刷新
    private ExpandableListView swipeTarget; //评论区
    private ExpandableTextView exhibitContent;//展品文字信息
    private CommentListViewAdapter commentListViewAdapter; //评论区Adapter
    /**
     * 1-based number of the next top-level comment page. getComment treats 1 as a fresh load and
     * clears the lists. It is incremented only after a page arrives, so a failed request asks for
     * the same page again.
     */
    private int index;
    /**
     * Top-level comments requested per page. It is also the starting capacity of commentList, and
     * a local of the same name hides it inside commentDialogInterface.
     */
    private int size = 20;
    private SqureImageView imageViewPlayAudio; //播放音频
    private ImageView imageViewCollect; //收藏按钮
    private ImageView imageViewThreeD; //点击查看3D模型
    private ImageView arImageViewButton; //查看AR
    private LinearLayout linearLayout;
    private TextView textViewTreasureHunt; //寻宝
    private LinearLayout.LayoutParams layout; //图片和视频
    private int museumId; //博物馆id1
    private Banner image_banner_left;
    private Banner image_banner_right;
    private TextView shareView; //分享

    private TextView textViewReward; //打赏
    private TextView textViewExhibitName; //展品名称

    private SeekBar seekBar;
    private TextView textViewDialect; //切换方言或普通话
    private TextView backView; //返回
    /**
     * True when a tap on the play button starts or resumes audio, false while audio is playing and
     * the next tap pauses.
     */
    private boolean playSound = true; //播放声音
    /**
     * True when the next start must first give the service currentAudioUrl. The first play clears
     * it, and a language switch or a hide sets it again.
     */
    private boolean pauseSound = true; //暂停声音
    /**
     * True while the dialect track is selected. onClick flips it before choosing currentAudioUrl,
     * the label, the duration and the description.
     */
    private boolean audioSound = false; //普通话与方言切换
    /**
     * Sent with every request. For share links, values 1, 2 and 3 pick the fallback path.
     */
    private int selectType; //区分活动，展览

    /**
     * Image URLs only, in server order. The banner click handlers turn a banner position into an
     * index here for the full-screen viewer.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Filled with videos first, then images. getMessage reverses it in place after handing it to
     * the left banner, so the click handlers index the reversed order.
     */
    private ArrayList<ImageAndVideoData> bannerItems = new ArrayList<>(15);
    /**
     * Replies for each top-level comment, index-aligned with commentList. A list may end with a
     * placeholder row (id -1, parentId -1, showMore true) whose tap loads more replies.
     */
    final List<LinkedList<CommentObject>> replies = new ArrayList<>();
    /**
     * Next reply page per top-level comment, index-aligned with replies and starting at 1.
     */
    final List<Integer> replyPages = new ArrayList<>();
    /**
     * Child fragment manager, cached on the first onClick that gets past the back button.
     */
    private FragmentManager fragmentManager = null;
    private TextView textViewStartaudio; //开始播放时间
    private TextView textViewEndaudio; //结束播放时间
    private LinearLayout linearLayout_audio; //音频布局
    /**
     * Length in milliseconds of the selected track, used to turn playback progress into a
     * percentage. While it is 0 the progress bar is not moved.
     */
    private long audioDuration; //音频长度
    /**
     * Nickname of the comment last tapped. commentDialogInterface copies it into a new reply's
     * replyMemberNickName.
     */
    private String nickName; //回复人名字
    /**
     * Top-level comments, one per expandable group. The adapter reads this list directly.
     */
    private List<CommentObject> commentList = new ArrayList<>(size);
    /**
     * Starts from the "currentId" argument and is later replaced by any non-null id the view model
     * publishes.
     */
    int currentId; //当前id
    /**
     * Null until getMessage succeeds. Until then onClick ignores every button except back, and the
     * like listener does nothing.
     */
    private Level3Message.DataBean level3Data;
    private TextView likeExhibitionTextView;
    private LikeButton likeExhibitionButton;
    private String dialectUrl; //方言音频
    private String audioUrl; //播放音频
    /**
     * Whichever of audioUrl or dialectUrl the play button loads on a fresh start.
     */
    private String currentAudioUrl; //当前播放音频
    /**
     * Null until the service connection arrives, so every use checks it first.
     */
    private PlayService msgService;
    /**
     * Formats millisecond counts as minutes and seconds. It is created in onCreate, before any
     * view callback runs.
     */
    private SimpleDateFormat sdf;
    /**
     * Kept as a field so onHiddenChanged can dispose a pending page request when the fragment is
     * hidden.
     */
    private DisposableSingleObserver<CommentData.DataBean> commentObserver;  //评论相关
    private DisposableSingleObserver<Level3Message.DataBean> messageObserver; //三层数据相关

    /**
     * Inflated once in initView and added as the list's first row. exhibitContent is added to it
     * on each show and removed on each hide.
     */
    private LinearLayout headerView; //展品三层数据头部

    //绑定监听
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to PlayService.PlayBinder to reach the service. Progress
            // callbacks only begin once the listener is registered here, not when bindService is
            // called.
            msgService = ((PlayService.PlayBinder) service).getService();
            msgService.setProgressListener(progressListener);
        }
    };

    //播放回调
    private PlayService.PlayProgressListener progressListener = new PlayService.PlayProgressListener() {


        @SuppressLint("SetTextI18n")
        @Override
        public void onComplete() {
            // Playback callbacks can arrive after the activity starts finishing. Returning early
            // avoids touching views that are going away.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // At the end of a track the bar and start time go back to zero and the play icon
            // returns.
            seekBar.setMyProgress(0);
            textViewStartaudio.setText("00:00");
            Glide.with(context).load(R.drawable.play).into(imageViewPlayAudio);
            // playSound goes back to true but pauseSound stays false, so the next tap takes the
            // resume branch and calls play() without setting the URL again.
            playSound = true;

        }


        @Override
        public void onProgress(int progress) {
            // Same guard as onComplete, for each progress tick.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (audioDuration > 0) {
                // The percentage comes from progress*100/audioDuration. For example, 30000 ms into
                // a 120000 ms track gives 25.
                seekBar.setMyProgress((int) (progress * 100 / audioDuration));
            }
            // The elapsed milliseconds are shown in the mm:ss format made in onCreate.
            textViewStartaudio.setText(sdf.format(progress));

        }

        @Override
        public void onDuration(int time) {
            // The service reports the real track length, which replaces the value set by
            // getMessage or the dialect switch.
            audioDuration = time;
        }

        @Override
        public void onBufferUpdate(int progress) {



        }


    };

    //banner点击播放图片或视频
    private void bannerListen() {
        // The left banner shows pages in server order, but bannerItems has been reversed by the
        // time a click arrives. An empty list means nothing has loaded yet.
        image_banner_left.setOnBannerClickListener((view, position) -> {
            if (bannerItems.size() == 0) {
                return;
            }
            // Turns a left-banner position into an index of the reversed list. With videos V1 V2
            // and images I1 I2 I3 the reversed list is I3 I2 I1 V2 V1, so position 0 gives
            // listIndex 5-0-1 = 4 (V1), and position 2 gives listIndex 2 (I1).
            int listIndex = bannerItems.size() - position - 1;
            if (bannerItems.get(listIndex).getType() == 1) {
                // If narration is playing, the simulated tap on the play button pauses it before
                // the video screen opens.
                if (msgService != null && !playSound) {
                    imageViewPlayAudio.performClick();
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("lv3_video_detail", String.valueOf(currentId));
                hashMap.put("behaviourkey", "video");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                hashMap1.put("behaviourkey", "video");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
                // Type 1 entries are videos; their video URL goes to PlayVideoActivity under the
                // "video" extra.
                startActivity(new Intent(context, PlayVideoActivity.class).putExtra("video", bannerItems.get(listIndex).getVideoUrl()));

            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("lv3_viewpicture_detail", String.valueOf(currentId));
                hashMap.put("behaviourkey", "viewpicture");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                hashMap1.put("behaviourkey", "viewpicture");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
                // The reversed list starts with the images, last first, so index i holds image
                // count-i-1 of the extra list, which holds images only.
                startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls).putExtra("location", imageUrls.size() - listIndex - 1));
            }
        });
        // The right banner was given the reversed list, so its position indexes bannerItems
        // directly.
        image_banner_right.setOnBannerClickListener((view, position) -> {
            if (bannerItems.size() == 0) {
                return;
            }
            if (bannerItems.get(position).getType() == 1) {
                // Same pause-before-video step as the left banner.
                if (msgService != null && !playSound) {
                    imageViewPlayAudio.performClick();
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("lv3_video_detail", String.valueOf(currentId));
                hashMap.put("behaviourkey", "video");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                hashMap1.put("behaviourkey", "video");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
                startActivity(new Intent(context, PlayVideoActivity.class).putExtra("video", bannerItems.get(position).getVideoUrl()));

            } else {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("lv3_viewpicture_detail", String.valueOf(currentId));
                hashMap.put("behaviourkey", "viewpicture");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                hashMap1.put("behaviourkey", "viewpicture");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
                // Maps the reversed position back to server order. In the example above, position
                // 0 is I3, and location 3-0-1 = 2 selects I3 in imageUrls.
                startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls).putExtra("location", imageUrls.size() - position - 1));
            }
        });
    }

    //三层数据收藏
    private void collectLevel3() {
        // Without a token the login screen opens and no request is sent.
        if (TextUtils.isEmpty(AppConstants.userToken)) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            DisposableSingleObserver<NoReturn> singleObserver = new DisposableSingleObserver<NoReturn>() {

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ErrorToaster.showError(e, context);

                }

                @Override
                public void onSuccess(NoReturn dataBean) {
                    // The flag flips only after the server confirms. The request below carried the
                    // state before the flip, and the icon follows the new state.
                    level3Data.setFavorite(!level3Data.isFavorite());
                    if (level3Data.isFavorite()) {
                        Glide.with(context).load(R.drawable.collect_ed).into(imageViewCollect);
                    } else {
                        Glide.with(context).load(R.drawable.collect).into(imageViewCollect);
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("lv3_collect_detail", String.valueOf(currentId));
                    hashMap.put("behaviourkey", "collect");
                    MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                    HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                    hashMap1.put("behaviourkey", "collect");
                    MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
                }

            };
            // Sends the current favorite flag with the item id and selectType. The server's answer
            // drives the flip in onSuccess.
            ApiRepository.getInstance().postLevel3Collect(singleObserver, level3Data.isFavorite(), currentId, selectType);
        }
    }

    //评论监听
    private void commentListen() {
        // Child rows are either real replies or the placeholder row that requests more replies for
        // its group.
        swipeTarget.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Recorded for every child tap, including the placeholder row, whose nickname is
            // empty.
            nickName = replies.get(groupPosition).get(childPosition).getNickname();
            // Placeholder rows built in this class carry parentId -1. Any other value is handled
            // as a real reply and opens the reply dialog.
            if (replies.get(groupPosition).get(childPosition).getParentId() != -1) {
                // With no signed-in user, a need_login code is posted on the EventBus for another
                // listener. The click is still consumed.
                if (AppConstants.userInfo == null) {
                    EventBus.getDefault().post(new LabeledCode("need_login", 5002002));
                    return true;
                }
                FragmentManager fragmentManager = getChildFragmentManager();
                // The dialog gets the tapped reply's id as parent, plus the group index. Its
                // result comes back through commentDialogInterface.
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(replies.get(groupPosition).get(childPosition).getId(), currentId, selectType, groupPosition);
                commentDialogFragment.show(fragmentManager, "CommentDialogFragment");
                commentDialogFragment.setCommentDialogListener(this);
            } else {
                // A placeholder tap requests page replyPages[group] of replies, 3 per page, under
                // the group's top-level comment id.
                ApiRepository.getInstance().loadComments(new DisposableSingleObserver<CommentData.DataBean>() {

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ErrorToaster.showError(e, context);


                    }

                    @Override
                    public void onSuccess(CommentData.DataBean dataBean) {
                        // The trailing placeholder is dropped before the new page is appended, so
                        // that at most one placeholder exists and it stays last. The size check
                        // covers an empty list.
                        if (replies.get(groupPosition).size() - 1 >= 0) {
                            replies.get(groupPosition).remove(replies.get(groupPosition).size() - 1);
                        }

                        replies.get(groupPosition).addAll(dataBean.getRecords());
                        // A new placeholder is added only when the page had records. An empty page
                        // therefore removes the "more" row for good.
                        if (dataBean.getRecords().size() != 0) {
                            CommentObject commentObject = new CommentObject();
                            commentObject.setAvatar("");
                            commentObject.setId(-1);
                            commentObject.setContent("");
                            commentObject.setCreateTime(System.currentTimeMillis());
                            commentObject.setNickname("");
                            commentObject.setParentId(-1);
                            commentObject.setReplyMemberNickName("");
                            commentObject.setStar(-1);
                            commentObject.setShowMore(true);
                            replies.get(groupPosition).add(commentObject);
                        }

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("lv3_viewcomment_detail", String.valueOf(currentId));
                        hashMap.put("behaviourkey", "viewcomment");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                        HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                        hashMap1.put("behaviourkey", "viewcomment");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);

                        // Replaces the page counter at the same index, for example 1 becomes 2, so
                        // the next tap asks for the following page.
                        int pageIndex = replyPages.get(groupPosition) + 1;
                        replyPages.remove(groupPosition);
                        replyPages.add(groupPosition, pageIndex);

                        updateComment();
                    }

                }, currentId, replyPages.get(groupPosition), 3, selectType, commentList.get(groupPosition).getId());
            }
            return true;
        });
        // A group tap opens the reply dialog for that top-level comment. Returning true stops the
        // list from collapsing or expanding the group.
        swipeTarget.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            onReplayCommentParent(commentList.get(groupPosition), groupPosition);
            return true;
        });
    }

    //获取评论
    private void getComment() {

        commentObserver = new DisposableSingleObserver<CommentData.DataBean>() {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Both spinners stop on failure, because this observer serves both refresh and
                // load-more.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ErrorToaster.showError(e, context);


            }

            @Override
            public void onSuccess(CommentData.DataBean dataBean) {
                // When index is 1, all three aligned lists are cleared together before the new
                // page is added, and the refresh spinner stops. Other pages only stop the
                // load-more spinner.
                if (index == 1) {
                    replies.clear();
                    replyPages.clear();
                    commentList.clear();
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                commentList.addAll(dataBean.getRecords());
                for (CommentObject record : dataBean.getRecords()) {
                    // Sub-comments are copied into a LinkedList because new replies are inserted
                    // at the front and the placeholder is removed from the end.
                    LinkedList<CommentObject> subComments = new LinkedList<>(record.getSubComments());
                    // Only comments that already have replies get a placeholder row.
                    if (record.getSubComments().size() > 0) {
                        CommentObject commentObject = new CommentObject();
                        commentObject.setAvatar("");
                        commentObject.setId(-1);
                        commentObject.setContent("");
                        commentObject.setCreateTime(System.currentTimeMillis());
                        commentObject.setNickname("");
                        commentObject.setParentId(-1);
                        commentObject.setReplyMemberNickName("");
                        commentObject.setStar(-1);
                        commentObject.setShowMore(true);
                        subComments.add(commentObject);
                    }
                    replies.add(subComments);
                    // Each new group starts at reply page 1. This keeps replyPages aligned with
                    // replies.
                    replyPages.add(1);

                }
                updateComment();
                // Advances only on success. For example, a fresh load requests page 1 and the next
                // load-more requests page 2.
                index++;
            }

        };
        // Parent id -1 asks for top-level comments, size of them per page.
        ApiRepository.getInstance().loadComments(commentObserver, currentId, index, size, selectType, -1);
    }

    //view初始化
    private void initView(View view) {
        // Both banners share these parameters. MATCH_PARENT with weight 1 makes them split
        // linearLayout equally along its orientation.
        layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.weight = 1;
        textViewTreasureHunt = view.findViewById(R.id.textView_treasurehunt);
        textViewReward = view.findViewById(R.id.textView_reward);
        likeExhibitionTextView = view.findViewById(R.id.like_exhibition_text_view);
        likeExhibitionButton = view.findViewById(R.id.like_exhibition_button);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeTarget = view.findViewById(R.id.swipe_target);
        imageViewCollect = view.findViewById(R.id.imageView_collect);
        imageViewThreeD = view.findViewById(R.id.imageViewThreeD);
        arImageViewButton = view.findViewById(R.id.imageViewAR);
        linearLayout = view.findViewById(R.id.linearLayout_imagevideo);
        textViewExhibitName = view.findViewById(R.id.textView_exhibit_name);
        imageViewPlayAudio = view.findViewById(R.id.imageViewPlayAudio);
        seekBar = view.findViewById(R.id.seekBar);
        textViewStartaudio = view.findViewById(R.id.textView_startaudio);
        textViewEndaudio = view.findViewById(R.id.textView_endaudio);
        textViewDialect = view.findViewById(R.id.textView_dialect);
        linearLayout_audio = view.findViewById(R.id.linearLayout_audio);
        // In child mode the dialect button starts with the child label instead of the layout's
        // text.
        if (AppConstants.isChild) {
            textViewDialect.setText(R.string.child_format);
        }
        backView = view.findViewById(R.id.textView_back);
        backView.setOnClickListener(this);
        shareView = view.findViewById(R.id.imageView_share ); //分享
        shareView.setOnClickListener(this);
        view.findViewById(R.id.textView_comment).setOnClickListener(this); //我想说
        view.findViewById(R.id.imageView_top).setOnClickListener(this);
        // Inflated without a parent because it becomes a list header, not part of the fragment
        // layout.
        headerView = (LinearLayout) View.inflate(context, R.layout.item_level3_mesage_header, null);
        arImageViewButton.setOnClickListener(this);
        imageViewPlayAudio.setOnClickListener(this);
        textViewDialect.setOnClickListener(this);
        textViewReward.setOnClickListener(this);
        imageViewThreeD.setOnClickListener(this);
        imageViewCollect.setOnClickListener(this);
        textViewTreasureHunt.setOnClickListener(this);
        likeExhibitionButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Taps before the item data has loaded are ignored.
                if (level3Data != null) {
                    SoundPlayer.playButton();
                    // Without a token the visual toggle is undone and the login screen opens.
                    if (TextUtils.isEmpty(AppConstants.userToken)) {
                        likeExhibitionButton.setLiked(false);
                        startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // The analytics events are sent as soon as the request starts, whatever
                        // its outcome.
                        likeLevel3Message();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("lv3_like_detail", String.valueOf(currentId));
                        hashMap.put("behaviourkey", "like");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                        HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                        hashMap1.put("behaviourkey", "like");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
                    }
                }

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                SoundPlayer.playButton();
                // Tapping a liked button checks it again, so a like cannot be withdrawn from here.
                likeExhibitionButton.setLiked(true);

            }
        });
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        swipeTarget.addHeaderView(headerView);

        swipeTarget.setAdapter(commentListViewAdapter);
        // Removes the group and child arrows and makes child dividers transparent.
        swipeTarget.setChildIndicator(null);
        swipeTarget.setGroupIndicator(null);
        swipeTarget.setChildDivider(getResources().getDrawable(R.color.colorTransparent));

    }

    //点赞展览
    private void likeLevel3Message() {
        // Same login guard as the like listener, for calls that reach here directly.
        if (TextUtils.isEmpty(AppConstants.userToken)) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            // An item already liked sends nothing, so the request below always sends isLike as
            // false.
            if (level3Data.isLike()) {
                return;
            }
            // The raised count is shown before the server answers. The stored star count changes
            // only on success.
            likeExhibitionTextView.setText(String.valueOf(level3Data.getStar() + 1));
            DisposableSingleObserver<NoReturn> singleObserver = new DisposableSingleObserver<NoReturn>() {

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ErrorToaster.showError(e, context);
                    // On failure the displayed count is rebuilt from the unchanged stored count.
                    likeExhibitionTextView.setText(String.valueOf(level3Data.getStar()));

                }

                @Override
                public void onSuccess(NoReturn dataBean) {
                    // Flips the flag and adjusts the stored count. For example, 7 stars and not
                    // liked becomes 8 stars and liked, and the button is set to match.
                    level3Data.setLike(!level3Data.isLike());
                    if (level3Data.isLike()) {
                        level3Data.setStar(level3Data.getStar() + 1);
                        likeExhibitionButton.setLiked(level3Data.isLike());
                    } else {
                        level3Data.setStar(level3Data.getStar() - 1);
                        likeExhibitionButton.setLiked(level3Data.isLike());
                    }
                }

            };
            ApiRepository.getInstance().postCommentLike(singleObserver, currentId, null, level3Data.isLike(), selectType);
        }
    }

    //创建对象传参
    public static Level3MessageFragment newInstance(int currentId, int museumId, int selectType) {
        // onCreate reads these keys back. museumId is stored under "level1Id".
        Level3MessageFragment fragment = new Level3MessageFragment();
        Bundle args = new Bundle();
        args.putInt("level1Id", museumId);
        args.putInt("select_type", selectType);
        args.putInt("currentId", currentId);
        fragment.setArguments(args);
        return fragment;
    }

    //我想说（回复一级评论）
    private void onReplayCommentParent(CommentObject record, int groupPosition) {
        // The child fragment manager ties the dialog to this fragment. The listener is set right
        // after show, and nickName is kept for the reply's reply-to name.
        FragmentManager fragmentManager = getChildFragmentManager();
        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(record.getId(), currentId, selectType, groupPosition);
        commentDialogFragment.show(fragmentManager, "CommentDialogFragment");
        commentDialogFragment.setCommentDialogListener(this);
        nickName = record.getNickname();
    }

    //播放AR
    private void playAR() {
        // AR opens only when the AR video URL is non-empty and the follow mode is off. getMessage
        // uses the same test to show the AR button.
        if (!TextUtils.isEmpty(level3Data.getArVideo().getUrl())) {
            if (!level3Data.getArParam().isIsFollow()) {
                // These flags make onHiddenChanged skip its reset while this fragment is hidden
                // for AR. They are cleared the next time it is shown.
                AppConstants.arMode = 1;
                AppConstants.arActive = true;
                // Copies the item's AR video and placement values into the record posted on the
                // EventBus below.
                MuseumResource.DataBean.RecordsBean.ChildBean data = new MuseumResource.DataBean.RecordsBean.ChildBean();
                data.setFollow(false);
                data.setTakePhoto(level3Data.getArParam().isIsTakePhoto());
                data.setArVideo(level3Data.getArVideo());
                data.setLv3Id(level3Data.getExhibitId());
                data.setLv3Name(level3Data.getName());
                data.setX(level3Data.getArParam().getX());
                data.setY(level3Data.getArParam().getY());
                data.setZ(level3Data.getArParam().getZ());
                data.setScale(level3Data.getArParam().getScale());
                // Narration is paused and the play icon restored before AR starts.
                Glide.with(context).load(R.drawable.play).into(imageViewPlayAudio);
                if (msgService != null) {
                    msgService.pause();
                }
                EventBus.getDefault().post(data);
            }
        }
    }

    //  刷新加载
    private void refreshLoadListen() {
        swipeToLoadLayout.setOnRefreshListener(() -> {
            // A pull-to-refresh restarts at page 1, and getComment clears the old lists when that
            // page arrives. Load-more is enabled again.
            index = 1;
            getComment();
            swipeToLoadLayout.setLoadMoreEnabled(true);
        });
        swipeToLoadLayout.setOnLoadMoreListener(() -> {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("lv3_viewcomment_detail", String.valueOf(currentId));
            hashMap.put("behaviourkey", "viewcomment");
            MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
            HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
            hashMap1.put("behaviourkey", "viewcomment");
            MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
            // Load-more asks for page index, which getComment advanced after the previous page.
            getComment();

        });

    }

    //修改评论
    final void updateComment() {
        // After the data changes, every group is expanded, so replies are always visible. Group
        // taps are consumed, so groups stay open.
        commentListViewAdapter.notifyDataSetChanged();
        for (int i = 0; i < commentListViewAdapter.getGroupCount(); i++) {
            swipeTarget.expandGroup(i);
        }
    }

    //我想说接口回调
    @Override
    public void commentDialogInterface(int parentId, String content, int groupPosition, int childPosition, int id) {
        // parentId -1 marks a new top-level comment from the comment button. It is built locally
        // from the id the dialog returns instead of reloading the page.
        if (parentId == -1) {
            // Taken before the add, so it equals the new group's index.
            int size = commentList.size();
            CommentObject commentObject = new CommentObject();
            commentObject.setId(id);
            // Uses the signed-in user's nickname, or the localized "you" string when there is no
            // user info.
            if (AppConstants.userInfo != null) {
                commentObject.setNickname(AppConstants.userInfo.getNickname());
            } else {
                commentObject.setNickname(context.getString(R.string.you));
            }
            commentObject.setCreateTime(System.currentTimeMillis());
            commentObject.setContent(content);
            commentObject.setReplyMemberNickName("");
            commentObject.setSubComments(new ArrayList<>());
            // An empty reply list and a page counter keep replies and replyPages aligned with
            // commentList.
            replies.add(new LinkedList<>());
            replyPages.add(1);
            commentList.add(commentObject);
            updateComment();
            // Moves the list toward the new comment at the end.
            swipeTarget.setSelection(size);
        } else {
            // Any other parentId is a reply. Its reply-to name comes from nickName, saved when the
            // dialog opened.
            CommentObject commentObject = new CommentObject();
            commentObject.setId(id);
            commentObject.setParentId(parentId);
            if (AppConstants.userInfo != null) {
                commentObject.setNickname(AppConstants.userInfo.getNickname());
            } else {
                commentObject.setNickname(context.getString(R.string.you));
            }
            commentObject.setCreateTime(System.currentTimeMillis());
            commentObject.setReplyMemberNickName(nickName);
            commentObject.setContent(content);
            // The reply goes to the front of the list at childPosition. It shows first, and any
            // trailing placeholder stays last.
            replies.get(childPosition).add(0, commentObject);
            updateComment();
        }

    }

    //获取三层信息
    public void getMessage() {
        messageObserver = new DisposableSingleObserver<Level3Message.DataBean>() {

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                swipeToLoadLayout.setRefreshing(false);
                // On failure, null is passed to setOpenLevel3Message and the result is observed
                // with a no-op callback. This needs a non-null activity.
                viewModel.setOpenLevel3Message(null).observe(Objects.requireNonNull(getActivity()), integer -> {

                });
                ErrorToaster.showError(e, context);


            }

            @Override
            public void onSuccess(Level3Message.DataBean dataBean) {
                // An empty body is handled the same way as a failure, and nothing on screen is
                // filled in.
                if (dataBean == null) {
                    viewModel.setOpenLevel3Message(null).observe(Objects.requireNonNull(getActivity()), integer -> {

                    });
                    return;
                }
                level3Data = dataBean;
                // The time display and bar restart at zero. The end time and audioDuration use the
                // mandarin track's length, since loading always starts on that track.
                textViewStartaudio.setText(sdf.format(0));
                seekBar.setMyProgress(0);
                textViewEndaudio.setText(sdf.format(dataBean.getAudio().getDuration()));
                // The 3D URL is stored globally; the 3D button's visibility below is read back
                // from it.
                AppConstants.fbx3dUrl = dataBean.getFbx3D();
                audioDuration = level3Data.getAudio().getDuration();
                // The AR button uses the same condition as playAR: an AR video URL exists and
                // follow mode is off.
                if (!TextUtils.isEmpty(level3Data.getArVideo().getUrl())) {
                    if (!level3Data.getArParam().isIsFollow()) {
                        arImageViewButton.setVisibility(View.VISIBLE);
                    } else {
                        arImageViewButton.setVisibility(View.GONE);
                    }
                } else {
                    arImageViewButton.setVisibility(View.GONE);
                }
                if (dataBean.isFavorite()) {
                    Glide.with(context).load(R.drawable.collect_ed).into(imageViewCollect);
                } else {
                    Glide.with(context).load(R.drawable.collect).into(imageViewCollect);
                }
                if (TextUtils.isEmpty(AppConstants.fbx3dUrl)) {
                    imageViewThreeD.setVisibility(View.GONE);
                } else {
                    imageViewThreeD.setVisibility(View.VISIBLE);
                }
                // The media list is rebuilt on each load. imageUrls is cleared in
                // onHiddenChanged instead.
                bannerItems.clear();
                // Videos go in first as type 1, then images as type 0. imageUrls receives the
                // images in the same order, which the banner click index math relies on.
                for (Level3Message.DataBean.VideoBeanX video : dataBean.getVideo()) {
                    ImageAndVideoData imageAndVideoData = new ImageAndVideoData();
                    imageAndVideoData.setType(1);
                    imageAndVideoData.setImageUrl(video.getThumbnail().getUrl());
                    imageAndVideoData.setVideoUrl(video.getVideo().getUrl());
                    bannerItems.add(imageAndVideoData);
                }
                for (Level3Message.DataBean.ImagesBean images : dataBean.getImages()) {
                    ImageAndVideoData imageAndVideoData = new ImageAndVideoData();
                    imageAndVideoData.setType(0);
                    imageAndVideoData.setImageUrl(images.getUrl());
                    bannerItems.add(imageAndVideoData);
                    imageUrls.add(images.getUrl());
                }
                // New banner views are made on each load. A hide removes every view from
                // linearLayout, so they do not pile up across shows.
                image_banner_left = new Banner(context);
                image_banner_right = new Banner(context);
                image_banner_left.setLayoutParams(layout);
                image_banner_right.setLayoutParams(layout);
                image_banner_left.setBannerStyle(1);
                image_banner_right.setBannerStyle(1);
                linearLayout.addView(image_banner_left);
                linearLayout.addView(image_banner_right);
                // Click listeners are attached before the banners start.
                bannerListen();
                image_banner_left.setAutoPlay(true)
                        .setPages(bannerItems, new CustomViewHolder())
                        .setDelayTime(3000)
                        .start();
                // Reversed after the left banner is set up, so the right banner starts from the
                // last image. The click handlers index bannerItems in this reversed order.
                Collections.reverse(bannerItems);
                image_banner_right.setAutoPlay(true)
                        .setPages(bannerItems, new CustomViewHolder())
                        .setDelayTime(3000)
                        .start();
                textViewExhibitName.setText(dataBean.getName());
                exhibitContent.setText(dataBean.getDescription());
                // Both track URLs are read here. currentAudioUrl starts on the mandarin one.
                dialectUrl = dataBean.getAudio().getDialect().getUrl();
                audioUrl = dataBean.getAudio().getMandarin().getUrl();
                // The whole audio row follows the mandarin URL only. The dialect button follows
                // the dialect URL on its own.
                boolean mandarinAudioGone;
                if (TextUtils.isEmpty(dialectUrl)) {
                    textViewDialect.setVisibility(View.GONE);
                } else {
                    textViewDialect.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(audioUrl)) {
                    mandarinAudioGone = true;
                    imageViewPlayAudio.setVisibility(View.GONE);
                } else {
                    mandarinAudioGone = false;
                    imageViewPlayAudio.setVisibility(View.VISIBLE);
                }
                if (mandarinAudioGone) {
                    linearLayout_audio.setVisibility(View.GONE);
                } else {
                    linearLayout_audio.setVisibility(View.VISIBLE);
                }
                currentAudioUrl = audioUrl;
                // The treasure and reward buttons appear only when the item enables them.
                if (dataBean.isTreasure()) {
                    textViewTreasureHunt.setVisibility(View.VISIBLE);
                } else {
                    textViewTreasureHunt.setVisibility(View.GONE);
                }
                if (dataBean.isReward()) {
                    textViewReward.setVisibility(View.VISIBLE);
                } else {
                    textViewReward.setVisibility(View.GONE);
                }
                likeExhibitionButton.setLiked(dataBean.isLike());
                likeExhibitionTextView.setText(String.valueOf(dataBean.getStar()));
                // The header stays hidden until item data is in place.
                headerView.setVisibility(View.VISIBLE);
            }

        };
        ApiRepository.getInstance().loadLevel3Message(messageObserver, currentId, selectType);
    }

    //fragment绑定
    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives later,
        // which is why msgService is checked before each use.
        Intent intent = new Intent(context, PlayService.class);
        Objects.requireNonNull(getActivity()).bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    //点击监听
    @Override
    public void onClick(View v) {
        SoundPlayer.playButton();
        // Back is handled before the level3Data check, so it works while data is still loading. It
        // also stops the audio.
        if (v.getId() == R.id.textView_back) {
            viewModel.setOpenLevel3Message(null);
            if (msgService != null) {
                msgService.stop();
            }
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        // Every other button needs loaded item data.
        if(level3Data == null){
            return;
        }
        switch (v.getId()) {
            case R.id.textView_treasurehunt:
                HashMap<String, String> hashMap_treasurehunt = new HashMap<>();
                hashMap_treasurehunt.put("lv3_taobaoke_detail", String.valueOf(currentId));
                hashMap_treasurehunt.put("behaviourkey", "taobaoke");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap_treasurehunt);
                HashMap<String, String> hashMap1_treasurehunt = new HashMap<>(); //用户行为
                hashMap1_treasurehunt.put("behaviourkey", "taobaoke");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1_treasurehunt);
                // The treasure dialog receives museumId from the "level1Id" argument.
                TreasureFragment treasureFragment = TreasureFragment.newInstance(museumId);
                treasureFragment.show(fragmentManager, "CommentDialogFragment");
                break;
            case R.id.textView_reward:
                HashMap<String, String> hashMap_tip = new HashMap<>();
                hashMap_tip.put("lv3_tip_detail", String.valueOf(currentId));
                hashMap_tip.put("behaviourkey", "tip");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap_tip);
                HashMap<String, String> hashMap1_tip = new HashMap<>(); //用户行为
                hashMap1_tip.put("behaviourkey", "tip");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1_tip);
                TipDialog tipFragment = TipDialog.newInstance();
                tipFragment.show(fragmentManager, "TipFragment");
                break;
            case R.id.imageViewThreeD:
                // arActive keeps onHiddenChanged from resetting the screen while the 3D view is
                // open. The view model gets the item id and a back flag.
                AppConstants.arActive = true;
                viewModel.setThreePath(currentId);
                viewModel.setCanBack(true);
                HashMap<String, String> hashMap_threed = new HashMap<>();
                hashMap_threed.put("lv3_3D_detail", String.valueOf(currentId));
                hashMap_threed.put("behaviourkey", "3D");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap_threed);
                HashMap<String, String> hashMap1_threed = new HashMap<>(); //用户行为
                hashMap1_threed.put("behaviourkey", "3D");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1_threed);
                break;
            case R.id.imageView_share:
                // A server-provided share link wins. Otherwise one is built from selectType, and
                // any other type keeps the empty value.
                String shareLink = level3Data.getShareLink();
                if (TextUtils.isEmpty(shareLink)) {
                    if (selectType == 1) {
                        shareLink = "https://museum.example/mob/exhibit/detail2?exhibit_id=" + currentId;
                    } else if (selectType == 3) {
                        shareLink = "https://museum.example/mob/exhibit/wenchuang_detail?exhibit_id=" + currentId;
                    } else if (selectType == 2) {
                        shareLink = "https://museum.example/mob/exhibit/socialEducation_detail?exhibit_id=" + currentId;
                    }
                }
                // The share image is the first image URL, or an empty string when the item has
                // none.
                ShareDialogFragment shareDialogFragment = ShareDialogFragment
                        .newInstance(level3Data.getName(), shareLink, level3Data.getImages().size() > 0 ? level3Data.getImages().get(0).getUrl() : "",
                                level3Data.getDescription(), String.valueOf(currentId));
                shareDialogFragment.show(fragmentManager, "fragment_share_name");
                break;
            case R.id.imageView_collect:
                collectLevel3();
                break;
            case R.id.textView_dialect:
                // The language switch works only once the service is bound.
                if (msgService != null) {
                    audioSound = !audioSound;
                    if (audioSound) {
                        currentAudioUrl = dialectUrl;
                        textViewDialect.setText("普通话");
                        // The alternate description replaces the text only when it is non-empty;
                        // otherwise the current text stays.
                        if (!TextUtils.isEmpty(level3Data.getDescription2())) {
                            exhibitContent.setText(level3Data.getDescription2());
                        }
                        audioDuration = level3Data.getAudio().getDurationDialect();
                        textViewEndaudio.setText(sdf.format(audioDuration));

                    } else {
                        currentAudioUrl = audioUrl;
                        if (AppConstants.isChild) {
                            textViewDialect.setText(R.string.child_format);
                        } else {
                            textViewDialect.setText("方言版");
                        }

                        // The dialect analytics events are sent only when switching back to the
                        // mandarin track.
                        HashMap<String, String> hashMap_dialect = new HashMap<>();
                        hashMap_dialect.put("lv3_dialect_detail", String.valueOf(currentId));
                        hashMap_dialect.put("behaviourkey", "dialect");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap_dialect);
                        HashMap<String, String> hashMap1_dialect = new HashMap<>(); //用户行为
                        hashMap1_dialect.put("behaviourkey", "dialect");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1_dialect);
                        audioDuration = level3Data.getAudio().getDuration();
                        textViewEndaudio.setText(sdf.format(audioDuration));
                        if (!TextUtils.isEmpty(level3Data.getDescription())) {
                            exhibitContent.setText(level3Data.getDescription());
                        }
                    }
                    // Setting both flags makes the simulated tap below take the fresh-start
                    // branch, which calls setUrl with the new currentAudioUrl and then play. So a
                    // switch always stops the old track and starts the new one.
                    pauseSound = true;
                    playSound = true;
                    msgService.stop();
                    imageViewPlayAudio.performClick();
                }
                break;
            case R.id.imageViewPlayAudio:
                if (msgService != null) {
                    // playSound picks between starting and pausing, and pauseSound picks between a
                    // fresh load and a plain resume.
                    if (playSound) {
                        if (pauseSound) {
                            // A fresh start gives the service the selected URL before play.
                            msgService.setUrl(currentAudioUrl);
                            msgService.play();
                            Glide.with(context).load(R.drawable.pause).into(imageViewPlayAudio);
                            pauseSound = false;
                        } else {
                            // A resume only calls play, keeping the URL already in the service.
                            Glide.with(context).load(R.drawable.pause).into(imageViewPlayAudio);
                            msgService.play();
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("lv3_audiostart_detail", String.valueOf(currentId));
                        hashMap.put("behaviourkey", "audiostart");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap);
                        HashMap<String, String> hashMap1 = new HashMap<>(); //用户行为
                        hashMap1.put("behaviourkey", "audiostart");
                        MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1);
                        playSound = false;
                    } else {

                        // Pausing keeps pauseSound false, so the next tap resumes instead of
                        // reloading.
                        msgService.pause();
                        Glide.with(context).load(R.drawable.play).into(imageViewPlayAudio);
                        playSound = true;
                    }
                }
                break;
            case R.id.imageViewAR:
                playAR();
                break;
            case R.id.imageView_top:
                swipeTarget.scrollListBy(0);
                HashMap<String, String> hashMap_returntop = new HashMap<>();
                hashMap_returntop.put("lv3_returntop_detail", String.valueOf(currentId));
                hashMap_returntop.put("behaviourkey", "returntop");
                MobclickAgent.onEvent(context, AppConstants.EVENT_DETAIL, hashMap_returntop);
                HashMap<String, String> hashMap1_returntop = new HashMap<>(); //用户行为
                hashMap1_returntop.put("behaviourkey", "returntop");
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap1_returntop);
                break;
            case R.id.textView_comment:
                // Parent id -1 and group -1 open the dialog for a new top-level comment.
                // commentDialogInterface handles it in its parentId == -1 branch.
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(-1, currentId, selectType, -1);
                commentDialogFragment.show(fragmentManager, "CommentDialogFragment");
                commentDialogFragment.setCommentDialogListener(this);
                break;
            default:
        }
    }

    //fragment创建
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // Without arguments the ids and selectType stay 0.
        if (getArguments() != null) {
            museumId = getArguments().getInt("level1Id");
            selectType = getArguments().getInt("select_type");
            currentId = getArguments().getInt("currentId");
        }

    }


    //通过View填充layout
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_level3_message, container, false);
    }

    //fragment视图与context分离
    @Override
    public void onDetach() {
        // Pairs with the bindService call made in onAttach.
        if (conn != null) {
            context.unbindService(conn);
        }
        super.onDetach();
    }

    //通过hidden监听fragment显示和隐藏
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reset and reload happen only when neither arActive nor arMode 1 is set. Those flags mark
        // a trip to the AR or 3D view, and the screen is left as it was.
        if (!AppConstants.arActive && AppConstants.arMode != 1) { //跳转3D界面
            if (hidden) {
                // Disposing pending requests keeps their callbacks from updating views after the
                // hide.
                if (messageObserver != null) {
                    messageObserver.dispose();
                }//Disposable
                if (commentObserver != null) {
                    commentObserver.dispose();
                }//Disposable
                if(messageObserver != null&&commentObserver != null){
                    messageObserver.dispose();
                    commentObserver.dispose();
                }

                // Audio flags, icon, bar and time return to the fresh-start state for the next
                // item.
                Glide.with(context).load(R.drawable.play).into(imageViewPlayAudio);
                index = 1;
                playSound = true;
                pauseSound = true;
                audioSound = false;
                seekBar.setMyProgress(0);
                textViewStartaudio.setText(sdf.format(0));
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                // Both banners get the now-empty list, so no old pages remain.
                bannerItems.clear();//图片和视频
                if (image_banner_right != null) {
                    image_banner_right.update(bannerItems);
                }
                if (image_banner_left != null) {
                    image_banner_left.update(bannerItems);
                }
                // The content view is removed here, and a new one is inflated on the next show.
                headerView.removeView(exhibitContent);
                replies.clear();
                replyPages.clear();
                swipeToLoadLayout.setLoadMoreEnabled(true);
                // Removes both banner views; getMessage creates new ones.
                linearLayout.removeAllViews();
                if(msgService != null) {
                    msgService.stop();
                }
            } else {
                // The AR button stays hidden until getMessage decides whether to show it.
                arImageViewButton.setVisibility(View.GONE);
                index = 1;
                replies.clear();
                commentList.clear();
                // The adapter is told right after the clear, so old rows do not show while the new
                // page loads.
                commentListViewAdapter.notifyDataSetChanged();
                // Cleared on show, before getMessage adds this item's images.
                imageUrls.clear();
                // A new content view must exist before getMessage runs, because its success
                // handler sets the description on it.
                exhibitContent = (ExpandableTextView) View.inflate(context, R.layout.item_level3_message_content, null);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 10dp top margin is converted to pixels for the current screen.
                contentParams.setMargins(0, DensityUtil.dip2px(context, 10), 0, 0);
                exhibitContent.setLayoutParams(contentParams);
                headerView.addView(exhibitContent);
                // Both requests run at once. With index 1, the comment request loads the first
                // page and clears the lists.
                getComment();
                getMessage(); //获取展品三层数据
                AppConstants.currentExhibitId = String.valueOf(currentId);
                HashMap<String, String> hashMap = new HashMap<>(); //用户行为
                hashMap.put("lv3_click", String.valueOf(currentId));
                MobclickAgent.onEvent(context, AppConstants.EVENT_BEHAVIOUR, hashMap);
            }
        }
        // The flags are cleared only on show, after the check above. For example, playAR sets
        // arMode 1 and arActive true, the hide skips its reset, the show skips the reload and
        // clears both flags, and the next hide then resets normally.
        if (AppConstants.arActive && !hidden) {
            AppConstants.arActive = false;
        }
        if (AppConstants.arMode == 1 && !hidden) {
            AppConstants.arMode = 0;
        }
        // With the English language setting these labels are replaced on every call. Otherwise the
        // layout's texts stay.
        if (AppConstants.language.equals("en")) {
            backView.setText("Back");
            textViewReward.setText("Reward");
            shareView.setText("Share");
            textViewTreasureHunt.setText("Treasure hunt");
        }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    //Fragment的View加载完毕的时候由此方法调用
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the same view model is shared with the host.
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(ARViewModel.class);
        // The adapter gets the commentList and replies lists themselves, so in-place changes show
        // up after notifyDataSetChanged. It is created before initView attaches it to the list.
        commentListViewAdapter = new CommentListViewAdapter(commentList, replies);
        initView(view);
        commentListen();
        refreshLoadListen();
        // Only a non-null published id changes currentId. The loading itself is started by
        // onHiddenChanged.
        viewModel.getOpenLevel3Message().observe(Objects.requireNonNull(getActivity()), integer -> {
            if (integer != null) {
                currentId = integer;
            }
        });
        // The first display goes through the same path as being shown again, which starts both
        // loads.
        onHiddenChanged(false);
    }

    //图片和视频自定义样式
    class CustomViewHolder implements BannerViewHolder<ImageAndVideoData> {
        @Override
        public View createView(Context context, int position, ImageAndVideoData data) {
            // A new page view is inflated for each banner page.
            View view = View.inflate(context, R.layout.banner_video_image, null);
            ImageView imageView = view.findViewById(R.id.image);
            ImageView play = view.findViewById(R.id.play);
            // The thumbnail for videos, or the image itself, is loaded with the application's
            // cuboidOptions.
            Glide.with(context).load(data.getImageUrl()).apply(MuseumApplication.cuboidOptions).into(imageView);
            // Only video pages make the play overlay visible; other pages keep the layout's
            // default for it.
            if (data.getType() == 1) {
                play.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

}
