package com.ixvefen.mesumeguide.common;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the audio guide of a page that binds it: loadSource prepares an address, play starts it
 * (as soon as it is prepared), and the listener hears the duration, the buffering, the position
 * every second while it plays, and the end.
 */
public class PlayMusicService extends Service {
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayProgressListener listener;
    private boolean prepared;
    private boolean playWhenPrepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(player.getCurrentPosition());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public interface PlayProgressListener {
        void onProgress(int progress);

        void onTime(int time);

        void onCache(int progress);

        void onComplet();
    }

    public class LocalBinder extends Binder {
        public PlayMusicService getService() {
            return PlayMusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onTime(mp.getDuration());
            }
            if (playWhenPrepared) {
                play();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onCache(percent);
            }
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progress);
            if (listener != null) {
                listener.onComplet();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        player.release();
        super.onDestroy();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setOnProgressListener(PlayProgressListener listener) {
        this.listener = listener;
    }

    public void loadSource(String url) {
        stop();
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e("PlayMusicService", "cannot play " + url, e);
        }
    }

    public void play() {
        if (prepared) {
            player.start();
            handler.removeCallbacks(progress);
            handler.post(progress);
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        handler.removeCallbacks(progress);
        playWhenPrepared = false;
        prepared = false;
        player.reset();
    }
}
