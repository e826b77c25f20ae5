/*
 * Shows a system VideoView in a black frame with a centred volume label. A status field is updated
 * by start, pause, stop, release and the completion listener. Vertical scrolls change the music
 * stream volume in proportion to the view's height, but only through the public GestureDetector,
 * which the caller must feed with touch events. The caller must also call hideVudioAndLight when
 * the finger lifts, so the next gesture starts again from the system volume. In landscape,
 * onChanged sets fullscreen on the hosting activity's window, and clears it otherwise.
 */
package com.eldatix.app.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放控件（用系统 VideoView / MediaPlayer 播放），上下滑动调节音量
 */
public class VideoPlayView extends FrameLayout {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_COMPLETED = 2;
    private static final int STATUS_PAUSE = 4;

    private VideoView videoView;
    private MediaController mediaController;
    private TextView volumeText;
    private AudioManager audioManager;
    /**
     * -1 means no gesture is in progress. While scrolling, this holds the volume as a float so
     * that small steps add up before they are truncated for the AudioManager.
     */
    private float volume = -1;
    private int status = STATUS_IDLE;
    private CompletionListener completionListener;
    public GestureDetector mGestureDetector;

    public VideoPlayView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        volumeText = new TextView(context);
        volumeText.setTextColor(Color.WHITE);
        volumeText.setVisibility(GONE);
        addView(volumeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mediaController = new MediaController(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The completion listener only updates the status and passes null to the callback, because
        // the system player has no IMediaPlayer.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = STATUS_COMPLETED;
                if (completionListener != null) {
                    // 系统播放器没有 IMediaPlayer 对象，调用方也不使用这个参数
                    completionListener.completion(null);
                }
            }
        });
        // The view itself never routes touch events to this detector, so scroll volume control
        // works only where the host passes events to mGestureDetector.onTouchEvent.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The step below divides by the height, so a view not yet laid out ignores the
                // gesture instead of dividing by zero.
                if (getHeight() == 0) return false;
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // On the first scroll of a gesture, the volume is seeded from the current system
                // volume.
                if (volume < 0) volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // One full view height of scrolling spans the whole volume range. For example,
                // with max 15 and height 1500, a distanceY of 100 (finger moving up) adds 1.0. The
                // result is clamped to between 0 and max.
                volume = Math.max(0, Math.min(max, volume + distanceY * max / getHeight()));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
                // The label shows the fractional volume as a percentage of max. For example, 7.5
                // of 15 gives "音量 50%".
                volumeText.setText("音量 " + (int) (volume * 100 / max) + "%");
                volumeText.setVisibility(VISIBLE);
                return true;
            }
        });
    }

    public void start(String url) {
        videoView.setVideoPath(url);
        start();
    }

    /**
     * The status becomes PLAYING as soon as start is requested, whether or not the video has
     * prepared yet.
     */
    public void start() {
        videoView.start();
        status = STATUS_PLAYING;
    }

    public void pause() {
        videoView.pause();
        status = STATUS_PAUSE;
    }

    public void stop() {
        videoView.stopPlayback();
        status = STATUS_IDLE;
    }

    /**
     * 释放播放器，之后可用 start(url) 重新播放
     */
    public void release() {
        videoView.suspend();
        status = STATUS_IDLE;
    }

    /**
     * This hides the controller, then stops playback and resets the status to idle.
     */
    public void onDestroy() {
        mediaController.hide();
        stop();
    }

    public boolean isPlay() {
        return status == STATUS_PLAYING;
    }

    /**
     * 4 为暂停
     */
    public int VideoStatus() {
        return status;
    }

    public void setShowContoller(boolean show) {
        // Passing null detaches the controller, so no playback controls appear on touch.
        videoView.setMediaController(show ? mediaController : null);
    }

    /**
     * 横屏时全屏显示
     */
    public void onChanged(Configuration configuration) {
        // The context is cast to Activity, so this view must be created with an activity context.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 隐藏音量提示（手指抬起时调用）
     */
    public void hideVudioAndLight() {
        // Resetting to -1 makes the next scroll re-read the system volume instead of continuing
        // from a stale value.
        volume = -1;
        volumeText.setVisibility(GONE);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public interface CompletionListener {
        void completion(IMediaPlayer iMediaPlayer);
    }
}
