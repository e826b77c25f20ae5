// Stand-in for the app's modified JCVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served on Maven Central.
// A video renderer, so a plain stand-in: the player keeps its state (normal / playing / paused) without decoding
// anything, becomes JCVideoPlayerManager's current player when started, and reports start/pause/resume to the
// JCUserAction set with setJcUserAction. A tap on the player starts, pauses or resumes it.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {
    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PLAYING = 2;
    protected static final int CURRENT_STATE_PAUSE = 5;

    private static JCUserAction sJcUserAction;

    protected VideoBean mVideoBean;
    protected int mScreen;
    protected int currentState = CURRENT_STATE_NORMAL;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoBean == null) {
                    return;
                }
                if (currentState == CURRENT_STATE_NORMAL) {
                    startPlay();
                } else if (currentState == CURRENT_STATE_PLAYING) {
                    setState(CURRENT_STATE_PAUSE);
                    onEvent(JCUserAction.ON_CLICK_PAUSE);
                } else {
                    setState(CURRENT_STATE_PLAYING);
                    onEvent(JCUserAction.ON_CLICK_RESUME);
                }
            }
        });
    }

    public static void setJcUserAction(JCUserAction jcUserAction) {
        sJcUserAction = jcUserAction;
    }

    /** 停止正在播放的视频 */
    public static void stopNowPlay() {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null) {
            current.stopPlay();
        }
    }

    public static void releaseAllVideos() {
        stopNowPlay();
        JCVideoPlayerManager.setCurrentJcvd(null);
    }

    /** 没有全屏/小窗播放，返回键不由播放器处理 */
    public static boolean backPress() {
        return false;
    }

    public VideoBean getVideoBean() {
        return mVideoBean;
    }

    public boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING;
    }

    public void stopPlay() {
        setState(CURRENT_STATE_NORMAL);
    }

    protected void startPlay() {
        if (JCVideoPlayerManager.getCurrentJcvd() != this) {
            stopNowPlay();
            JCVideoPlayerManager.setCurrentJcvd(this);
        }
        setState(CURRENT_STATE_PLAYING);
        onEvent(JCUserAction.ON_CLICK_START_ICON);
    }

    protected void setState(int state) {
        currentState = state;
    }

    /**
     * Only start, pause and resume are reported, always with a null title; no completion, seek or
     * fullscreen events ever come from this player.
     */
    protected void onEvent(int event) {
        if (sJcUserAction != null) {
            sJcUserAction.onEvent(event, mVideoBean.getVideoUrl(), mScreen, null);
        }
    }
}
