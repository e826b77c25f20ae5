/*
 * Configures a WebView for in-app pages and turns special URL markers into native actions. The
 * client checks each navigated URL against markers such as share, logout, image gallery and reply.
 * It then starts an activity, opens a dialog, or runs JavaScript that calls back into the
 * local_obj bridge. The bridge methods parse page JSON into the shareMode and subscriptionBean
 * fields, which later intents and the reply window read, so those values are null or stale until
 * the page has reported them. After each page finishes, the view asks the page for its
 * subscription info and, half a second later, loads the user profile if a particular cookie is
 * present.
 */
package com.eldatix.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.NewsPLActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.WebUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Subscriber;

public class CommonWebview extends WebView {
    /**
     * Last URL seen by the client, set on every intercepted navigation and every page finish, and
     * passed to onShare alongside the parsed share data.
     */
    private String loadurl;
    private Context mContext;
    /**
     * Set only by getShareInfo from page JSON, so it stays null until a page reports share info;
     * the reply window and the photo intent read it.
     */
    private ShareMode shareMode;
    private WebViewInterface webViewInterface;
    /**
     * Written by both openShangyouNumHome and getDyhClassInfo, so whichever ran last decides what
     * showSource attaches.
     */
    private UserFollowListMode.SubscriptionBean subscriptionBean;

    //自定义webclient:拦截特定的url并处理
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Branches are tested in order and the first match wins; for example, a URL holding both
        // the share marker and '://' takes the share branch. Every handled URL ends by returning
        // true, so the WebView does not load it. Only site URLs accepted by CommonUtils.isSiteUrl
        // return false and load in this view.
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            loadurl = url;
            LogUtils.getInstace().showEorrLog("加载的URL--->  " + url);
            // Strips the marker, falling back to the raw URL if nothing remains; 'epapershare:X'
            // yields 'X'. The title is fetched asynchronously, and the share window opens only
            // once it arrives and only when the context is an Activity.
            if (url.contains("epapershare:")) {
                String shareUrl = url.replace("epapershare:", "");
                final String newUrl = TextUtils.isEmpty(shareUrl) ? url : shareUrl;
                WebUtils.obtainUrlTitle(mContext, newUrl, new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        super.onReceivedTitle(webView, title);
                        // This local ShareMode shadows the field, so the field is not updated by
                        // this branch.
                        ShareMode shareMode = new ShareMode();
                        shareMode.setTitle(title);
                        shareMode.setUrl(newUrl);
                        shareMode.setImage(UrlConfig.ICON);
                        if (mContext instanceof Activity) {
                            UmShare.showShareWindows(true, (Activity) mContext, CommonWebview.this, shareMode);
                        }
                    }
                });
            } else if (url.contains("client:logout")) {
                // The remainder after removing the marker is handed to the login dialog.
                String formatUrl = url.replace("client:logout", "");

                CommonUtils.showLoginDialog(mContext, formatUrl);

            } else if (url.contains("shareclick:")) {
                // The page's getShareInfo() result does not come back here; it arrives
                // asynchronously in LocalJavaScriptInterface.getShareInfo.
                loadUrl("javascript:window.local_obj.getShareInfo(getShareInfo());");
            } else if (url.contains("shangyou:playVideo")) {

            } else if (url.contains("openshangyounumhome:")) {
                openShangyouNumHome(url);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            } else if (url.equals("scrolldirection:down")) {
                return true;
            } else if (url.equals("scrolldirection:up")) {
                return true;
            } else if (url.contains("client:goback")) {
                // Navigates back in this WebView's own history.
                goBack();
            } else if (url.contains("client:refreshfollow")) {

            } else if (url.startsWith("http://www.newsapp.example/pl/")) {
                // Comment-page URLs open NewsPLActivity with the full URL as the 'data' extra.
                Intent intent = new Intent(mContext, NewsPLActivity.class);
                intent.putExtra("data", url);
                mContext.startActivity(intent);
            } else if (url.startsWith("showbigimages:")) {
                // As with sharing, the image data returns through
                // LocalJavaScriptInterface.showSource.
                loadUrl("javascript:window.local_obj.showSource(getImagesInfo())");
            } else if (url.contains("syreply:")) {
                // Passes the stored shareMode, which is still null if the page never reported
                // share info, plus the URL without its marker.
                CommonUtils.showCommentWindow(mContext, CommonWebview.this, shareMode, url.replace("syreply:", ""), CommonWebview.this);

            } else if (CommonUtils.isSiteUrl(url)) {//本站网页在本WebView打开，其他网页交给浏览器
                // Returning false lets this WebView load site pages itself instead of handing them
                // to an external app.
                return false;
            } else if (url.contains("://")) {
                // Any other URL with a scheme separator is offered to an external app; if starting
                // the activity throws, a toast is shown instead.
                LogUtils.getInstace().showEorrLog("启动app的url  "+url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "你还没有安装该此第三方客户端", Toast.LENGTH_LONG).show();
                }
                return true;

            } else {
                // Remaining URLs, those with no marker and no '://', go to the host listener if
                // one is set; they are still consumed by the return below.
                if (webViewInterface != null) {
                    webViewInterface.shouldOverrideUrlLoading(view, url);
                }
            }
            // Also reached by the empty playVideo and refreshfollow branches, so those URLs are
            // swallowed without loading anything.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // WebViewClient's default handling cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewInterface != null) {
                webViewInterface.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewInterface != null) {
                webViewInterface.onPageFinished(view, url);
            }
            loadurl = url;
            // Runs after every page load; the answer is delivered to getDyhClassInfo, and pages
            // without that function deliver nothing.
            loadUrl("javascript:window.local_obj.getDyhClassInfo(getDyhClassInfo());");
            syncLoginState(url);
        }

    };

    public CommonWebview(Context context) {
        super(context);
        // All three constructors route through init, so every instance gets the same client and
        // bridges.
        init(context);
    }

    public CommonWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Installs the client and both JavaScript bridges that the URL handling above depends on, so
     * it must run before any page loads.
     */
    private void init(Context context) {
        mContext = context;
        //获取到WebSettings对象,配置一些属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked only on API 21 and later; older versions keep the platform
            // default.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持通过JS打开新窗口
        getSettings().setAllowFileAccess(true);
        //设置可以访问文件
        getSettings().setUseWideViewPort(true);
        getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        //支持插件
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //提高渲染的优先级
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置缓存模式,不使用缓存,从网络加载
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setSupportZoom(false);//不支持缩放
        getSettings().setBuiltInZoomControls(false);//关闭内置的缩放控件。
        getSettings().setDomStorageEnabled(true);//设置Dom缓存,
        getSettings().setDatabaseEnabled(true); //启用数据库存储
        // Geolocation data is kept under the app's private 'database' directory.
        String dir = this.mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //设置定位的数据库路径
        getSettings().setGeolocationDatabasePath(dir);
        getSettings().setGeolocationEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //加载客户端
        setWebViewClient(mWebViewClient);
        getSettings().setUserAgentString(getSettings().getUserAgentString() + AppConfig.CUSTOM_USERAGENT);
        //让js能够调用我们本地的类的方法--android
        addJavascriptInterface(new CommonUtils(mContext), "shangYouUtils");
        // Pages reach LocalJavaScriptInterface as window.local_obj, the name the javascript: URLs
        // in the client call.
        addJavascriptInterface(new LocalJavaScriptInterface(), "local_obj");
        // Removes any interfaces the platform may have registered under these names.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }


    /**
     * 打开阅读号首页
     *
     * @param url
     */
    private void openShangyouNumHome(String url) {
        // The payload after the marker is URL-encoded JSON. It is decoded and parsed into a
        // SubscriptionBean, which also replaces the field.
        if (url == null || "".equals(url)) {
            return;
        }
        url = url.replace("openshangyounumhome:", "");
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This second check catches a marker with nothing after it.
        if (url == null || "".equals(url)) {
            return;
        }
        // Kept in the field as well, so a later showSource forwards this subscription.
        subscriptionBean = new Gson().fromJson(url, UserFollowListMode.SubscriptionBean.class);
        Column column = new Column();
        column.setClassname("订阅号");
        column.setClassimg("");
        column.setClasspath(subscriptionBean.getClasspath());
        column.setClassid(subscriptionBean.getClassid());
        column.setSubscriptionBean(subscriptionBean);
        column.setIshavesubscription(true);

        // The Column built above travels to NewsDataActivity as the 'data' extra.
        Intent intent = new Intent(mContext, NewsDataActivity.class);
        intent.putExtra("data", column);
        mContext.startActivity(intent);
    }


    class LocalJavaScriptInterface {
        @JavascriptInterface
        public void getShareInfo(String info) {
            // Only strings starting with '{' are parsed; anything else leaves the previous
            // shareMode untouched.
            if (info == null || !info.startsWith("{")) {
                return;
            }
            Gson gson = new Gson();
            LogUtils.getInstace().showEorrLog("info--->" + info);
            shareMode = gson.fromJson(info, ShareMode.class);
            LogUtils.getInstace().showEorrLog("分享信息--->" + shareMode.toString());
            // The host receives the share data together with the last URL the client recorded.
            if (null != webViewInterface && null != shareMode) {
                webViewInterface.onShare(shareMode, loadurl);
            }

        }

        @JavascriptInterface
        public void showSource(String info) {
            // Strips the marker if present and hands the rest to PhotoActivity as 'content', along
            // with the current share and subscription data.
            String content = info.replace("showbigimages:", "");
            Intent intent = new Intent(mContext, PhotoActivity.class);
            if (subscriptionBean != null) {
                intent.putExtra("subscriptionBean", subscriptionBean);

            }
            intent.putExtra("content", content);
            intent.putExtra("sharemode", shareMode);
            mContext.startActivity(intent);

        }

        @JavascriptInterface
        public void getDyhClassInfo(String info) {
            // Called after every page finish; a null or empty answer keeps the earlier
            // subscriptionBean.
            if (info == null || "".equals(info)) {
                return;
            }
            LogUtils.getInstace().showEorrLog("getDyhClassInfo-->" + info);
            subscriptionBean = new Gson().fromJson(info, UserFollowListMode.SubscriptionBean.class);
        }
    }

    /**
     * The client calls the first three callbacks only while a listener is set. onShare is called
     * only after share info parses.
     */
    public interface WebViewInterface {
        void shouldOverrideUrlLoading(WebView view, String url);

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap bitmap);


        void onShare(ShareMode shareMode, String loadurl);
    }

    /**
     * webivew 首次加载或触发一些动作后,同步登录状态
     *
     * @param url
     */
    private void syncLoginState(String url) {
        // 延时后去获取userid
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The Handler is created in onPageFinished on the UI thread, so this runs there
                // 500 ms later. It loads the profile only when the cookie string for the finished
                // URL contains the qnnqumluserid name.
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String cookies = cookieManager.getCookie(url);
                if (cookies != null) {
                    if (cookies.contains("qnnqumluserid")) {
                        // Called before the static loadUserInfo, ahead of the request.
                        NetUtils.getInstance(mContext);
                        NetUtils.loadUserInfo(new Subscriber<LoginMode>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(LoginMode loginMode) {
                                LogUtils.getInstace().showEorrLog(loginMode.getMessage());
                                // State 0 counts as success, and only then is the profile saved;
                                // errors and other states are ignored.
                                if (loginMode.getState() == 0) {
                                    saveUserInfo(loginMode);
                                }
                            }
                        });

                    }
                }
            }
        }, 500);
    }


    /**
     * A null loginMode writes nothing; commit() writes synchronously and blocks the caller until
     * the file is saved.
     */
    public void saveUserInfo(LoginMode loginMode) {
        SharedPreferences sp = mContext.getSharedPreferences(AppConfig.SP_FILE_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (loginMode != null) {
            editor.putBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, true);
            editor.putString(AppConfig.SP_FILE_USERINFO_USERNAME, loginMode.getUsername());
            editor.putString(AppConfig.SP_FILE_USERINFO_NICKNAME, loginMode.getNickname());
            editor.putString(AppConfig.SP_FILE_USERINFO_USER_ID, loginMode.getUserid());
            editor.putString(AppConfig.SP_FILE_USERINFO_USERPIC, loginMode.getUserpic());
            editor.putString(AppConfig.SP_FILE_USERINFO_USER_SEX, loginMode.getSex());
            editor.commit();
        }
    }


    /**
     * Can be changed at any time, because every callback site checks for null; passing null turns
     * the callbacks off.
     */
    public void setWebViewInterface(WebViewInterface webViewInterface) {
        this.webViewInterface = webViewInterface;
    }
}
