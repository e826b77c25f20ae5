// Stand-in for Umeng share's ShareAction (com.umeng.socialize), not served on Maven Central. Sharing to WeChat,
// QQ, Weibo ... is a third-party service, so a plain stand-in: share() keeps what was shared (platform, title,
// text, url, image) in SHARED, newest last, and reports it done (onResult) to the callback and the listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    /** 分享过的内容，供测试查看 */
    public static final List<ShareAction> SHARED = new ArrayList<>();

    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public String targetUrl;
    public UMImage media;
    private final List<UMShareListener> mListeners = new ArrayList<>();

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListeners.add(listener);
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public void share() {
        SHARED.add(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener listener : mListeners) {
                    listener.onResult(platform);
                }
            }
        });
    }
}
