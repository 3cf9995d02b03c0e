/*
 * Plays one audio stream at a time from a URL inside a bound service and reports duration,
 * buffering, progress and completion to a single registered listener. setUrl prepares the source
 * asynchronously. The prepared flag lets play() and onPrepared arrive in either order, and
 * whichever comes second calls startPlayback. While playing, a Timer posts once a second to a
 * Handler, which reads the current position. Pause, stop and completion each send an analytics
 * event with the seconds elapsed since the shared AppConstants.startTime, which startPlayback
 * resets.
 */
package com.ixvefen.mesumeguide.activity.ar;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixvefen.mesumeguide.util.AppConstants;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放服务
 */
public class PlayService extends Service implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener {
  private MediaPlayer player = null;
  /**
   * timer and timerTask are created together in startPlayback and cleared together, so stop can
   * cancel both whenever timer is non-null.
   */
  private Timer timer;
  private TimerTask timerTask;
  private PlayProgressListener callback;
  /**
   * True once either play() or onPrepared has run for the current source; the second of the two
   * starts playback.
   */
  private boolean prepared = false;

  @SuppressLint("HandlerLeak")
  private Handler progressHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      if (player != null && callback != null) callback.onProgress(player.getCurrentPosition());
    }
  };

  @Override public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    if (callback != null) callback.onBufferUpdate(percent);
  }

  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (callback != null) callback.onComplete();
    //自定义事件
    String second = String.valueOf((System.currentTimeMillis() - AppConstants.startTime) / 1000);
    Map<String, Object> map = new HashMap<>();
    map.put(second, second);
    TCAgent.onEvent(this, "展品语音统计", AppConstants.eventLabel, map);
  }

  @Override public void onPrepared(MediaPlayer mediaPlayer) {
    if (callback != null) callback.onDuration(player.getDuration());
    // If play() came first, start now; otherwise just mark the source ready so the coming play()
    // starts it.
    if (prepared) startPlayback();
    prepared = true;
  }

  /**
   * 自定义播放位置更新响应接口
   */
  public interface PlayProgressListener {
    void onComplete();

    void onDuration(int duration);

    void onProgress(int currentPosition);

    void onBufferUpdate(int percentage);
  }

  /* 注册监听Updates的监听器 */
  public void setProgressListener(PlayProgressListener callback) {
    this.callback = callback;
  }

  @Override public void onCreate() {
    super.onCreate();
    player = new MediaPlayer();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnBufferingUpdateListener(this);
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
  }

  @Override public IBinder onBind(Intent intent) {
    return new PlayBinder();
  }

  @Override public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

  @Override public void onDestroy() {
    stop();
    player.release();
    player = null;
    super.onDestroy();
  }

  /**
   * 启动播放：播放时长更新计时器
   */
  private void startPlayback() {
    // A timer left from a pause keeps running, so resuming reuses it instead of scheduling a
    // second one.
    if (timer == null) {
      timer = new Timer();
      timerTask = new TimerTask() {

        @Override public void run() {
          if (player == null) return;
          progressHandler.sendEmptyMessage(0);
        }
      };
      //使用timer定时器，每1s，更新一次时间
      timer.schedule(timerTask, 0, 1000);
    }
    // Resetting here makes each event's seconds count from the latest start or resume, not from
    // the first start.
    AppConstants.startTime = System.currentTimeMillis();
    player.start();
  }

  public void setUrl(String uri) {
    if (player.isPlaying()) player.stop();
    prepared = false;
    // reset returns the player to its idle state so a new data source can be set; the stream type
    // is applied again after it.
    player.reset();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    try {
      player.setDataSource(uri);
      player.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
      if (timer != null) {
        timer.cancel();
        timer = null;
      }
      if (timerTask != null) {
        timerTask.cancel();
        timerTask = null;
      }
      if (callback != null) callback.onComplete();
    }
  }

  /**
   * Does nothing when not playing; the progress timer keeps running and reports the same position
   * until playback resumes.
   */
  public void pause() {
    if (player.isPlaying()) {
      player.pause();
      //自定义事件
      String second = String.valueOf((System.currentTimeMillis() - AppConstants.startTime) / 1000);
      Map<String, Object> map = new HashMap<>();
      map.put(second, second);
      TCAgent.onEvent(this, "展品语音统计", AppConstants.eventLabel, map);
    }
  }

  /**
   * Before preparation finishes, this only records the request, and onPrepared then starts
   * playback.
   */
  public void play() {
    if (prepared) {
      startPlayback();
    } else {
      prepared = true;
    }
  }

  /**
   * Logs and stops only while playing, then re-prepares the same source; the timer is cancelled in
   * either case.
   */
  public void stop() {
    if (player.isPlaying()) {
      //自定义事件
      String second = String.valueOf((System.currentTimeMillis() - AppConstants.startTime) / 1000);
      Map<String, Object> map = new HashMap<>();
      map.put(second, second);
      TCAgent.onEvent(this, "展品语音统计", AppConstants.eventLabel, map);
      player.stop();
      // a stopped player plays again only once prepared again, as after setUrl
      prepared = false;
      player.prepareAsync();
    }

    if (timer != null) {
      timer.cancel();//free resources
      timerTask.cancel();
      timer = null;
      timerTask = null;
    }
  }

  public void seekTo(int progress) {
    player.seekTo(progress);
  }

  public int getDuration() {
    return player.getDuration();
  }

  public MediaPlayer getPlayer() {
    return player;
  }

  public boolean isPlaying() {
    return player.isPlaying();
  }

  /**
   * Lets a client in the same process get this service instance from the IBinder and call its
   * methods directly.
   */
  public class PlayBinder extends Binder {
    public PlayService getService() {
      return PlayService.this;
    }
  }
}
