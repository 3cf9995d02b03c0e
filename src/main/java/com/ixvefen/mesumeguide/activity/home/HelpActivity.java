/*
 * Plays the bundled help video in portrait and lets the "isFirst" flag in the "first" preferences
 * decide how the screen can be left. While that flag is true or unset, the button layout is hidden
 * and back does nothing. In that state the end of the video or next() opens RequestActivity with
 * the "gps" extra, and only next() writes the flag false. Once the flag is false, the help text
 * shows the back string and every exit just finishes.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.activity.start.RequestActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.videoViewHelp)
    VideoView videoViewHelp;
    @BindView(R.id.help_text)
    TextView help_text;

    private LinearLayout buttonLayout;

    String gpsExtra;

    @Override
    public void initLayout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Kept in a field so both exits can pass the same "gps" value on to RequestActivity; it is
        // null when the launching intent lacks the extra.
        gpsExtra = getIntent().getStringExtra("gps");

        setContentView(R.layout.activity_help);

        buttonLayout = findViewById(R.id.button);
    }

    @Override
    public void initViews() {

        // The default of true means a fresh install, with nothing stored yet, takes the first-run
        // branch.
        if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            help_text.setText(getString(R.string.back));
        }

        // Sends two events with the same strings, the name and group swapped between the calls.
        TCAgent.onEvent(context, "帮助", AppConstants.EVENT_GROUP);

        TCAgent.onEvent(context, AppConstants.EVENT_GROUP, "帮助");

        videoViewHelp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On first run, the end of the video opens RequestActivity, which clears "isFirst"
                // when it comes back with the "gps" extra.
                if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
                    startActivity(new Intent(HelpActivity.this, RequestActivity.class).putExtra("gps", gpsExtra));
                }
                // Finishes in both branches, so on first run RequestActivity replaces this screen
                // rather than opening above it.
                finish();
            }
        });
        // raw resource of the help video
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.help_video;
        final Uri uri = Uri.parse(uriPath);
        videoViewHelp.setVideoURI(uri);
        videoViewHelp.start();
    }

    @Override
    public void onBackPressed() {
        // During first run back is swallowed, leaving the end of the video and next() as the only
        // ways out.
        if (!getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
            super.onBackPressed();
        }
    }

    public void next(View view) {

        if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("isFirst", true)) {
            startActivity(new Intent(HelpActivity.this, RequestActivity.class).putExtra("gps", gpsExtra));

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next read in this process already sees false.
            getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
        }
        finish();
    }

    @Override
    protected boolean isSkipEnabled() {
        return false;
    }
}
