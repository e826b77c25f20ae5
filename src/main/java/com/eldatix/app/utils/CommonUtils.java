/*
 * Static helpers for toasts, dialogs, URLs, routing, comments and column loading. An instance also
 * serves WebViews as a JavaScript bridge through its @JavascriptInterface methods. The device id
 * is created once and kept in shared preferences. Opening a news item picks the target activity
 * from the item's type fields. The comment popup posts through NetUtils and reloads the WebView on
 * success. Column lists are loaded through NetUtils and cached in BaseApplication. Only one
 * comment popup is tracked at a time, in a static field that closeComment clears.
 */
package com.eldatix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.eldatix.app.Base.BaseApplication;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.CommentMode;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.my.LoginActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.eldatix.app.ui.news.ZhuanTiActivity;
import com.eldatix.app.ui.talk.TalkDetailActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 通用工具，也作为网页的js对象 shangYouUtils
 */
public class CommonUtils {

    /**
     * Static so that closeComment, reached from anywhere, can dismiss the popup opened last. It is
     * set to null again once dismissed.
     */
    public static PopupWindow mCommentWindow;
    /**
     * Context used only by the bridge methods called from page scripts.
     */
    private Context mContext;

    public CommonUtils(Context context) {
        mContext = context;
    }

    //设备id
    @JavascriptInterface
    public String getUdId() {
        return getIMEI(mContext);
    }

    @JavascriptInterface
    public String getAppKey() {
        // The key is computed by ToolUtils.getAppkey from the same device id that getUdId returns.
        return new ToolUtils().getAppkey(getUdId());
    }

    /**
     * 设备标识：首次使用时取ANDROID_ID(取不到时生成一个)并保存
     */
    public static String getIMEI(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
        // Once stored, the saved id is returned on every later call, even if ANDROID_ID changes.
        String udid = sp.getString("udid", null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(udid)) {
                // If ANDROID_ID is null or empty, a random UUID with its dashes removed (32 hex
                // characters) is used instead.
                udid = UUID.randomUUID().toString().replace("-", "");
            }
            // commit writes synchronously, so the id is stored before this returns.
            sp.edit().putString("udid", udid).commit();
        }
        return udid;
    }

    /**
     * 相对路径补全为网站地址，http(s)地址不变
     */
    public static String getURL(String url) {
        // For example, "news/1.html" and "/news/1.html" both become HOST + "/news/1.html".
        // Absolute http(s) URLs and null are returned unchanged.
        return toAbsolute(UrlConfig.HOST, url);
    }

    /**
     * 是否本站网页：http(s)地址，主机为 UrlConfig.SITE_HOSTS 之一或其子域名
     */
    public static boolean isSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // && binds tighter than ||, so this rejects a missing host or any scheme other than http
        // and https.
        if (host == null || !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return false;
        }
        for (String site : UrlConfig.SITE_HOSTS) {
            // The check on "." + site matches real subdomains only. With a site S, host "m.S"
            // matches, but "xS" does not.
            if (host.equals(site) || host.endsWith("." + site)) {
                return true;
            }
        }
        return false;
    }

    //头像、上传图片地址
    public static String getHeadimageURL(String url) {
        return toAbsolute(UrlConfig.HEADIMAGE, url);
    }

    private static String toAbsolute(String host, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A slash is inserted only when the path lacks one. With host H, both "a.jpg" and "/a.jpg"
        // give H + "/a.jpg".
        return host + (url.startsWith("/") ? "" : "/") + url;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提示登录，确定后打开登录页
     */
    public static void showLoginDialog(final Context context, String msg) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.title("温馨提示");
        // A null or empty message falls back to the default login prompt.
        dialog.content(TextUtils.isEmpty(msg) ? "您还未登录或登录已超时，请先登录" : msg);
        dialog.btnNum(2);
        dialog.btnText("取消", "登录");
        dialog.style(1);
        // The first listener is the left "取消" button, which only closes the dialog. The second is
        // "登录", which also opens LoginActivity.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * 按新闻类型打开对应页面(同SchemeActivity/PushRecevier的规则)
     */
    public static void skipToActivity(Context context, BaseDataMode mode) {
        // Only News and Visual supply routing fields; Visual has no showtype or classpath. Any
        // other BaseDataMode leaves all of them null and opens NewsDetailActivity.
        String titletype = null, isurl = null, video = null, showtype = null, classid = null, classpath = null;
        if (mode instanceof News) {
            News news = (News) mode;
            titletype = news.getTitletype();
            isurl = news.getIsurl();
            video = news.getVideo();
            showtype = news.getShowtype();
            classid = news.getClassid();
            classpath = news.getClasspath();
        } else if (mode instanceof Visual) {
            Visual visual = (Visual) mode;
            titletype = visual.getTitletype();
            isurl = visual.getIsurl();
            video = visual.getVideo();
            classid = visual.getClassid();
        }
        Intent intent = new Intent();
        // The item itself is the default "data" extra. The dialogue and gallery branches replace
        // it with the type their activity reads.
        intent.putExtra("data", mode);
        // The branches are checked in order, so a title type containing "对话" wins over every other
        // rule.
        if (titletype != null && titletype.contains("对话")) {
            TalkNews talkNews = new TalkNews();
            talkNews.setClasspath(classpath);
            talkNews.setExpertheadimgurl(mode.getTitlepic());
            intent.putExtra("data", talkNews);
            intent.setClass(context, TalkDetailActivity.class);
        } else if ("图集".equals(titletype) && "1".equals(isurl)
                || "2".equals(video) && ("1".equals(isurl) || "1".equals(showtype))) {
            // A News sent to PhotoActivity is copied into a new Visual, carrying only id, title,
            // picture, URL and class id.
            if (!(mode instanceof Visual)) {
                Visual visual = new Visual();
                visual.setId(mode.getId());
                visual.setTitle(mode.getTitle());
                visual.setTitlepic(mode.getTitlepic());
                visual.setTitleurl(mode.getTitleurl());
                visual.setClassid(classid);
                intent.putExtra("data", visual);
            }
            intent.setClass(context, PhotoActivity.class);
        } else if ("专题".equals(titletype)) {
            intent.setClass(context, ZhuanTiActivity.class);
        } else if ("9".equals(classid) || "消息".equals(titletype)) {
            intent.setClass(context, BaseWebActivity.class);
        } else {
            intent.setClass(context, NewsDetailActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * 评论输入框，发表后刷新网页
     *
     * @param replyId 回复的评论id，"0"为直接评论
     */
    public static void showCommentWindow(final Context context, View anchor, final ShareMode shareMode,
                                         final String replyId, final WebView webView) {
        // Any popup that is already open is dismissed first, so only one comment window exists at
        // a time.
        closeComment();
        View view = LayoutInflater.from(context).inflate(R.layout.comment_window, null);
        final EditText edit = (EditText) view.findViewById(R.id.comment_edit);
        // The popup is focusable so the EditText can take focus and bring up the keyboard.
        mCommentWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets touches outside the popup and the back key dismiss it on
        // older Android versions.
        mCommentWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resizing keeps the input row above the soft keyboard.
        mCommentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, so input made only of whitespace counts as empty and is not
                // sent.
                String saytext = edit.getText().toString().trim();
                if (saytext.length() == 0) {
                    showToast(context, "请输入评论内容");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("enews", "AddPl");
                params.put("classid", shareMode.getClassid());
                params.put("id", shareMode.getId());
                params.put("repid", replyId);
                params.put("saytext", saytext);
                // getInstance is called for its effect and its result is discarded, before the
                // static NetUtils call, as in every loader in this class.
                NetUtils.getInstance(context);
                NetUtils.comment(params, new Subscriber<CommentMode>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.getInstace().showEorrLog("发表评论--->" + e.toString());
                        showToast(context, "评论失败，请稍后再试");
                    }

                    @Override
                    public void onNext(CommentMode mode) {
                        // State -2 opens the login prompt instead of showing the server's message.
                        if (mode.getState() == -2) {
                            showLoginDialog(context, "");
                            return;
                        }
                        showToast(context, mode.getMessage());
                        // Only state 0 closes the popup and reloads the page. Other states show
                        // the message and leave the text in place for another try.
                        if (mode.getState() == 0) {
                            closeComment();
                            webView.reload();
                        }
                    }
                });
            }
        });
        // The popup is placed at the bottom of the anchor's window, not next to the anchor view.
        mCommentWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public static void closeComment() {
        if (mCommentWindow != null) {
            mCommentWindow.dismiss();
            mCommentWindow = null;
        }
    }

    /**
     * 加载用户栏目并缓存
     */
    public static void loadColumn(Context context, Action1<List<Column>> callback) {
        NetUtils.getInstance(context);
        // The user's column list is the only one whose result is also handed to a caller-supplied
        // callback.
        NetUtils.getColumn(saveColumn(context, AppConfig.USER_COLUMN, callback));
    }

    //在线查栏目
    public static void loadColumn1(Context context) {
        NetUtils.getInstance(context);
        NetUtils.getColumn1(saveColumn(context, AppConfig.COLUMN_ZAI_XIAN_CHA, null));
    }

    //在线学栏目
    public static void loadColumn2(Context context) {
        NetUtils.getInstance(context);
        NetUtils.getColumn2(saveColumn(context, AppConfig.COLUMN_ZAI_XIAN_XUE, null));
    }

    //找服务栏目
    public static void loadColumn3(Context context) {
        NetUtils.getInstance(context);
        NetUtils.getColumn3(saveColumn(context, AppConfig.COLUMN_ZHAO_FU_WU, null));
    }

    /**
     * Builds the subscriber shared by the column loaders. It stores each received list under its
     * key and then passes the list to the callback, if there is one. Errors are only logged; the
     * callback is not called.
     */
    private static Subscriber<List<Column>> saveColumn(Context context, final String key, final Action1<List<Column>> callback) {
        final BaseApplication application = (BaseApplication) context.getApplicationContext();
        return new Subscriber<List<Column>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("加载栏目 " + key + "--->" + e.toString());
            }

            @Override
            public void onNext(List<Column> columns) {
                // Other keys are overwritten on every load. Under USER_COLUMN, the list is saved
                // only when nothing is stored yet. Either way, the callback still gets the fresh
                // server list.
                if (!AppConfig.USER_COLUMN.equals(key) || application.readObject(key) == null) {//用户排好的栏目不覆盖
                    // The list is copied into a new ArrayList, so the saved object is always a
                    // concrete ArrayList, whatever list type was received.
                    application.saveObject(new ArrayList<>(columns), key);
                }
                if (callback != null) {
                    callback.call(columns);
                }
            }
        };
    }
}
