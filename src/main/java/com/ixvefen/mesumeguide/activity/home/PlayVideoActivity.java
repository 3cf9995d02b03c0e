/*
 * Plays the "video" extra with a MediaController, and a progress bar stays up until the player is
 * prepared. startTime is stamped at each start. Elapsed seconds are logged on every completion,
 * which also clears counting and shows endLayout, and in onDestroy only when no playback has
 * completed. rePlay restarts the same URI from endLayout, and finishActivity closes the screen.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.UrlUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Landscape player. A site-relative path from the "video" extra is appended to a fixed host, and whole seconds
 * watched are reported to TCAgent.
 */
public class PlayVideoActivity extends Activity {
    VideoView videoView;
    ProgressBar progressBar;
    LinearLayout endLayout;

    String videoPath = "";
    private Uri videoUri;
    long startTime;
    Context context;
    /**
     * Set false by the first completion and never set back, not even by rePlay.
     */
    boolean counting = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        context = this;
        videoPath = getIntent().getStringExtra("video");
        setContentView(R.layout.activity_play_video);
        videoView = findViewById(R.id.videoView);
        endLayout = findViewById(R.id.linearLayout_video);
        progressBar = findViewById(R.id.progressBar_video);
        videoView.setOnCompletionListener(new PlaybackCompleteListener());
        // Returning false means the video view takes no drag events.
        videoView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                return false;
            }
        });
        videoView.setMediaController(new MediaController(this));
        // A path that UrlUtil.isHttpUrl accepts is used as it is; any other is appended to the
        // fixed host.
        videoUri = Uri.parse(UrlUtil.isHttpUrl(videoPath) ? videoPath : "https://video-host.example/" + videoPath);
        videoView.setVideoURI(videoUri);
        videoView.start();
        // Stamped after start() returns, so the logged time includes any buffering before the
        // first frame.
        startTime = System.currentTimeMillis();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            counting = false;
            // Whole seconds since startTime, e.g. 95400 ms gives "95". rePlay sets startTime anew,
            // so a replay's completion counts from the replay.
            String during = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
            Map map = new HashMap<>();
            map.put(during, during);
            TCAgent.onEvent(context, "展品视频统计", AppConstants.VIDEO_STAT_EVENT, map);
            endLayout.setVisibility(View.VISIBLE);
        }
    }

    public void rePlay(View view) {
        progressBar.setVisibility(View.VISIBLE);
        endLayout.setVisibility(View.GONE);
        // Setting the same URI again restarts from the beginning, and the progress bar stays
        // visible until onPrepared hides it.
        videoView.setVideoURI(videoUri);
        videoView.start();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // E.g. leaving 42.9 s into an unfinished first playback logs "42"; after any completion
        // counting is false and nothing is logged here.
        if (counting){
            String during = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
            Map map = new HashMap<>();
            map.put(during, during);
            TCAgent.onEvent(context, "展品视频统计", AppConstants.VIDEO_STAT_EVENT, map);
        }
        super.onDestroy();
    }

    public void finishActivity(View view) {
        finish();
    }
}
