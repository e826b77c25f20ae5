/*
 * Handles each playback event the jiecao video player passes to onEvent: every event is logged
 * with its title, url and screen, and two of them are also forwarded to one registered listener. A
 * start-icon click additionally reports view and IP counts for the current video through NetUtils,
 * using the id and classid of the player's current VideoBean. getJcActionStandard hands out one
 * shared instance, so the listener set last receives the callbacks; until setListener is called,
 * clicks are only logged.
 */
package com.eldatix.app.Base;

import com.eldatix.app.rxandroid.NetUtils;
import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.VideoBean;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 监听jc播放的状态
 */
public class SwipeJCUserActionStandard implements JCUserActionStandard {
    /**
     * Private, so the only way to obtain an instance is getJcActionStandard.
     */
    private SwipeJCUserActionStandard() {
    }

    /**
     * Created lazily on first request and then shared by every caller.
     */
    private static SwipeJCUserActionStandard jcASinstance;

    /**
     * The first call creates the instance and later calls return that same object, so a listener
     * set through one caller is seen by all.
     */
    public static SwipeJCUserActionStandard getJcActionStandard() {
        if (jcASinstance == null) {
            jcASinstance = new SwipeJCUserActionStandard();
        }
        return jcASinstance;

    }

    /**
     * Receives start-icon and thumbnail clicks; while it is null those events are still logged and
     * counted, just not forwarded.
     */
    onClickListener listener;

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String url, int screen, String title) {

        // The bean is read before the switch for every event type, though only the start-icon
        // branch uses it.
        VideoBean bean = JCVideoPlayerManager.getCurrentJcvd().getVideoBean();
        switch (event) {
            //如果想在自己的app里隐藏某些信息 可以在这里 对照title进行判断  不要显示title 就只显示url 不显示url只显示title
            case JCUserAction.ON_CLICK_START_ICON://点击播放按钮
                // The listener hears about the click before the statistics requests are sent.
                if (listener != null) {
                    listener.onClickStart();
                }
                //pv 次数和ip次数
                if (bean.getId() != null && bean.getClassid() != null) {
                    conPVANDIP(bean.getId(),bean.getClassid());
                }
                // A null title is logged as an empty string, while url is printed as given, so a
                // null url shows as "null".
                Logger.i("USER_EVENTON_CLICK_START_ICON " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_CLICK_START_ERROR:
                Logger.i("USER_EVENTON_CLICK_START_ERROR " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_CLICK_START_AUTO_COMPLETE:
                Logger.i("USER_EVENTON_CLICK_START_AUTO_COMPLETE " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_CLICK_PAUSE:
                Logger.i("USER_EVENTON_CLICK_PAUSE " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_CLICK_RESUME:
                Logger.i("USER_EVENTON_CLICK_RESUME " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_SEEK_POSITION:
                Logger.i("USER_EVENTON_SEEK_POSITION " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_AUTO_COMPLETE:
                Logger.i("USER_EVENTON_AUTO_COMPLETE " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_ENTER_FULLSCREEN:
                Logger.i("USER_EVENTON_ENTER_FULLSCREEN " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_QUIT_FULLSCREEN:
                Logger.i("USER_EVENTON_QUIT_FULLSCREEN " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_ENTER_TINYSCREEN:
                Logger.i("USER_EVENTON_ENTER_TINYSCREEN " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_QUIT_TINYSCREEN:
                Logger.i("USER_EVENTON_QUIT_TINYSCREEN " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_TOUCH_SCREEN_SEEK_VOLUME:
                Logger.i("USER_EVENTON_TOUCH_SCREEN_SEEK_VOLUME " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserAction.ON_TOUCH_SCREEN_SEEK_POSITION:
                Logger.i("USER_EVENTON_TOUCH_SCREEN_SEEK_POSITION " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            // A thumbnail click is forwarded as onClickBlank, whereas the ON_CLICK_BLANK event
            // below only logs.
            case JCUserActionStandard.ON_CLICK_START_THUMB:
                if (listener != null) {
                    listener.onClickBlank();
                }
                Logger.i("USER_EVENTON_CLICK_START_THUMB " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            case JCUserActionStandard.ON_CLICK_BLANK:
                Logger.i("USER_EVENTON_CLICK_BLANK " + "title is : " + (title == null ? "" : title) + " url is : " + url + " screen is : " + screen);
                break;
            // Event codes not listed above are logged without title, url or screen.
            default:
                Logger.i("USER_EVENTunknow");
                break;
        }

    }


    /**
     * 上报视频的ip和pv统计
     */
    public void conPVANDIP(String id, String classid) {

        // One map, with keys classid and id, is shared by both requests.
        Map<String, String> map = new HashMap<String, String>();
        map.put("classid",classid);
        map.put("id",id);

        // The subscriber ignores results and errors, so neither the caller nor the listener learns
        // whether the IP count was recorded.
        NetUtils.conIp(map, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }
        });
        // The view-count request is issued right after the IP request without waiting for it, and
        // its outcome is ignored in the same way.
        NetUtils.conPv(map, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Implemented by whoever hosts the player: onClickStart fires on the start icon and
     * onClickBlank on the thumbnail.
     */
    public interface onClickListener {
        void onClickBlank();

        void onClickStart();
    }
}
