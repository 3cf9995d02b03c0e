/*
 * Shows one exhibit: its name, description, narration audio, images, video link, likes and a paged
 * comment list, and lets the user play audio, comment, like, share or donate. initialize reads the
 * exhibit id and binds PlayService, and only once the binding arrives does loadExhibitData fetch
 * the exhibit. That fetch fills the views, picks the audio URL and starts the slide-in animation,
 * which ends by moving the description into the comment list header. Comments live in one list
 * shared with CommentAdapter: loadComments appends pages, submitComment prepends new posts, and
 * onRefresh and onLoadMore drive paging from the swipe layout. onDestroy stops playback, cancels
 * the animation timers and unbinds the service.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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

import com.ixvefen.mesumeguide.view.swipetoloadlayout.OnLoadMoreListener;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.OnRefreshListener;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.callback.ListRequestCallback;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.http.postData.CommentExGet;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.LikeExhibit;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity2;
import com.ixvefen.mesumeguide.activity.ar.PlayService;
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
import com.ixvefen.view.rollViewpager.hintview.RollPagerHintView;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives refresh and load-more gestures from SwipeToLoadLayout and the text typed into
 * CommentDialog, routing them to loadComments and submitComment.
 */
public class ExhibitCollectionActivity extends BaseActivity2 implements OnLoadMoreListener, OnRefreshListener, CommentDialog.CommentDialogListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeRefreshLayout;
    @BindView(R.id.swipe_target)
    RecyclerView collectionList;
    @BindView(R.id.back_top)
    ImageView backTop;
    @BindView(R.id.content)
    ExpandableTextView content;
    @BindView(R.id.pause)
    ImageView pause;
    @BindView(R.id.soundsKinds)
    TextView soundsKinds;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.imgBack)
    TextView imgBack;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.rollPagerView1)
    RollPagerView rollPagerView1;
    @BindView(R.id.rollPagerView2)
    RollPagerView rollPagerView2;
    @BindView(R.id.comment_number)
    TextView commentNumber;
    @BindView(R.id.praise)
    ImageView praise;
    @BindView(R.id.head)
    RelativeLayout head;
    @BindView(R.id.exhibitshare)
    ImageView exhibitshare;
    @BindView(R.id.mainName)
    TextView mainName;
    @BindView(R.id.startTextData)
    TextView startTextData;
    @BindView(R.id.endTextData)
    TextView endTextData;
    @BindView(R.id.playVideoImageView)
    ImageView playVideoImageView;
    @BindView(R.id.threeD)
    ImageView threeD;
    @BindView(R.id.collection)
    ImageView collection;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.dashang_activity)
    TextView dashang;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.linearLayoutEx)
    RelativeLayout linearLayoutEx;

    /**
     * Looked up by id in initViews rather than bound, and shown only when startEnterAnimation
     * runs.
     */
    LinearLayout toolsLayout;
    /**
     * Comes from the "exId" intent extra and keys every request here: exhibit details, comment
     * pages, likes and new comments.
     */
    private String exhibitId = "";
    /**
     * True while Mandarin is the chosen narration; each tap on soundsKinds flips it and loads the
     * other track.
     */
    private boolean isMandarin = true;
    /**
     * Keyed by the audio type string the server sends; only the "mandarin" and "dialect" keys are
     * read. Values are full URLs built with the site prefix.
     */
    HashMap<String, String> audioUrls = new HashMap<>();
    /**
     * url3d, videoUrl, shareUrl and exhibitName stay empty strings until the exhibit loads, so
     * clicks before then pass empty values on.
     */
    private String url3d = "";
    private String videoUrl = "";
    private String shareUrl = "";
    private String exhibitName = "";
    /**
     * Filled from the exhibit's image list on load and handed whole to BigImgActivity; its first
     * entry also supplies the share image.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Comment page index: onLoadMore increments it before fetching and onRefresh resets it to 0.
     */
    int page = 0;

    @Override
    protected void onResume() {
        // The back label is shown whenever the screen is in front and hidden again in onPause.
        imgBack.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Null until onServiceConnected runs; onDestroy checks it before stopping playback.
     */
    public PlayService playService;

    /**
     * Bound in initialize and unbound in onDestroy. Connecting both starts the exhibit load and
     * attaches the progress listener that drives the seek bar and time labels.
     */
    ServiceConnection playConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            playService = ((PlayService.PlayBinder) iBinder).getService();
            // Exhibit data is loaded only once the player service is bound, because the success
            // handler calls playService.setUrl right away. Loading earlier would reach a null
            // playService.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadExhibitData();
                }
            });
            // Keeps the last reported duration so onProgress can turn positions into percentages.
            // The formatter renders millisecond values as minutes and seconds, e.g. 95000 as
            // "01:35".
            playService.setProgressListener(new PlayService.PlayProgressListener() {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                int duration;

                @Override
                public void onBufferUpdate(int percent) {
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onComplete() {
                    // Playback finished: the icon returns to its idle image and the bar and
                    // elapsed time reset to zero. The null check on pause guards the bound views
                    // used here.
                    if (pause != null) {
                        pause.setImageResource(R.drawable.sound);
                        seekBar.setMyProgress(0);
                        seekBar.setProgress(0);
                        startTextData.setText("00:00");
                    }
                }

                @Override
                public void onDuration(int duration) {
                    this.duration = duration;
                    if (endTextData != null)
                        endTextData.setText(timeFormat.format(duration));
                }

                @Override
                public void onProgress(int currentPosition) {
                    // Percentage for the 0 to 100 seek bar, e.g. 30000 ms into a 120000 ms track
                    // gives 25. Before any duration arrives duration is 0, and the guard yields 0
                    // instead of dividing by zero.
                    int progress = duration == 0 ? 0 : currentPosition * 100 / duration;
                    if (seekBar != null) {
                        seekBar.setMyProgress(progress);
                        startTextData.setText(timeFormat.format(currentPosition));
                    }
                }
            });
        }

        // Nothing is reset on disconnect; playService keeps its last reference.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * The same list instance is handed to CommentAdapter, so every change here must be followed by
     * an adapter notify call.
     */
    List<ExhibitCommentEntitiy.CommentsEntity> comments;
    CommentAdapter commentAdapter;
    String description = "";

    /**
     * Called by CommentDialog. Input is trimmed and dropped if empty, then runs of two or more
     * newlines shrink to one, e.g. "a\n\n\nb" becomes "a\nb". On success the comment is added
     * locally rather than by reloading the list; failures are ignored and the dialog stays open.
     */
    @Override
    public void submitComment(String comment) {
        comment = comment.trim();
        if(comment.equals("")) return;
        comment = comment.replaceAll("\n{2,}", "\n");
        final String finalcomment = comment;
        HttpCallback callback = new HttpCallback<CommentExGet>() {
            @Override
            public void onSuccess(CommentExGet result) {
                // Logs the comment event twice with event name and channel swapped, with the
                // exhibit name as both key and value.
                HashMap map = new HashMap<>();
                map.put(exhibitName, exhibitName);
                TCAgent.onEvent(context, "评论", AppConstants.appChannel, map);
                TCAgent.onEvent(context, AppConstants.appChannel, "评论", map);


                // Local entry shown until the next reload: no avatar and a date of 0. The name is
                // the guest string when there is no token, otherwise the nickname, or the phone
                // number if the nickname is empty.
                ExhibitCommentEntitiy.CommentsEntity commentsEntity = new ExhibitCommentEntitiy.CommentsEntity();
                commentsEntity.setAdddate(0);
                commentsEntity.setAvatar("");

                if (AppConstants.userToken == null) {
                    commentsEntity.setUsername(context.getString(R.string.tourists));
                } else {
                    if (AppConstants.userData.getNickname().equals("")) {
                        commentsEntity.setUsername(AppConstants.userData.getPhone());
                    } else {
                        commentsEntity.setUsername(AppConstants.userData.getNickname());
                    }
                }
                Toast.makeText(context, getString(R.string.successful), Toast.LENGTH_LONG).show();
                commentsEntity.setContent(finalcomment);
                // Inserted at position 0 and announced as a single insert, so the new comment
                // appears at the top without rebinding the rest.
                comments.add(0, commentsEntity);
                commentAdapter.notifyItemInserted(0);
                if (commentDialog != null && commentDialog.isVisible()) {
                    commentDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable e) {

            }
        };
        CommentExhibit commentExhibit = new CommentExhibit();
        commentExhibit.setContent(comment);
        commentExhibit.setExhibit_id(exhibitId);
        new HttpClient().commentExhibit(new CallbackRequest(callback, this.context), commentExhibit);
    }

    /**
     * A new dialog is made on each tap; the reference is kept only so a successful submit can
     * dismiss it.
     */
    CommentDialog commentDialog;

    /**
     * Uses the framework fragment manager, so CommentDialog has to be a framework DialogFragment.
     */
    public void showEditDialog(View v) {
        commentDialog = new CommentDialog();
        commentDialog.show(getFragmentManager(), "EditNameDialog");
    }

    /**
     * One timer per delayed entry animation (list and comment bar); both are cancelled in
     * onDestroy.
     */
    Timer listTimer = new Timer();
    Timer commentTimer = new Timer();

    @Override
    protected void onDestroy() {
        // Both timers exist from construction, but the tasks exist only after startEnterAnimation,
        // hence the separate null check on listAnimTask. The service is unbound last, after
        // playback has stopped.
        if (playService != null) playService.stop();
        if (listTimer != null) {
            listTimer.cancel();
            commentTimer.cancel();
        }
        if (listAnimTask != null) {
            listAnimTask.cancel();
            commentAnimTask.cancel();
        }

        unbindService(playConnection);
        super.onDestroy();
    }

    @Override
    public void initialize() {
        // The service is bound before the content view is set. Binding completes asynchronously,
        // so the exhibit request starts later from onServiceConnected.
        exhibitId = getIntent().getStringExtra("exId");
        Intent i = new Intent(this, PlayService.class);
        bindService(i, playConnection, Context.BIND_AUTO_CREATE);
        setContentView(R.layout.activity_exhibit);

    }

    @Override
    public void onLoadMore() {
        // The first load-more after the initial fetch asks for page 1, since page starts at 0.
        page++;
        HashMap map = new HashMap<>();
        map.put(exhibitName, exhibitName);
        TCAgent.onEvent(context, "上拉评论", AppConstants.appChannel, map);
        TCAgent.onEvent(context, AppConstants.appChannel, "上拉评论", map);
        loadComments(page);
    }


    @Override
    public void onRefresh() {
        // A refresh clears the list and starts again from page 0. loadComments turns load-more off
        // when a page comes back empty, and a refresh turns it back on.
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setLoadMoreEnabled(true);
        page = 0;
        loadComments(page);
    }

    @Override
    public void initViews() {
        // The treasure-hunt entry works only when AppConstants.xunBaoItems has entries; otherwise
        // it is removed from the layout.
        toolsLayout = findViewById(R.id.tools);
        collectionList.setLayoutManager(new LinearLayoutManager(this));
        if (AppConstants.xunBaoItems.size() > 0) {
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

        // The list is created before the first page is requested, so the response always has
        // somewhere to add to. If it returns before commentAdapter is assigned, the success
        // handler's null guard drops it.
        comments = new ArrayList<>();
        loadComments(0);
        // 4 dp of spacing between comments, converted to pixels for the current screen.
        collectionList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 4.0F)));
        // exhibitName is still empty here, because it is set only in the success handler of
        // loadExhibitData.
        commentAdapter = new CommentAdapter(context, comments, exhibitName);
        collectionList.setAdapter(commentAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        // The donate label is shown for every channel type other than 40.
        if (AppConstants.channelType != 40) dashang.setVisibility(View.VISIBLE);
        seekBar.setIndeterminate(false);
        // The max of 100 matches the percentage worked out in onProgress.
        seekBar.setProgress(1);
        seekBar.setMyProgress(1);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new AudioSeekListener());
    }


    /**
     * Maps the 0 to 100 bar position to milliseconds, e.g. 50 on a 200000 ms track gives 100000,
     * and seeks only when the finger lifts, so dragging does not seek on every step.
     */
    private class AudioSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress * playService.getDuration() / 100;
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            playService.seekTo(progress);
        }
    }

    /**
     * Requests the exhibit with the user token. On success it fills every section and then starts
     * the entry animation. On failure the activity closes.
     */
    private void loadExhibitData() {
        HttpCallback callback = new HttpCallback<ExhibitData>() {
            @Override
            public void onSuccess(ExhibitData exhibitData) {
                // Count viewed exhibits and show the donate prompt once, after the sixth one
                SharedPreferences preferences = getSharedPreferences("dashang", MODE_PRIVATE);
                // The count is the size of AppConstants.viewedExhibitIds after adding this id. At
                // exactly 6 the donate dialog shows and the flag is saved as false, so later loads
                // skip the whole block.
                boolean dashang = preferences.getBoolean("dashang", true);
                if (dashang) {
                    if (AppConstants.viewedExhibitIds.size() < 7) {
                        AppConstants.viewedExhibitIds.add(exhibitId);
                    }
                    if (AppConstants.viewedExhibitIds.size() == 6) {
                        showDonateDialog();
                        getSharedPreferences("dashang", MODE_PRIVATE).edit().putBoolean("dashang", false).apply();
                    }
                }

                exhibitName = exhibitData.getName();
                mainName.setText(exhibitName);
                AppConstants.currentExhibitName = exhibitName;
                AppConstants.exhibitNames.put(exhibitName, exhibitName);
                description = exhibitData.getDescription();
                if (description != null) {
                    // The server separates paragraphs with '|'. The text stays invisible until
                    // startEnterAnimation shows it.
                    description = description.replace('|', '\n');
                    content.setText(description);
                    content.setVisibility(View.INVISIBLE);
                }
                if (exhibitData.getAudio() != null && exhibitData.getAudio().size() > 0) {
                    // A later entry with the same audio type replaces an earlier one.
                    for (int i = 0; i < exhibitData.getAudio().size(); i++) {
                        audioUrls.put(exhibitData.getAudio().get(i).getAudiotype(), "https://museum-guide.example/" + exhibitData.getAudio().get(i).getFilename());
                    }
                    // Without a dialect track the language toggle is hidden.
                    if (audioUrls.get("dialect") == null || audioUrls.get("dialect").equals(""))
                        soundsKinds.setVisibility(View.GONE);
                    // Mandarin is preferred. Without it the dialect URL is loaded and the toggle
                    // is disabled, showing a label instead.
                    if (audioUrls.get("mandarin") != null && !audioUrls.get("mandarin").equals("")) {
                        playService.setUrl(audioUrls.get("mandarin"));
                    } else {
                        playService.setUrl(audioUrls.get("dialect"));
                        soundsKinds.setEnabled(false);
                        soundsKinds.setText(getString(R.string.local_sounds_pre));
                    }
                } else {
                    // With no audio at all the whole player row is hidden.
                    linearLayout.setVisibility(View.GONE);
                }
                collection.setImageDrawable(getResources().getDrawable(R.drawable.collect_ed));
                // 3D is switched off only when the URL is present but empty; a null URL leaves the
                // button enabled.
                if (exhibitData.get_3d_url() != null && exhibitData.get_3d_url().equals("")) {
                    threeD.setImageDrawable(getResources().getDrawable(R.drawable.three_ed));
                    threeD.setEnabled(false);
                }
                url3d = exhibitData.get_3d_url();
                videoUrl = exhibitData.getVideo().getVideourl();
                // Share and image links are relative paths joined onto the site prefix here and in
                // the adapters.
                shareUrl = "https://museum-guide.example/" + exhibitData.getShare_url();
                commentNumber.setText(String.valueOf(exhibitData.getLike()));
                imageUrls.addAll(exhibitData.getImages());
                String img = exhibitData.getVideo().getImg();
                // A video cover wins: the top pager shows only that image, stops auto-rolling and
                // shows the play icon. Otherwise it shows the exhibit images.
                if (img != null && !img.equals("")) {
                    List<String> cover = new ArrayList<>();
                    cover.add(img);
                    rollPagerView1.setHintView(new RollPagerHintView(context, Color.WHITE, Color.GRAY));
                    rollPagerView1.setAdapter(new ImageRollAdapter(rollPagerView1, cover));
                    rollPagerView1.pause();
                    playVideoImageView.setVisibility(View.VISIBLE);
                } else if (imageUrls.size() > 0) {
                    // Rotate the list so the first image is shown last
                    List<String> rotated = new ArrayList<>();
                    rotated.addAll(imageUrls);
                    // For [a, b, c] the copy becomes [b, c] and then [b, c, a].
                    rotated.remove(0);
                    rotated.add(imageUrls.get(0));
                    rollPagerView1.setHintView(new RollPagerHintView(context, Color.WHITE, Color.GRAY));
                    rollPagerView1.setAdapter(new ImageRollAdapter(rollPagerView1, rotated));
                }
                // The second pager always shows the images in their original order; any tap opens
                // the full list in BigImgActivity.
                rollPagerView2.setHintView(new RollPagerHintView(context, Color.WHITE, Color.GRAY));
                rollPagerView2.setAdapter(new ImagePagerAdapter(rollPagerView2, imageUrls));
                rollPagerView2.setOnItemClickListener(new OnRollItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        TCAgent.onEvent(context, "查看大图", AppConstants.currentExhibitName);
                        AnalyticsUtil.recordClick();
                        HashMap map = new HashMap<>();
                        map.put(exhibitName, exhibitName);
                        TCAgent.onEvent(context, "查看大图", AppConstants.appChannel, map);
                        TCAgent.onEvent(context, AppConstants.appChannel, "查看大图", map);
                        Intent intent = new Intent(context, BigImgActivity.class);
                        intent.putStringArrayListExtra("img", imageUrls);
                        startActivity(intent);
                    }
                });
                // Same choice as the rollPagerView1 case in onClick: images when there is no
                // video, otherwise pause narration and open the video player.
                rollPagerView1.setOnItemClickListener(new OnRollItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        AnalyticsUtil.recordClick();
                        if (videoUrl.equals("")) {
                            TCAgent.onEvent(context, "查看大图", AppConstants.currentExhibitName);
                            HashMap map = new HashMap<>();
                            map.put(exhibitName, exhibitName);
                            TCAgent.onEvent(context, "查看大图", AppConstants.appChannel, map);
                            TCAgent.onEvent(context, AppConstants.appChannel, "查看大图", map);
                            startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls));
                        } else {
                            TCAgent.onEvent(context, "展品视频", AppConstants.currentExhibitName);
                            HashMap map = new HashMap<>();
                            map.put(exhibitName, exhibitName);
                            TCAgent.onEvent(context, "展品视频", AppConstants.appChannel, map);
                            TCAgent.onEvent(context, AppConstants.appChannel, "展品视频", map);
                            if (playService.isPlaying()) {
                                pause.setImageResource(R.drawable.sound);
                                playService.pause();
                            }
                            startActivity(new Intent(context, PlayVideoActivity.class).putExtra("video", videoUrl));
                        }
                    }
                });
                // Runs only after every view has been filled, so the slide-in shows finished
                // content.
                startEnterAnimation();
            }

            @Override
            public void onFailure(Throwable e) {
                // Without exhibit data the screen has nothing to show, so any failed request
                // closes it.
                finish();
            }
        };
        new HttpClient().getExhibit(new CallbackRequest(callback, context), AppConstants.userToken, exhibitId);
    }

    /**
     * Set in startEnterAnimation and cancelled in onDestroy; both stay null if the exhibit never
     * loads.
     */
    TimerTask listAnimTask;
    TimerTask commentAnimTask;

    /**
     * The header slides in from the right and the description from the left at once. The list
     * follows after 150 ms and the comment bar after 300 ms. Each offset is relative to the view's
     * own width, so -1f starts one full width to the left.
     */
    private void startEnterAnimation() {
        linearLayoutEx.setVisibility(View.VISIBLE);
        toolsLayout.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        Animation contentAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        contentAnim.setRepeatMode(Animation.REVERSE);
        contentAnim.setDuration(300);

        Animation headAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        headAnim.setDuration(300);

        final Animation swipeAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        swipeAnim.setDuration(300);
        // The description header is added only when the list animation ends, so the full-width
        // text is not swapped into a list that is still sliding.
        swipeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the list has slid in, move the description into the list header
                addDescriptionHeader();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation commentAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        commentAnim.setDuration(300);

        head.startAnimation(headAnim);
        content.startAnimation(contentAnim);
        head.setVisibility(View.VISIBLE);
        // TimerTask runs on the timer's background thread, so starting the animation and changing
        // visibility are posted to the UI thread.
        listAnimTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.startAnimation(swipeAnim);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        commentAnimTask = new TimerTask() {
            @Override
            public void run() {
                // Checks the bound view before posting, since the task may fire while the screen
                // is closing.
                if (commentLayout != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commentLayout.startAnimation(commentAnim);
                            commentLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        // 150 ms and 300 ms stagger the list and comment bar behind the header and description,
        // which start at 0 ms.
        listTimer.schedule(listAnimTask, 150);
        commentTimer.schedule(commentAnimTask, 300);
    }

    /**
     * The parameter shadows the page field; the callback keeps the requested page. A success stops
     * both spinners and appends the page. An empty page turns load-more off and shows a "no more"
     * toast unless it was page 0. A failure only stops the spinners.
     */
    public void loadComments(int page) {
        HttpCallback callback = new HttpCallback<ExhibitCommentEntitiy>() {
            @Override
            public void onSuccess(ExhibitCommentEntitiy result) {
                if(swipeRefreshLayout==null ||comments==null || commentAdapter==null)return;
                swipeRefreshLayout.setLoadingMore(false);
                swipeRefreshLayout.setRefreshing(false);

                // E.g. an empty page 3 disables load-more and shows the toast; an empty page 0
                // only disables load-more.
                if (result.getComments().size() == 0) {
                    swipeRefreshLayout.setLoadMoreEnabled(false);
                    if (page != 0)
                        Toast.makeText(context, context.getString(R.string.no_more_commen), Toast.LENGTH_LONG).show();
                } else {
                    comments.addAll(result.getComments());
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (swipeRefreshLayout == null) return;
                swipeRefreshLayout.setLoadingMore(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        new HttpClient().getComments(new ListRequestCallback(callback, context), exhibitId, page);
    }


    /**
     * ButterKnife sends taps on each listed view here, and the switch picks the action by view id.
     */
    @OnClick({R.id.imgBack, R.id.threeD, R.id.praise, R.id.pause, R.id.rollPagerView1, R.id.back_top, R.id.comment, R.id.exhibitshare, R.id.soundsKinds, R.id.dashang_activity})
    public void onClick(View view) {

        switch (view.getId()) {
            // Any current track stops before the network check, so playback stays stopped when
            // offline. isMandarin true means the next track is dialect, and the label then offers
            // Mandarin. The icon is set to its playing image before play starts.
            case R.id.soundsKinds:
                if (playService.isPlaying()) {
                    playService.stop();
                }
                if (!NetworkUtil.isConnected(context)) {
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    return;
                }
                String key;
                if (isMandarin) {
                    HashMap map = new HashMap<>();
                    map.put("方言", "方言");
                    TCAgent.onEvent(context, "展品语音", AppConstants.appChannel, map);
                    TCAgent.onEvent(context, AppConstants.appChannel, "展品语音", map);
                    key = "dialect";
                    isMandarin = false;
                    soundsKinds.setText(R.string.mandarin);
                } else {
                    key = "mandarin";
                    isMandarin = true;
                    soundsKinds.setText(R.string.local_sounds);
                }
                pause.setImageResource(R.drawable.play);
                playService.setUrl(audioUrls.get(key));
                playService.play();
                break;
            // finish runs before the click is recorded; the activity closes only after this
            // handler returns.
            case R.id.imgBack:
                finish();
                AnalyticsUtil.recordClick();
                break;
            case R.id.threeD:
                AnalyticsUtil.recordClick();
                HashMap map = new HashMap<>();
                map.put(exhibitName, exhibitName);
                TCAgent.onEvent(context, "3D", AppConstants.appChannel, map);
                TCAgent.onEvent(context, AppConstants.appChannel, "3D", map);
                startActivity(new Intent(this, ThreeDActivity.class).putExtra("td", url3d));
                break;
            // Either outcome turns the heart to its filled image and disables it, so a second like
            // is not sent. Only success adds one to the shown count.
            case R.id.praise:
                AnalyticsUtil.recordClick();
                HttpCallback callback = new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        HashMap map = new HashMap<>();
                        map.put(exhibitName, exhibitName);
                        TCAgent.onEvent(context, "展品点赞", AppConstants.appChannel, map);
                        // The count is read back from the label's text, e.g. "12" becomes "13".
                        commentNumber.setText(String.valueOf(Integer.valueOf(commentNumber.getText().toString()) + 1));
                        praise.setImageDrawable(getResources().getDrawable(R.drawable.zan_ed));
                        praise.setEnabled(false);
                        Toast.makeText(context, context.getString(R.string.dianzhanchengong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        praise.setImageDrawable(getResources().getDrawable(R.drawable.zan_ed));
                        praise.setEnabled(false);
                    }
                };
                LikeExhibit likeexhibit = new LikeExhibit();
                likeexhibit.setExhibit_id(exhibitId);
                new HttpClient().likeExhibit(new ListRequestCallback(callback, context), AppConstants.userToken, likeexhibit);
                break;
            // Toggles play and pause. The play drawable marks the playing state and sound marks
            // idle, matching onComplete. Resuming needs a network connection and logs a Mandarin
            // narration event.
            case R.id.pause:
                if (playService.isPlaying()) {
                    playService.pause();
                    pause.setImageResource(R.drawable.sound);
                } else {
                    if (!NetworkUtil.isConnected(context)) {
                        Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                    pause.setImageResource(R.drawable.play);
                    playService.play();
                    HashMap map2 = new HashMap<>();
                    map2.put("普通话", "普通话");
                    TCAgent.onEvent(context, "展品语音", AppConstants.appChannel, map2);
                    TCAgent.onEvent(context, AppConstants.appChannel, "展品语音", map2);

                }
                break;
            // Same branch as the rollPagerView1 item listener: the video URL decides between the
            // image viewer and the video player.
            case R.id.rollPagerView1:
                AnalyticsUtil.recordClick();
                if (videoUrl.equals("")) {
                    HashMap map2 = new HashMap<>();
                    map2.put(exhibitName, exhibitName);
                    TCAgent.onEvent(context, "查看大图", AppConstants.appChannel, map2);
                    TCAgent.onEvent(context, AppConstants.appChannel, "查看大图", map2);
                    startActivity(new Intent(context, BigImgActivity.class).putStringArrayListExtra("img", imageUrls));
                } else {
                    HashMap map2 = new HashMap<>();
                    map2.put(exhibitName, exhibitName);
                    TCAgent.onEvent(context, "展品视频", AppConstants.appChannel, map2);
                    TCAgent.onEvent(context, AppConstants.appChannel, "展品视频", map2);
                    if (playService.isPlaying()) {
                        pause.setImageResource(R.drawable.sound);
                        playService.pause();
                    }
                    startActivity(new Intent(context, PlayVideoActivity.class).putExtra("video", videoUrl));
                }
                break;
            case R.id.back_top:
                // Position 0 is the description header once it has been added.
                collectionList.scrollToPosition(0);
                AnalyticsUtil.recordClick();
                break;
            case R.id.comment:
                showEditDialog(view);
                AnalyticsUtil.recordClick();
                break;
            case R.id.exhibitshare:
                AnalyticsUtil.recordClick();
                // The share image is the prefix plus the first image path, or the bare prefix when
                // there are no images.
                startActivity(new Intent(context, ShareActivity.class).putExtra("url", shareUrl).putExtra("nameMain", exhibitName).putExtra("desC", description).putExtra("menu", "ex").putExtra("imgUrl", "https://museum-guide.example/" + (imageUrls.size() > 0 ? imageUrls.get(0) : "")));
                break;
            case R.id.dashang_activity:
                showDonateDialog();
                TCAgent.onEvent(this.context, "打赏");
                break;
            default:
                break;
        }
    }

    public void showDonateDialog() {
        // Shared by the donate button and the automatic prompt after six viewed exhibits.
        DonateHelper.show(this.context, this);
    }

    /**
     * Builds a header holding the full description and adds it above the comments. The list
     * scrolls to the top and is rebound, then the original description view is removed so the text
     * is not shown twice.
     */
    public void addDescriptionHeader() {
        // Inflated without a parent, so the header layout's root size rules are not applied at
        // inflation.
        View v = LayoutInflater.from(this).inflate(R.layout.header_view, null);
        ExpandableTextView tv = v.findViewById(R.id.content);
        tv.setText(description);
        commentAdapter.addHeaderView(v);
        collectionList.scrollToPosition(0);
        commentAdapter.notifyDataSetChanged();
        content.setVisibility(View.GONE);
    }

    /**
     * Copies the given URLs at construction, so later changes to the caller's list are not
     * reflected. Each page is a new ImageView filled by Glide from the prefixed URL and stretched
     * to fill the pager.
     */
    private class ImageRollAdapter extends RollPagerAdapter {
        List<String> urls = new ArrayList<>();

        ImageRollAdapter(RollPagerView viewPager, List<String> urls) {
            super(viewPager);
            this.urls.addAll(urls);
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            {
                Glide.with(context)
                        .load("https://museum-guide.example/" + urls.get(position))
                        .into(view);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return view;
        }

        @Override
        public int getCount() {
            // An empty list gives a pager with no pages.
            return urls.size();
        }
    }

    /**
     * Backs the lower pager with its own copy of imageUrls taken when the exhibit loads. Pages are
     * built the same way as in ImageRollAdapter.
     */
    private class ImagePagerAdapter extends RollPagerAdapter {
        List<String> urls = new ArrayList<>();

        ImagePagerAdapter(RollPagerView viewPager, List<String> urls) {
            super(viewPager);
            this.urls.addAll(urls);
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            Glide.with(context)
                    .load("https://museum-guide.example/" + urls.get(position))
                    .into(view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            return view;
        }

        @Override
        public int getCount() {
            // One page per image URL copied at construction.
            return urls.size();
        }
    }
}
