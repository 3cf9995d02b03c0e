/*
 * Shows one museum exhibit with its images, description, audio guide, video, likes, favorites,
 * sharing and a paged comment list. initActivity reads the exhibit id and binds PlayService; only
 * when that service connects is loadExhibitData posted to the UI thread, so the exhibit request
 * always finds playService set. The exhibit response fills the views, configures the audio tracks
 * and both image pagers, sets dataLoaded and starts the timed entrance animation, whose last step
 * moves the description into the comment list's header. Comments load separately by page number
 * through loadComments, driven by the refresh and load-more callbacks and by submitComment for new
 * entries.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.callback.ListRequestCallback;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.http.postData.CommentExGet;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.http.postData.LikeExhibit;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity2;
import com.ixvefen.mesumeguide.activity.ar.PlayService;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.adapter.CommentAdapter;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.DensityUtil;
import com.ixvefen.util.DonateHelper;
import com.ixvefen.util.NetworkUtil;
import com.ixvefen.mesumeguide.view.ExpandableTextView;
import com.ixvefen.mesumeguide.view.SeekBar;
import com.ixvefen.view.SpaceItemDecoration;
import com.ixvefen.view.rollViewpager.OnRollItemClickListener;
import com.ixvefen.view.rollViewpager.RollPagerView;
import com.ixvefen.view.rollViewpager.adapter.RollPagerAdapter;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.OnLoadMoreListener;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.OnRefreshListener;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvefen.view.rollViewpager.hintview.RollPagerHintView;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for pull-to-refresh, load-more and the comment dialog's submit callback;
 * the Butter Knife fields below are bound from activity_exhibit.
 */
public class ExhibitActivity extends BaseActivity2 implements OnLoadMoreListener,
        OnRefreshListener, CommentDialog.CommentDialogListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeRefreshLayout;
    @BindView(R.id.startTextData)
    TextView startTextData;
    @BindView(R.id.endTextData)
    TextView endTextData;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.swipe_target)
    RecyclerView collectionList;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.mainName)
    TextView mainName;
    @BindView(R.id.threeD)
    ImageView threeD;
    @BindView(R.id.collection)
    ImageView collection;
    @BindView(R.id.soundsKinds)
    TextView soundsKinds;
    @BindView(R.id.dashang_activity)
    TextView dashang;
    /**
     * Looked up with findViewById in initView rather than bound, and revealed only by the entrance
     * animation.
     */
    LinearLayout toolsLayout;
    @BindView(R.id.exhibitshare)
    ImageView exhibitshare;
    CommentAdapter commentAdapter;
    /**
     * The same list instance is handed to CommentAdapter, so changes here plus a notify call are
     * what the list shows.
     */
    List<ExhibitCommentEntitiy.CommentsEntity> comments;
    @BindView(R.id.head)
    RelativeLayout head;
    @BindView(R.id.rollPagerView1)
    RollPagerView rollPagerView1;
    @BindView(R.id.rollPagerView2)
    RollPagerView rollPagerView2;
    @BindView(R.id.pause)
    ImageView pause;
    @BindView(R.id.praise)
    ImageView praise;
    @BindView(R.id.comment_number)
    TextView commentNumber;
    @BindView(R.id.content)
    ExpandableTextView content;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    CommentDialog commentDialog;
    private String exhibitId = "";
    // when true, the next sound toggle switches to the dialect track
    private boolean isLocalDialect = true;
    /**
     * Maps each audio type reported by the server (the code looks up "mandarin" and "dialect") to
     * its full URL; a repeated type keeps the last entry.
     */
    HashMap<String, String> audioUrls = new HashMap<>();
    @BindView(R.id.back_top)
    ImageView backTop;
    @BindView(R.id.imgBack)
    TextView imgBack;
    /**
     * data is loaded
     */
    boolean dataLoaded;
    private String threeDUrl = "";
    private String videoUrl = "";
    private String shareUrl = "";
    ImageView backImageView;
    private String exhibitName = "";
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Zero-based page of the last comment request; onLoadMore raises it before fetching and
     * onRefresh resets it to 0.
     */
    int commentPage = 0;

    @BindView(R.id.playVideoImageView)
    ImageView playVideoImageView;
    @BindView(R.id.linearLayoutEx)
    RelativeLayout linearLayoutEx;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;

    @Override
    protected void onResume() {
        // Shows the back control before the base resume runs; onPause hides it again after the
        // base pause.
        imgBack.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns a user drag into a seek; the bar runs 0..100, so positions are converted to
     * milliseconds only on release.
     */
    private class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            // Scales the percentage by the track length, e.g. 50 with a 200000 ms duration stores
            // 100000 ms for onStopTrackingTouch.
            this.progress = progress * playService.getDuration() / 100;
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            // Seeks once, when the finger lifts, to the last position stored by onProgressChanged.
            playService.seekTo(progress);
        }
    }

    /**
     * Null until onServiceConnected runs; the click handlers reach it only after dataLoaded is
     * true, which implies the service connected first.
     */
    public PlayService playService;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Getting the service here and then posting loadExhibitData guarantees the exhibit
            // callback can call playService.setUrl.
            playService = ((PlayService.PlayBinder) service).getService();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadExhibitData();
                }
            });
            playService.setProgressListener(new PlayService.PlayProgressListener() {
                // Track length in milliseconds from onDuration; 0 until the service reports it.
                int duration;
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

                @Override
                public void onBufferUpdate(int progress) {

                }

                @Override
                public void onProgress(int currentPosition) {
                    int progress;
                    // Before any duration arrives the bar stays at 0, which also avoids dividing
                    // by zero.
                    if (duration == 0) {
                        progress = 0;
                    } else {
                        // Converts the position to a percentage of the 0..100 bar, e.g. 30000 of
                        // 120000 ms gives 25.
                        progress = 100 * currentPosition / duration;
                    }
                    // The views are checked because progress callbacks can still arrive after the
                    // views are released.
                    if (seekBar != null) {
                        seekBar.setMyProgress(progress);
                        startTextData.setText(timeFormat.format(currentPosition));
                    }
                }

                @Override
                public void onComplete() {
                    // At the end of a track the play icon, both progress values and the elapsed
                    // label go back to their start state.
                    if (seekBar != null) {
                        pause.setImageResource(R.drawable.sound);
                        seekBar.setMyProgress(0);
                        seekBar.setProgress(0);
                        startTextData.setText(String.format("%s", "00:00"));
                    }
                }

                @Override
                public void onDuration(int duration) {
                    // Stored for onProgress, which divides by it.
                    this.duration = duration;
                    if (endTextData != null)
                        endTextData.setText(timeFormat.format(duration));
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Description text with '|' already turned into line breaks; used for the header view and the
     * share screen.
     */
    String description = "";
    /**
     * headerTimer drives the swipe layout's entry and layoutTimer the comment bar's; each Timer
     * runs its tasks on its own background thread.
     */
    Timer headerTimer = new Timer();
    TimerTask headerAnimTask;
    TimerTask commentLayoutTask;
    Timer layoutTimer = new Timer();

    /**
     * Teardown order: stop playback (playService is null if the screen closes before the service
     * has connected), cancel the timers and their pending tasks so that no runOnUiThread posts
     * reach a destroyed activity, then unbind the service. headerAnimTask and commentLayoutTask are
     * always assigned together in startEntranceAnimation, so checking one covers both.
     */
    @Override
    protected void onDestroy() {
        if (playService != null) playService.stop();
        if (headerTimer != null) {
            headerTimer.cancel();
            layoutTimer.cancel();
        }
        if (headerAnimTask != null) {
            headerAnimTask.cancel();
            commentLayoutTask.cancel();
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void initActivity() {
        // The exhibit id comes from the launching intent's "exId" extra and is used by every
        // request on this screen.
        exhibitId = getIntent().getStringExtra("exId");
        // Binding is asynchronous; the exhibit data request waits for onServiceConnected, so the
        // layout set next is already in place when it runs.
        bindService(new Intent(this, PlayService.class), serviceConnection, BIND_AUTO_CREATE);
        setContentView(R.layout.activity_exhibit);
    }

    @Override
    public void onLoadMore() {
        //load more comments
        commentPage++;
        // The analytics payload maps the exhibit name to itself; the same event is sent twice with
        // category and label swapped.
        HashMap hashMap = new HashMap<>();
        hashMap.put(exhibitName, exhibitName);
        TCAgent.onEvent(context, "上拉评论", AppConstants.museumName, hashMap);
        TCAgent.onEvent(context, AppConstants.museumName, "上拉评论", hashMap);
        // The page counter has already been advanced, so the first pull asks for page 1 after the
        // initial page 0.
        loadComments(commentPage);
    }

    /**
     * Refresh handler. It drops every loaded comment and restarts from page 0, with load-more on
     * again. The adapter shares the same list object, so clear() and the notice empty what is
     * displayed.
     */
    @Override
    public void onRefresh() {
        //refresh comments
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        // An empty page turns load-more off in loadComments, so a refresh must turn it back on.
        swipeRefreshLayout.setLoadMoreEnabled(true);
        commentPage = 0;
        loadComments(commentPage);
    }

    @Override
    public void initView() {
        toolsLayout = findViewById(R.id.tools);

        // The museum shop's entry is shown only when the shop has at least one item loaded.
        // Otherwise the button is removed from the layout.
        if (AppConstants.xunBaoItems.size() > 0) {
            // Opens XunBaoActivity when tapped.
            findViewById(R.id.xunbao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(context, "寻宝");
                    startActivity(new Intent(context, XunBaoActivity.class));
                }
            });
        } else {
            findViewById(R.id.xunbao).setVisibility(View.GONE);
        }
        backImageView = findViewById(R.id.back_image_view);
        // Comments are requested before the adapter exists; the callback in loadComments returns
        // early while commentAdapter is still null.
        collectionList.setLayoutManager(new LinearLayoutManager(this));
        comments = new ArrayList<>();
        loadComments(0);

        collectionList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 4)));
        // exhibitName is still "" at this point unless the exhibit data already arrived, since
        // only loadExhibitData's success sets it.
        commentAdapter = new CommentAdapter(context, comments, exhibitName);
        collectionList.setAdapter(commentAdapter);

        //set refresh
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        // For any museum id other than 40 the donate button is made visible; for 40 it keeps the
        // visibility given by the layout.
        if (AppConstants.museumId != 40)
            dashang.setVisibility(View.VISIBLE);

        // The bar works in percent (max 100); ProgressSeekListener and onProgress convert between
        // percent and milliseconds.
        seekBar.setIndeterminate(false);
        seekBar.setProgress(1);
        seekBar.setMyProgress(1);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
    }

    private void loadExhibitData() {
        final HttpCallback<ExhibitData> callback = new HttpCallback<ExhibitData>() {
            @Override
            public void onSuccess(ExhibitData exhibitData) {
                //donate handle
                if (getSharedPreferences("dashang", MODE_PRIVATE).getBoolean("dashang", true)) {
                    // The sixth distinct call that finds the size at 5 makes it 6, which shows the
                    // donate dialog once and clears the "dashang" flag so later exhibits skip this
                    // block.
                    if (AppConstants.viewedExhibitIds.size() < 7)
                        AppConstants.viewedExhibitIds.add(exhibitId);
                    if (AppConstants.viewedExhibitIds.size() == 6) {
                        showDonateDialog();
                        getSharedPreferences("dashang", MODE_PRIVATE).edit().putBoolean("dashang", false).apply();
                    }
                }
                // The name is also published through AppConstants, which the analytics calls in
                // the click handlers read.
                exhibitName = exhibitData.getName();
                AppConstants.currentExhibitName = exhibitName;
                mainName.setText(exhibitName);
                AppConstants.exhibitNames.put(exhibitName, exhibitName);
                description = exhibitData.getDescription();
                if (description != null) {
                    // The server separates paragraphs with '|'; e.g. "a|b" becomes two lines. The
                    // text stays invisible until startEntranceAnimation reveals it.
                    description = description.replace('|', '\n');
                    content.setText(description);
                    content.setVisibility(View.INVISIBLE);
                }
                List<ExhibitData.AudioEntity> audio = exhibitData.getAudio();
                if (audio != null && audio.size() > 0) {
                    // Each server path is prefixed with the media base URL and stored under its
                    // audio type.
                    for (int i = 0; i < audio.size(); i++)
                        audioUrls.put(exhibitData.getAudio().get(i).getAudiotype()
                                , "https://guide.example/" + exhibitData.getAudio().get(i).getFilename());
                    // Without a dialect track the language toggle is removed.
                    if (audioUrls.get("dialect") == null || audioUrls.get("dialect").equals(""))
                        soundsKinds.setVisibility(View.GONE);
                    // Mandarin is loaded by default; if it is absent the dialect track is loaded
                    // instead and the toggle is disabled, showing the dialect label.
                    if (audioUrls.get("mandarin") != null && !audioUrls.get("mandarin").equals(""))
                        playService.setUrl(audioUrls.get("mandarin"));
                    else {
                        playService.setUrl(audioUrls.get("dialect"));
                        soundsKinds.setEnabled(false);
                        soundsKinds.setText(getString(R.string.local_sounds_pre));
                    }

                } else linearLayout.setVisibility(View.GONE);
                // A non-zero flag means the user already favorited this exhibit, so the star is
                // shown filled and can't be tapped again.
                if (exhibitData.getIs_favorited() != 0) {
                    collection.setImageDrawable(getResources().getDrawable(R.drawable.collect_ed));
                    collection.setEnabled(false);
                } else {
                    collection.setImageDrawable(getResources().getDrawable(R.drawable.collect));
                    collection.setEnabled(true);
                }
                // An empty 3D address greys out and disables the 3D button.
                if (exhibitData.get_3d_url() != null && exhibitData.get_3d_url().equals("")) {
                    threeD.setImageDrawable(getResources().getDrawable(R.drawable.three_ed));
                    threeD.setEnabled(false);
                }
                threeDUrl = exhibitData.get_3d_url();
                // Assumes the response always carries a video object; videoUrl decides later
                // whether the top pager plays video or opens images.
                videoUrl = exhibitData.getVideo().getVideourl();
                shareUrl = "https://guide.example/" + exhibitData.getShare_url();
                // commentNumber actually shows the like count, which the praise handler
                // increments.
                commentNumber.setText(String.valueOf(exhibitData.getLike()));
                //set image list
                imageUrls.addAll(exhibitData.getImages());

                // A video cover, when present, replaces the image carousel in the top pager with a
                // single still that carries a play icon.
                String coverUrl = exhibitData.getVideo().getImg();
                if (coverUrl != null && !coverUrl.equals("")) {
                    List<String> list = new ArrayList<>();
                    list.add(coverUrl);
                    rollPagerView1.setHintView(new RollPagerHintView(context, Color.WHITE, Color.GRAY));
                    rollPagerView1.setAdapter(new VideoCoverAdapter(rollPagerView1, list));
                    // A single cover gets no auto-scroll, and its page indicator is dropped again
                    // right after being set.
                    rollPagerView1.pause();
                    rollPagerView1.setHintView(null);//no indicator for the single cover image
                    playVideoImageView.setVisibility(View.VISIBLE);//show play icon on index 0 item image
                } else if (imageUrls.size() > 0) {
                    // Rotates the list so the top pager starts on the second image, e.g. [a, b, c]
                    // becomes [b, c, a], unlike the bottom pager.
                    List<String> list = new ArrayList<>();//reorder image list display
                    list.addAll(imageUrls);
                    list.remove(0);
                    list.add(imageUrls.get(0));
                    rollPagerView1.setHintView(new RollPagerHintView(context, Color.WHITE, Color.GRAY));
                    rollPagerView1.setAdapter(new VideoCoverAdapter(rollPagerView1, list));
                }

                rollPagerView2.setHintView(new RollPagerHintView(context, Color.WHITE, Color.GRAY));
                // The adapter copies imageUrls, so the pager keeps the images present at this
                // moment.
                rollPagerView2.setAdapter(new ImagePagerAdapter(rollPagerView2, imageUrls));
                //set image check
                rollPagerView2.setOnItemClickListener(new OnRollItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        TCAgent.onEvent(context, "查看大图", AppConstants.currentExhibitName);
                        // Before dataLoaded is set, a tap shows the donate dialog instead of
                        // opening the images.
                        if (!dataLoaded) {
                            showDonateDialog();
                            return;
                        }
                        AnalyticsUtil.recordClick();
                        HashMap hashMap = new HashMap<>();
                        hashMap.put(exhibitName, exhibitName);
                        TCAgent.onEvent(context, "查看大图", AppConstants.museumName, hashMap);
                        TCAgent.onEvent(context, AppConstants.museumName, "查看大图", hashMap);
                        Intent intent = new Intent(context, BigImgActivity.class);
                        // The full relative image list is passed; BigImgActivity receives it under
                        // the "img" key.
                        intent.putStringArrayListExtra("img", imageUrls);
                        startActivity(intent);
                    }
                });

                //video play, or big images when there is no video
                rollPagerView1.setOnItemClickListener(new OnRollItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        AnalyticsUtil.recordClick();
                        // An empty video URL makes the top pager behave like the image gallery;
                        // otherwise it opens the video player.
                        if (videoUrl.equals("")) {
                            TCAgent.onEvent(context, "查看大图", AppConstants.currentExhibitName);
                            if (!dataLoaded) {
                                showDonateDialog();
                                return;
                            }
                            HashMap hashMap = new HashMap<>();
                            hashMap.put(exhibitName, exhibitName);
                            TCAgent.onEvent(context, "查看大图", AppConstants.museumName, hashMap);
                            TCAgent.onEvent(context, AppConstants.museumName, "查看大图", hashMap);
                            startActivity(new Intent(context, BigImgActivity.class)
                                    .putStringArrayListExtra("img", imageUrls));
                        } else {
                            TCAgent.onEvent(context, "展品视频", AppConstants.currentExhibitName);
                            if (!dataLoaded) {
                                showDonateDialog();
                                return;
                            }
                            HashMap hashMap = new HashMap<>();
                            hashMap.put(exhibitName, exhibitName);
                            TCAgent.onEvent(context, "展品视频", AppConstants.museumName, hashMap);
                            TCAgent.onEvent(context, AppConstants.museumName, "展品视频", hashMap);
                            // Audio is paused before the video starts so the two don't play
                            // together, and the icon goes back to the play state.
                            if (playService.isPlaying()) {
                                pause.setImageResource(R.drawable.sound);
                                playService.pause();
                            }
                            startActivity(new Intent(context, PlayVideoActivity.class)
                                    .putExtra("video", videoUrl));

                        }
                    }
                });
                // Set only after every listener is wired, so earlier taps on the guarded buttons
                // show the donate dialog.
                dataLoaded = true;
                startEntranceAnimation();
            }

            @Override
            public void onFailure(Throwable t) {
                // If the exhibit can't be loaded the screen closes instead of showing empty views.
                finish();
            }
        };
        new HttpClient().getExhibit(new CallbackRequest(callback, context),
                AppConstants.userToken, exhibitId);
    }

    /**
     * Fetches a comment page and appends the results. An empty page turns load-more off. The "no
     * more" toast is shown only for pages after the first, so an exhibit with no comments at all
     * stays silent. The null checks cover responses that arrive after the views are released.
     */
    public void loadComments(final int page) {
        final HttpCallback<ExhibitCommentEntitiy> callback = new HttpCallback<ExhibitCommentEntitiy>() {
            @Override
            public void onSuccess(ExhibitCommentEntitiy exhibitCommentEntitiy) {
                if (null == swipeRefreshLayout || comments == null || commentAdapter == null)
                    return;
                // Both spinners are stopped on every response, whichever gesture started the
                // request.
                swipeRefreshLayout.setLoadingMore(false);
                swipeRefreshLayout.setRefreshing(false);
                if (exhibitCommentEntitiy.getComments().size() == 0) {
                    swipeRefreshLayout.setLoadMoreEnabled(false);
                    if (page != 0) {
                        Toast.makeText(context, context.getString(R.string.no_more_commen), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // New comments are appended after those already shown, so pages accumulate
                    // until a refresh clears them.
                    comments.addAll(exhibitCommentEntitiy.getComments());
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the spinners stop; nothing already shown is removed.
                if (null == swipeRefreshLayout) return;
                swipeRefreshLayout.setLoadingMore(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        new HttpClient().getComments(new ListRequestCallback(callback, context),
                exhibitId, page);
    }

    @Override
    public void submitComment(String content) {
        // Whitespace-only input is dropped without any request.
        String data = content.trim();
        if (data.equals(""))
            return;
        // Runs of blank lines collapse into one break, e.g. "a\n\n\nb" is sent as "a\nb".
        final String finalData = data.replaceAll("\n{2,}", "\n");
        HttpCallback<CommentExGet> callback = new HttpCallback<CommentExGet>() {
            @Override
            public void onSuccess(CommentExGet commentExGet) {
                //用户反馈 评论
                HashMap hashMap = new HashMap<>();
                hashMap.put(exhibitName, exhibitName);
                TCAgent.onEvent(context, "评论", AppConstants.museumName, hashMap);
                TCAgent.onEvent(context, AppConstants.museumName, "评论", hashMap);

                // The new comment is shown locally without reloading; its date is 0 and its avatar
                // is empty.
                ExhibitCommentEntitiy.CommentsEntity commentsEntity = new ExhibitCommentEntitiy.CommentsEntity();
                commentsEntity.setAdddate(0);
                commentsEntity.setAvatar("");
                Toast.makeText(context, getString(R.string.successful), Toast.LENGTH_LONG).show();
                // The author shown is the guest label when no one is logged in, otherwise the
                // nickname, or the phone number when the nickname is empty.
                if (AppConstants.userToken == null) {
                    commentsEntity.setUsername(context.getString(R.string.tourists));
                } else {
                    if (AppConstants.userData.getNickname().equals("")) {
                        commentsEntity.setUsername(AppConstants.userData.getPhone());
                    } else {
                        commentsEntity.setUsername(AppConstants.userData.getNickname());
                    }
                }
                commentsEntity.setContent(finalData);
                // Inserted at the top, position 0, with notifyItemInserted so only that row is
                // bound.
                comments.add(0, commentsEntity);
                commentAdapter.notifyItemInserted(0);
                //close DialogFragment
                if (commentDialog != null && commentDialog.isVisible()) commentDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        };
        CommentExhibit commentExhibit = new CommentExhibit();
        commentExhibit.setContent(finalData);
        // The request carries only the trimmed, collapsed text and the exhibit id.
        commentExhibit.setExhibit_id(exhibitId);
        new HttpClient().commentExhibit(new CallbackRequest(callback, context),
                commentExhibit);

    }

    @OnClick({R.id.threeD, R.id.back_top, R.id.collection,
            R.id.comment, R.id.dashang_activity, R.id.pause, R.id.praise, R.id.exhibitshare, R.id.soundsKinds,
            R.id.imgBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack://back
                finish();
                AnalyticsUtil.recordClick();
                break;
            case R.id.back_top:
                collectionList.scrollToPosition(0);
                AnalyticsUtil.recordClick();
                break;
            case R.id.exhibitshare:
                AnalyticsUtil.recordClick();
                // The share image is the base URL plus the first image's path, or the base URL
                // alone when there are no images.
                startActivity(new Intent(context, ShareActivity.class)
                        .putExtra("url", shareUrl)
                        .putExtra("nameMain", exhibitName)
                        .putExtra("desC", description)
                        .putExtra("menu", "ex")
                        .putExtra("imgUrl", "https://guide.example/" + (imageUrls.size() > 0 ? imageUrls.get(0) : "")));
                break;
            case R.id.collection:
                AnalyticsUtil.recordClick();

                // Favoriting needs a token; without one the login screen opens and nothing is
                // sent.
                if (AppConstants.userToken == null) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                //用户反馈展品收藏
                HashMap hashMap = new HashMap<>();
                hashMap.put(exhibitName, exhibitName);
                TCAgent.onEvent(context, "收藏", AppConstants.museumName, hashMap);
                TCAgent.onEvent(context, AppConstants.museumName, "收藏", hashMap);

                HttpCallback<String> collectionCallback = new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(context, getString(R.string.successfulcollect), Toast.LENGTH_LONG).show();
                        // On success the star is filled and disabled, matching the state set when
                        // the server already reports a favorite.
                        collection.setImageDrawable(getResources().getDrawable(R.drawable.collect_ed));
                        collection.setEnabled(false);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                };

                FavoriteExhibit favoriteExhibit = new FavoriteExhibit();
                // The id is wrapped as a one-element JSON array string, e.g. id 12 is sent as
                // ["12"].
                favoriteExhibit.setExhibit_ids("[\"" + exhibitId + "\"]");

                new HttpClient().favoriteExhibit(new CallbackRequest(collectionCallback, context),
                        AppConstants.userToken, favoriteExhibit);

                break;

            case R.id.comment:
                showEditDialog(view);
                AnalyticsUtil.recordClick();
                break;
            case R.id.dashang_activity:
                showDonateDialog();
                TCAgent.onEvent(context, "打赏");
                break;
            case R.id.pause:
                TCAgent.onEvent(context, "播放语音", AppConstants.currentExhibitName);
                if (!dataLoaded) {
                    showDonateDialog();
                    return;
                }
                // One button toggles play and pause; the icon shows "sound" while paused and
                // "play" while playing.
                if (playService.isPlaying()) {
                    playService.pause();
                    pause.setImageResource(R.drawable.sound);
                } else {
                    // Playback only starts when a network is available, since the tracks are
                    // streamed from URLs.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                    pause.setImageResource(R.drawable.play);
                    playService.play();
                    //用户反馈点击播放普通话
                    HashMap hashMap2 = new HashMap<>();
                    hashMap2.put("普通话", "普通话");
                    TCAgent.onEvent(context, "展品语音", AppConstants.museumName, hashMap2);
                    TCAgent.onEvent(context, AppConstants.museumName, "展品语音", hashMap2);
                }
                break;
            case R.id.soundsKinds:
                TCAgent.onEvent(context, "播放语音", AppConstants.currentExhibitName);
                if (!dataLoaded) {
                    showDonateDialog();
                    return;
                }
                // Switching language stops the current track instead of pausing it, then loads the
                // other URL from the start.
                if (playService.isPlaying()) {
                    playService.stop();
                }
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    return;
                }
                String audioType;
                // Each tap flips isLocalDialect and sets the label to the language the next tap
                // will choose, e.g. the first tap plays dialect and the label then reads mandarin.
                if (isLocalDialect) {
                    //用户反馈点击播放方言
                    HashMap hashMap2 = new HashMap<>();
                    hashMap2.put("方言", "方言");
                    TCAgent.onEvent(context, "展品语音", AppConstants.museumName, hashMap2);
                    TCAgent.onEvent(context, AppConstants.museumName, "展品语音", hashMap2);
                    audioType = "dialect";
                    isLocalDialect = false;
                    soundsKinds.setText(R.string.mandarin);
                } else {
                    audioType = "mandarin";
                    isLocalDialect = true;
                    soundsKinds.setText(R.string.local_sounds);
                }

                pause.setImageResource(R.drawable.play);
                // The URL comes from audioUrls filled in loadExhibitData; the toggle is hidden
                // when no dialect entry exists.
                playService.setUrl(audioUrls.get(audioType));
                playService.play();
                break;
            case R.id.threeD:
                TCAgent.onEvent(context, "展品3D", AppConstants.currentExhibitName);

                if (!dataLoaded) {
                    showDonateDialog();
                    return;
                }
                AnalyticsUtil.recordClick();
                HashMap hashMap1 = new HashMap<>();
                hashMap1.put(exhibitName, exhibitName);
                TCAgent.onEvent(context, "3D", AppConstants.museumName, hashMap1);
                TCAgent.onEvent(context, AppConstants.museumName, "3D", hashMap1);
                // The 3D address goes to ThreeDActivity under the "td" key.
                startActivity(new Intent(this, ThreeDActivity.class)
                        .putExtra("td", threeDUrl));
                break;
            case R.id.praise:
                AnalyticsUtil.recordClick();
                HttpCallback<String> praiseCallback = new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //用户反馈展品点赞
                        HashMap hashMap = new HashMap<>();
                        hashMap.put(exhibitName, exhibitName);
                        Toast.makeText(context, context.getString(R.string.dianzhanchengong), Toast.LENGTH_SHORT).show();
                        TCAgent.onEvent(context, "展品点赞", AppConstants.museumName, hashMap);
                        TCAgent.onEvent(context, AppConstants.museumName, "展品点赞", hashMap);
                        // The displayed count is parsed back from the label and raised by one,
                        // e.g. "41" becomes "42"; it is not fetched again.
                        commentNumber.setText(String.valueOf(Integer.valueOf(commentNumber.getText().toString()) + 1));
                        praise.setImageDrawable(getResources().getDrawable(R.drawable.zan_ed));
                        praise.setEnabled(false);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed like is shown as liked and disabled just like a successful one,
                        // only without the toast or count change.
                        praise.setImageDrawable(getResources().getDrawable(R.drawable.zan_ed));
                        praise.setEnabled(false);
                    }
                };

                LikeExhibit likeExhibit = new LikeExhibit();
                likeExhibit.setExhibit_id(exhibitId);
                new HttpClient().likeExhibit(new ListRequestCallback(praiseCallback, context),
                        AppConstants.userToken, likeExhibit);
                break;
        }

    }

    private void startEntranceAnimation() {
        // Reveals the containers hidden until the data arrived, then slides parts in one after
        // another.
        linearLayoutEx.setVisibility(View.VISIBLE);
        toolsLayout.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        //content animation
        Animation contentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        contentAnimation.setRepeatMode(Animation.REVERSE);
        contentAnimation.setDuration(300L);
        //header animation
        Animation headerAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        headerAnimation.setDuration(300L);
        //swipe refresh layout animation
        final Animation swipeLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        swipeLayoutAnimation.setDuration(300L);
        // When the swipe layout finishes sliding in, the description moves into the list header.
        swipeLayoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showExhibitHeader();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final Animation commentLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        commentLayoutAnimation.setDuration(300L);
        head.startAnimation(headerAnimation);
        content.startAnimation(contentAnimation);
        // The header is made visible right after its animation starts, so it enters from the side
        // instead of appearing in place.
        head.setVisibility(View.VISIBLE);

        headerAnimTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so view work is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.startAnimation(swipeLayoutAnimation);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        commentLayoutTask = new TimerTask() {
            @Override
            public void run() {
                if (commentLayout != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commentLayout.startAnimation(commentLayoutAnimation);
                            commentLayout.setVisibility(View.VISIBLE);
                        }
                    });
            }
        };

        // Staggers the entry: the swipe layout starts after 150 ms and the comment bar after 300
        // ms, each with its own 300 ms slide.
        headerTimer.schedule(headerAnimTask, 150L);
        layoutTimer.schedule(commentLayoutTask, 300L);
    }

    public void showEditDialog(View view) {
        // A new dialog is created on each tap and kept in commentDialog so submitComment can
        // dismiss it.
        commentDialog = new CommentDialog();
        commentDialog.show(getFragmentManager(), "EditNameDialog");
    }

    public void showDonateDialog() {
        DonateHelper.show(context, this);
    }

    public void showExhibitHeader() {
        // The inline description is hidden and a copy is added as the list header, so it scrolls
        // together with the comments.
        content.setVisibility(View.GONE);
        View view = LayoutInflater.from(this).inflate(R.layout.header_view, null);
        ((ExpandableTextView) view.findViewById(R.id.content)).setText(description);
        // Adding the header and notifying the adapter puts the description above all comments;
        // scrolling to 0 brings it into view.
        commentAdapter.addHeaderView(view);
        collectionList.scrollToPosition(0);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Bottom pager adapter showing every exhibit image, each stretched to fill the page.
     */
    private class ImagePagerAdapter extends RollPagerAdapter {
        List<String> imageUrls = new ArrayList<>();

        ImagePagerAdapter(RollPagerView rollPagerView, List<String> imageUrls) {
            super(rollPagerView);
            // Copies the given list, so later changes to the caller's list don't change the page
            // count.
            this.imageUrls.addAll(imageUrls);
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        @Override
        public View getView(ViewGroup viewGroup, int position) {
            View view = new ImageView(viewGroup.getContext());
            ImageView imageView = (ImageView) view;
            // Paths are relative; each is prefixed with the media base URL and loaded as a bitmap.
            Glide.with(context).asBitmap().load("https://guide.example/" + imageUrls.get(position))
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }

    /**
     * Top pager adapter; it serves either the single video cover or the rotated image list, with
     * the same loading as ImagePagerAdapter.
     */
    private class VideoCoverAdapter extends RollPagerAdapter {
        List<String> imageUrls = new ArrayList<>();

        VideoCoverAdapter(RollPagerView rollPagerView, List<String> imageUrls) {
            super(rollPagerView);
            this.imageUrls.addAll(imageUrls);
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        @Override
        public View getView(ViewGroup viewGroup, int position) {
            View view = new ImageView(viewGroup.getContext());
            ImageView imageView = (ImageView) view;
            // Same loading rule as the bottom pager: base URL plus relative path, stretched with
            // FIT_XY.
            Glide.with(context).asBitmap().load("https://guide.example/" + imageUrls.get(position))
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
