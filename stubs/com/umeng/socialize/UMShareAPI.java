// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), not served on Maven Central. Third-party sign-in
// needs the WeChat/Weibo/QQ apps, which this machine does not have: doOauthVerify and getPlatformInfo answer
// onError and never hand out an identity, unless a test has set the answer with setAuthAnswerForTest.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> sAuthAnswer;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** 只给测试用：之后的登录授权都以这份数据成功返回（null 恢复为失败） */
    public static void setAuthAnswerForTest(Map<String, String> answer) {
        sAuthAnswer = answer;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** 没有第三方应用回调需要处理 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        // The answer is read when the call is made and delivered later on the main thread, so a
        // later setAuthAnswerForTest leaves a pending reply unchanged.
        final Map<String, String> answer = sAuthAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.onComplete(platform, action, answer);
                } else {
                    listener.onError(platform, action, new IllegalStateException(platform + " app is not installed"));
                }
            }
        });
    }
}
