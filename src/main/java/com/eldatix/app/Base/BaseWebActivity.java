/*
 * Runs the app's in-app browser: a WebView page loaded from the intent's "data" model, with a
 * toolbar, a share flow, inline and full-screen video, photo upload and location access. Pages
 * drive the native side in two ways. They navigate to custom URL tokens that
 * shouldOverrideUrlLoading intercepts, and they call the objects registered with
 * addJavascriptInterface. The native side answers by loading "javascript:" URLs into the same
 * WebView. The fields shareMode, loadurl and subscriptionBean are written by these callbacks and
 * read later by the share window, the photo viewer and the menu. One player view moves between an
 * overlay inside the page and the full_screen container as orientation changes, and it is released
 * on pause, on page finish and on back navigation.
 */
package com.eldatix.app.Base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.ijkplayer.VideoPlayView;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.mode.VideoInfo;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.NewsPLActivity;
import com.eldatix.app.ui.szb.SzbNewActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.MD5Util;
import com.eldatix.app.utils.PermissionUtils;
import com.eldatix.app.utils.ScreenTools;
import com.eldatix.app.utils.WebUtils;
import com.eldatix.app.widget.MyWebView;
import com.eldatix.app.widget.WebLoadingLayout;
import com.soundcloud.android.crop.Crop;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Base screen for site pages. Subclasses can override loadCommentNum and set showBottomLisenter or
 * videoPositionnLister to react to page events. Touches on full_screen reach onTouch through the
 * OnTouchListener implemented here.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebActivity extends BaseAcitvity implements View.OnTouchListener {
    public MyWebView basewebview;
    public FrameLayout full_screen;
    public Toolbar toolbar;
    public ImageView toobar_meun,
            toolbar_back,
            toolbar_logo;

    public TextView title, toolbar_close;
    public LinearLayout toolbar_layout;
    /**
     * Holds the chosen font size under AppConfig.SP_KEY_FONTSIZE. Page URLs read it with a default
     * of 2 when they add the font parameter.
     */
    private SharedPreferences config;
    //分享模型
    public ShareMode shareMode;

    /**
     * 摄像机请求码
     */
    private static final int CAMER = 100;
    private final int REQUEST_IMAGE_L = 0;
    private final int REQUEST_IMAGE = 1;
    /**
     * Request code for the location settings screen. When that screen returns, onActivityResult
     * reloads the page so it can ask for the location again.
     */
    private final int GPS_RESULT = 1000;
    /**
     * Stays true only until the end of the first onResume, so refreshWeb() is injected only on
     * later resumes.
     */
    private boolean isFirstLoad = true;

    /**
     * The raw "data" extra. onCreate and initdata cast it to BaseDataMode, so only a BaseDataMode
     * or null is expected under that key.
     */
    public Object object;
    /**
     * Overlay placed inside the WebView at page coordinates. It holds the player in portrait. Back
     * handling, the toolbar back button and onResume use its visibility as the "inline video is
     * showing" flag.
     */
    public FrameLayout playlayout;
    private VideoPlayView videoPlayView;
    /**
     * videourl is the last URL started, which onResume uses to restart playback. loadurl is the
     * last URL seen by the WebView clients, or the marker "shareclick:" after a menu tap;
     * getShareInfo picks its branch from this value.
     */
    private String videourl, loadurl;
    public boolean goMianActivity;
    /**
     * Set by getDyhClassInfo or openShangyouNumHome. It is forwarded to PhotoActivity only when it
     * is not null.
     */
    private UserFollowListMode.SubscriptionBean subscriptionBean;
    public ShowBottomLisenter showBottomLisenter;
    public VideoPositionnLister videoPositionnLister;

    //左下角分享，顶部状态栏
    private LinearLayout dn_relat;
    public View rootview;
    private RelativeLayout contentview;
    private WebLoadingLayout webLoadingLayout;
    /**
     * At most one upload callback of each kind is pending. Each one is answered through
     * onReceiveValue and then set to null, either in choosePic's cancel listener or in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadCallback;//5.0以下
    private ValueCallback<Uri[]> mUploadCallback_L;//5.0以上

    /**
     * Builds the views and the player overlay, wires the toolbar and share-window actions,
     * configures the WebView and its JS bridges, and finally loads the page from the intent model.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview);
        config = getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
        //通过该变量打开或者关闭的时候跳转MainActivity
        goMianActivity = getIntent().getBooleanExtra("gomain", false);
        // Views are looked up only after setContentView has inflated base_webview.
        basewebview = (MyWebView) findViewById(R.id.basewebview);
        full_screen = (FrameLayout) findViewById(R.id.full_screen);
        title = (TextView) findViewById(R.id.toobar_title);
        toolbar_layout = (LinearLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_meun = (ImageView) findViewById(R.id.toobar_meun);
        toolbar_close = (TextView) findViewById(R.id.toolbar_close);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toolbar_logo = (ImageView) findViewById(R.id.toolbar_logo);
        dn_relat = (LinearLayout) findViewById(R.id.dn_relat);
        contentview = (RelativeLayout) findViewById(R.id.contentview);

        toobar_meun.setVisibility(View.VISIBLE);
        toolbar_logo.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        toolbar.setTitle("");
        //设置toolbar的状态
        setSupportActionBar(toolbar);

        videoPlayView = new VideoPlayView(this);
        int[] screen = ScreenTools.getScreenWidthAndHeight(this);
        int screenWidth = screen[0];
        // Integer division runs before the multiply, giving a 16:9 height rounded down in steps of
        // 9 px. For example, 1080 px wide gives 1080 / 16 = 67, then 67 * 9 = 603.
        int playHeight = screenWidth / 16 * 9;

        playlayout = new FrameLayout(this);

        // WebView extends AbsoluteLayout, so these params with x and y place the overlay at page
        // position (0,0). changPosition later moves and resizes it to match the page's video slot.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams
                (AbsoluteLayout.LayoutParams.MATCH_PARENT, playHeight, 0, 0);
        layoutParams.height = playHeight;

        playlayout.setLayoutParams(layoutParams);
        playlayout.setVisibility(View.GONE);
        basewebview.addView(playlayout);
        // Setting a null listener still marks the overlay clickable, so taps on the video area are
        // consumed and do not reach the page underneath.
        playlayout.setOnClickListener(null);

        full_screen.setOnTouchListener(this);

        //视频播放完成监听
        videoPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer iMediaPlayer) {
                // When playback ends, both containers are hidden and the player is detached from
                // whichever one held it. Without the detach, the next playVideo would stop at its
                // getParent() check.
                full_screen.setVisibility(View.GONE);
                playlayout.setVisibility(View.GONE);
                if (videoPlayView != null) {
                    videoPlayView.pause();
                    videoPlayView.release();
                    playlayout.removeView(videoPlayView);
                    full_screen.removeView(videoPlayView);
                }
            }
        });

        //加载进度条
        webLoadingLayout = new WebLoadingLayout(this);
        // The loading indicator is centred in contentview. onPageStarted shows it and
        // onPageFinished hides it.
        RelativeLayout.LayoutParams loadLaout = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadLaout.addRule(RelativeLayout.CENTER_IN_PARENT);
        webLoadingLayout.setLayoutParams(loadLaout);

        //将加载进度框加载网络视图的 父布局里
        contentview.addView(webLoadingLayout);

        //分享数据初始化
        shareMode = new ShareMode();

        //通过模型来加载
        object = getIntent().getSerializableExtra("data");
        // shareMode was just reset to an empty model, so the share fallbacks can call its setters
        // before any page sends share info. Here it is filled from the intent model, using the
        // default icon URL when the model has no picture.
        if (object != null) {
            BaseDataMode baseDataMode = (BaseDataMode) object;
            loadurl = baseDataMode.getTitleurl();
            shareMode.setId(baseDataMode.getId());
            shareMode.setTitle(baseDataMode.getTitle() != null ? baseDataMode.getTitle() : basewebview.getTitle());
            shareMode.setImage(baseDataMode.getTitlepic() != null ? baseDataMode.getTitlepic() : "http://www.newsapp.example/icon.png");
            shareMode.setUrl(loadurl);

            String classname = getIntent().getStringExtra("name");
        }

        //顶栏的关闭
        toolbar_close.setOnClickListener(new View.OnClickListener() {
            // Closes the screen directly, without the history walk the back button does.
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //左上角返回键的监听
        toolbar_back.setVisibility(View.VISIBLE);
        // First stops any showing video. Otherwise it walks the WebView history. Only when the
        // history is empty does it open MainActivity (if gomain was set) and finish.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar_close.setVisibility(View.VISIBLE);
                if (playlayout.getVisibility() == View.VISIBLE || full_screen.getVisibility() == View.VISIBLE) {
                    stopVideo();
                } else {
                    if (basewebview.canGoBack()) {
                        basewebview.goBack();
                    } else if (!basewebview.canGoBack()) {
                        if (goMianActivity) {
                            Intent intent = new Intent(BaseWebActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                }
            }
        });

        //右上角更多的监听
        toobar_meun.setOnClickListener(new View.OnClickListener() {
            // Sets the "shareclick:" marker, then passes the whole page HTML to
            // showHtmlCode(false, ...). That method decides whether the page supplies
            // getShareInfo(). When getShareInfo runs, it sees the marker in loadurl and opens the
            // share window.
            @Override
            public void onClick(View v) {
                if (basewebview.getUrl() != null) {
                    loadurl = "shareclick:";
                    basewebview.loadUrl("javascript:window.local_obj.showHtmlCode(false,'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }
        });
        // Actions from the share window: reFlash reloads the current page, and changeSzie opens a
        // three-item font size sheet.
        UmShare.setReflashListener(new UmShare.TableListener() {
            @Override
            public void reFlash(PopupWindow dialog) {
                dialog.dismiss();
                basewebview.reload();
            }

            @Override
            public void changeSzie(PopupWindow dialog) {
                dialog.dismiss();
                String[] aryItems = new String[]{"小", "中", "大"};
                // List positions 0, 1 and 2 map to codes 1, 2 and 3. For example, choosing the
                // third item sends changeFonte('3') to the page and saves 3, so later page URLs
                // carry font=3.
                final int[] codeitem = new int[]{1, 2, 3};
                final ActionSheetDialog fontSizeDialog = new ActionSheetDialog(BaseWebActivity.this, aryItems, null);
                fontSizeDialog.title("设置字体大小")
                        .titleTextSize_SP(14.5f)
                        .show();
                fontSizeDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        basewebview.loadUrl("javascript:changeFonte('" + codeitem[position] + "')");
                        SharedPreferences.Editor editor = config.edit();
                        editor.putInt(AppConfig.SP_KEY_FONTSIZE, codeitem[position]);
                        editor.commit();

                        fontSizeDialog.dismiss();
                    }
                });
            }
        });

        // On API 21 and later, HTTP resources inside HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            basewebview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        basewebview.getSettings().setJavaScriptEnabled(true);
        basewebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //允许操作文件
        basewebview.getSettings().setAllowFileAccess(true);

        //支持缩放资源，自适应屏幕
        basewebview.getSettings().setUseWideViewPort(true);
        basewebview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        basewebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The HTTP cache is ignored, so every load goes to the network.
        basewebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        basewebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        basewebview.getSettings().setLoadWithOverviewMode(true);//设置网页缩放比例为屏幕大小
        basewebview.getSettings().setDomStorageEnabled(true);

        //不支持WebView控制缩放
        basewebview.getSettings().setSupportZoom(false);

        //关闭内置缩放控制器
        basewebview.getSettings().setBuiltInZoomControls(false);

        basewebview.getSettings().setDomStorageEnabled(true);

        // 开启 database storage API 功能 --定位需要，数据库操作
        basewebview.getSettings().setDatabaseEnabled(true);

        // 设置数据库缓存路径
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        // Geolocation data goes under the app's private "database" directory.
        basewebview.getSettings().setGeolocationDatabasePath(dir);

        // 开启地理定位功能
        basewebview.getSettings().setGeolocationEnabled(true);//开启地理定位
        basewebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许 js 自动打开窗口

        // Both clients are installed before initdata's first loadUrl, so the first page's
        // navigation and file or location prompts are already handled here.
        basewebview.setWebViewClient(mWebViewClient);
        basewebview.setWebChromeClient(mWebChromeClient);

        // CUSTOM_USERAGENT is appended to the default user agent string, not used in place of it.
        basewebview.getSettings().setUserAgentString(basewebview.getSettings().getUserAgentString()
                + AppConfig.CUSTOM_USERAGENT);

        //Android4.2以上版本添加限制，必须使用@JavascriptInterface注释声明需要导出的方法
        basewebview.addJavascriptInterface(new CommonUtils(this), "shangYouUtils");
        // Pages see four bridge names: shangYouUtils, local_obj, lic_id and down_file. The last
        // two point to separate GetLicId instances with the same methods.
        basewebview.addJavascriptInterface(new LocalJavaScriptInterface(), "local_obj");

        basewebview.addJavascriptInterface(new GetLicId(), "lic_id");
        basewebview.addJavascriptInterface(new GetLicId(), "down_file");
        // Removes bridge names that the system WebView may register on its own, leaving only the
        // four added above.
        basewebview.removeJavascriptInterface("searchBoxJavaBridge_");
        basewebview.removeJavascriptInterface("accessibility");
        basewebview.removeJavascriptInterface("accessibilityTraversal");

        // Runs last because it needs config, webLoadingLayout and the configured WebView.
        initdata(basewebview, object);
    }

    /**
     * Offers a one-item sheet. Choosing the item starts Crop.pickImage, whose result comes back to
     * onActivityResult under Crop.REQUEST_PICK.
     */
    private void choosePic() {
        String[] aryItems = new String[]{"从手机选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(BaseWebActivity.this, aryItems, null);
        dialog.title("上传头像")
                .titleTextSize_SP(14.5f)
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                Crop.pickImage(BaseWebActivity.this);
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling answers any pending callback with null and clears it, so the page's
                // file input can be used again.
                if (mUploadCallback_L != null) {
                    mUploadCallback_L.onReceiveValue(null);
                    mUploadCallback_L = null;
                }
                if (mUploadCallback != null) {
                    mUploadCallback.onReceiveValue(null);
                    mUploadCallback = null;
                }
            }
        });
    }

    /**
     * 加载用户订阅号列表
     */
    private void loadFollowedList() {
        // Fetches the user's followed list with udid, appkey and enews=getuserdyh and caches it
        // under SP_KEY_SUBSCRIPTION_USER_LIST. Errors are ignored, which leaves the cached list as
        // it was.
        CommonUtils utils = new CommonUtils(BaseWebActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("udid", utils.getUdId());
        map.put("appkey", utils.getAppKey());
        map.put("enews", "getuserdyh");
        NetUtils.getInstance(BaseWebActivity.this);
        NetUtils.getUserSubcription(map, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserFollowListMode userFollowListMode) {
                LogUtils.getInstace().showEorrLog("订阅id" + userFollowListMode.toString());
                // Type "1", or a response with no list, stores an empty list. Any other response
                // stores the list it returned.
                if ("1".equals(userFollowListMode.getType())) {
                    ArrayList<UserFollowListMode.SubscriptionBean> subscriptionlist = new ArrayList<>();
                    application.saveObject(subscriptionlist, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                } else if (userFollowListMode != null && userFollowListMode.getSubscriptionList() != null) {
                    application.saveObject((Serializable) userFollowListMode.getSubscriptionList(),
                            AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                } else {
                    ArrayList<UserFollowListMode.SubscriptionBean> subscriptionlist = new ArrayList<>();
                    application.saveObject(subscriptionlist, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                }
            }
        });
    }

    /**
     * Registered as "local_obj" and called from injected scripts as window.local_obj.
     * JavascriptInterface methods run on a WebView background thread, so anything that touches
     * views is posted with runOnUiThread.
     */
    class LocalJavaScriptInterface {
        /**
         * js--->android 传递分享信息
         *
         * @param onlyoloadinfo 只加载信息，不弹出分享窗口
         * @param info          分享信息json
         */
        @JavascriptInterface
        public void getShareInfo(final boolean onlyoloadinfo, final String info) {
            LogUtils.getInstace().showEorrLog(info + "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only text starting with "{" is parsed as share JSON. Anything else,
                    // including null, takes the fallback that builds share data from the WebView's
                    // own title and URL.
                    if (info != null && info.startsWith("{")) {
                        Gson gson = new Gson();
                        LogUtils.getInstace().showEorrLog("info--->" + info);
                        // Replaces the shareMode field as a whole, so values set in onCreate
                        // survive only if the JSON carries them again.
                        shareMode = gson.fromJson(info, ShareMode.class);
                        LogUtils.getInstace().showEorrLog("分享信息--->" + shareMode.toString());
                        LogUtils.getInstace().showEorrLog("onlyoloadinfo--->" + onlyoloadinfo);

                        ShareAction shareAction = new ShareAction(BaseWebActivity.this);
                        if (shareMode == null) {
                            return;
                        }
                        UMImage image = null;
                        if (shareMode.getImage() != null && !"".equals(shareMode.getImage())) {
                            image = new UMImage(BaseWebActivity.this, CommonUtils.getURL(shareMode.getImage()));
                        } else {
                            image = new UMImage(BaseWebActivity.this, "http://www.newsapp.example/icon.png");
                        }

                        // Share reporting comes from this listener, which is bound to the parsed
                        // model and attached with setListenerList. The callback passed to
                        // setCallback has empty methods.
                        CustomUMShareListenter listenter = new CustomUMShareListenter(shareMode);
                        shareAction.setCallback(new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }
                        }).withTitle(shareMode.getTitle())
                                .withText(shareMode.getTitle())
                                .withTargetUrl(CommonUtils.getURL(shareMode.getUrl()))
                                .withMedia(image)
                                .setListenerList(listenter);
                        // The branch is chosen by loadurl. The exact menu marker opens the window.
                        // Otherwise the first keyword found picks the SHARE_MEDIA constant. For
                        // example, a last URL containing "wxtimeline" shares straight to
                        // WEIXIN_CIRCLE.
                        if ("shareclick:".equals(loadurl)) {//弹窗
                            UmShare.showShareWindows(true, BaseWebActivity.this, basewebview, shareMode);
                        } else if (loadurl.contains("wxsession")) {
                            // Storage permission is requested before sharing. Any exception in
                            // this block shows a toast and returns, which also skips
                            // showBottomLisenter.
                            try {
                                PermissionUtils.verifyStoragePermissions(BaseWebActivity.this);
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                            } catch (Exception e) {
                                Toast.makeText(BaseWebActivity.this, "您未安装微信", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (loadurl.contains("wxtimeline")) {
                            try {
                                PermissionUtils.verifyStoragePermissions(BaseWebActivity.this);
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                            } catch (Exception e) {
                                Toast.makeText(BaseWebActivity.this, "您未安装微信", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (loadurl.contains("sina")) {
                            try {
                                PermissionUtils.verifyStoragePermissions(BaseWebActivity.this);
                                try {
                                    shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                                } catch (Exception e) {
                                    CommonUtils.showToast(BaseWebActivity.this, "分享微博出错咯!");
                                }
                            } catch (Exception e) {
                                Toast.makeText(BaseWebActivity.this, "您未安装微博", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (loadurl.contains("qq")) {
                            try {
                                PermissionUtils.verifyStoragePermissions(BaseWebActivity.this);
                                shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                            } catch (Exception e) {
                                Toast.makeText(BaseWebActivity.this, "您未安装QQ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (loadurl.contains("tencent")) {
                            shareAction.setPlatform(SHARE_MEDIA.TENCENT).share();
                        } else {
                            // With no platform keyword: an explicit request fills in a missing
                            // url, title or image from the WebView and a site-relative icon, then
                            // opens the window. A silent page-finish request only calls the
                            // loadCommentNum hook.
                            if (!onlyoloadinfo) {
                                //分享弹窗
                                if (shareMode.getUrl() == null) {
                                    shareMode.setUrl(basewebview.getUrl());
                                }
                                if (shareMode.getTitle() == null) {
                                    shareMode.setTitle(basewebview.getTitle());
                                }
                                if (shareMode.getImage() == null) {
                                    shareMode.setImage(CommonUtils.getURL("/icon.png"));
                                }
                                UmShare.showShareWindows(true, BaseWebActivity.this, basewebview, shareMode);
                            } else {
                                loadCommentNum();
                            }
                        }
                        // Runs only after JSON share info has been handled, never in the non-JSON
                        // fallback.
                        if (showBottomLisenter != null) {
                            showBottomLisenter.show(dn_relat);
                        }
                    } else {
                        // Fallback share data: the WebView's title and URL with the default icon.
                        // The window is anchored to the menu button.
                        shareMode.setTitle(basewebview.getTitle());
                        shareMode.setImage("http://www.newsapp.example/icon.png");
                        shareMode.setUrl(basewebview.getUrl());
                        if (onlyoloadinfo) {
                        } else {
                            UmShare.showShareWindows(true, BaseWebActivity.this, toobar_meun, shareMode);
                        }
                    }
                }
            });
        }

        /**
         * Receives the page HTML. If the HTML contains the text "getShareInfo()" or "client.js",
         * the page is expected to define a JS getShareInfo, so the call is passed back through it
         * with the same flag. Null or empty HTML does nothing.
         */
        @JavascriptInterface
        public void showHtmlCode(final boolean onlyoloadinfo, final String info) {
            LogUtils.getInstace().showEorrLog(info);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (info != null && !"".equals(info)) {
                        if (info.contains("getShareInfo()") || info.contains("client.js")) {
                            if (onlyoloadinfo) {
                                basewebview.loadUrl("javascript:window.local_obj.getShareInfo(true,getShareInfo());");
                            } else {
                                basewebview.loadUrl("javascript:window.local_obj.getShareInfo(false,getShareInfo());");
                            }
                        } else {
                            // Without that function, share data comes from the WebView. The window
                            // opens only when the request was not a silent one.
                            shareMode.setTitle(basewebview.getTitle());
                            shareMode.setImage("http://www.newsapp.example/icon.png");
                            shareMode.setUrl(basewebview.getUrl());
                            if (!onlyoloadinfo) {
                                UmShare.showShareWindows(true, BaseWebActivity.this, toobar_meun, shareMode);
                            }
                        }
                    }
                }
            });
        }

        /**
         * js--->android 打开大图
         *
         * @param param 图片信息
         */
        @JavascriptInterface
        public void showSource(String param) {
            // Strips the token and opens PhotoActivity with the remaining content and the current
            // share model. It is not posted to the UI thread because it only starts an activity.
            String content = param.replace("showbigimages:", "");
            Intent intent = new Intent(BaseWebActivity.this, PhotoActivity.class);
            if (subscriptionBean != null) {
                intent.putExtra("subscriptionBean", subscriptionBean);
            }
            intent.putExtra("content", content);
            intent.putExtra("sharemode", shareMode);
            startActivity(intent);
        }

        //播放视频
        @JavascriptInterface
        public void playVideo(final String videoinfo) {
            // Returns while the player is still attached to a container, so a second request is
            // ignored while a video is showing. stopVideo and the completion listener detach it
            // again.
            if (videoPlayView.getParent() != null) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoinfo != null && !"".equals(videoinfo)) {
                        Gson gson = new Gson();
                        VideoInfo videoInfo = gson.fromJson(videoinfo, VideoInfo.class);
                        LogUtils.getInstace().showEorrLog("videoinfo--->" + videoinfo);
                        if (videoInfo != null) {
                            LogUtils.getInstace().showEorrLog("videourl--->" + videoInfo.getUrl());
                            if (videoPositionnLister != null) {
                                videoPositionnLister.changPosition(videoInfo);
                            }
                            // The subclass listener runs first, then the overlay is moved to the
                            // page's coordinates before the player is attached and started.
                            changPosition(videoInfo);
                            playlayout.setVisibility(View.VISIBLE);
                            playlayout.addView(videoPlayView);
                            // Kept so that onResume can restart the same stream after onPause has
                            // released the player.
                            videourl = videoInfo.getUrl();
                            videoPlayView.start(videoInfo.getUrl());
                            videoPlayView.setShowContoller(true);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void getDyhClassInfo(String info) {
            if (info != null && !"".equals(info)) {
                LogUtils.getInstace().showEorrLog("getDyhClassInfo-->" + info);
                Gson gson = new Gson();
                subscriptionBean = gson.fromJson(info, UserFollowListMode.SubscriptionBean.class);
            }
        }
    }

    /**
     * 设置lic
     *
     * @return
     */
    private String setLic() {
        // Builds a fixed string around the user id, or 0 when no user is saved, and returns
        // MD5Util.MD of it. For example, user id 42 hashes "lic_42_cqmyg=14dss". Every page URL
        // built here carries the result as lic.
        String lic;
        if (application.readUserInfo() == null) {
            lic = "lic_0_cqmyg=14dss";
        } else {
            lic = "lic_" + application.readUserInfo().getUserid() + "_cqmyg=14dss";
        }
        lic = MD5Util.MD(lic);
        return lic;
    }

    /**
     * 底部栏显示监听
     */
    public interface ShowBottomLisenter {
        /**
         * Called with the bottom share bar after JSON share info has been handled.
         */
        public void show(View dn_relat);

        public void hide(View dn_relat);
    }

    /**
     * 加载评论数，由子类实现
     */
    public void loadCommentNum() {

    }

    /**
     * 视频位置变化监听
     */
    public interface VideoPositionnLister {
        /**
         * Called with the parsed VideoInfo just before the base class positions the overlay.
         */
        public void changPosition(VideoInfo videoInfo);
    }

    /**
     * lic获取及下载文件支持
     */
    class GetLicId {
        /**
         * Returns the lic hash to the page as a synchronous return value.
         */
        @JavascriptInterface //仍然必不可少
        public String GetLicId() {
            Log.i("GetLicId:", "requested");
            return setLic();
        }

        /**
         * Passes the file URL to ACTION_VIEW with the BROWSABLE category, so another app opens or
         * downloads it.
         */
        @JavascriptInterface //仍然必不可少
        public void GetDownFile(String fileurl) {
            Log.i("GetDownFile:", fileurl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(fileurl));
            startActivity(intent);
        }
    }

    /**
     * Handles the page's file inputs and its location permission prompts.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // Older WebView versions call these openFileChooser overloads by name. All three store the
        // single-Uri callback and open the picker.
        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadCallback = uploadMsg;
            choosePic();
        }

        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadCallback = uploadMsg;
            choosePic();
        }

        @JavascriptInterface
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadCallback = uploadMsg;
            choosePic();
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means this code now owns filePathCallback and must answer it, which
            // choosePic's cancel listener or onActivityResult does.
            mUploadCallback_L = filePathCallback;
            choosePic();
            return true;
        }

        // configuring geolocation
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allows location only when CommonUtils.isSiteUrl accepts the origin. With retain set
            // to false the answer is not remembered, so the prompt comes back on later requests.
            callback.invoke(origin, CommonUtils.isSiteUrl(origin), false);//只给本站网页定位

            LocationManager locm = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean open = locm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // When the GPS provider is off, a dialog offers the location settings screen. Its
            // result (GPS_RESULT) makes onActivityResult reload the page.
            if (!open) {
                // 提示用户去打开
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseWebActivity.this);
                builder.setMessage("是否开启GPS，定位更精准！");
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("设置",
                        new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 跳转GPS设置界面
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_RESULT);
                                dialog.dismiss();

                            }
                        });
                builder.create().show();
            }

            LogUtils.getInstace().showEorrLog("-------------请求打开gps");
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        // Always returns true, so the WebView never navigates on its own. Each URL is handled
        // natively, dropped, or reloaded with loadUrl, which does not pass through this method
        // again. loadurl is stored first so getShareInfo can later match its keywords.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            loadurl = url;
            LogUtils.getInstace().showEorrLog("加载的URL--->  " + url);
            // Checks run in order and the first match wins. Any URL ending in ".pdf" opens
            // SzbNewActivity instead.
            if (url.endsWith(".pdf")) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(getApplicationContext(), SzbNewActivity.class);
                startActivity(intent);
            } else if (url.contains("epapershare:")) {
                //电子报支持分享
                String realurl = url.replace("epapershare:", "");
                // An empty remainder after the prefix falls back to the full URL. The title is
                // fetched separately, and the share window uses a local model that leaves the
                // shareMode field untouched.
                if (TextUtils.isEmpty(realurl)) {
                    realurl = url;
                }

                final String newUrl = realurl;
                //初始化分享模型
                WebUtils.obtainUrlTitle(BaseWebActivity.this, realurl, new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        super.onReceivedTitle(webView, title);
                        ShareMode shareMode = new ShareMode();
                        shareMode.setTitle(title);
                        shareMode.setUrl(newUrl);
                        shareMode.setImage(UrlConfig.ICON);

                        //分享窗口显示
                        UmShare.showShareWindows(true, BaseWebActivity.this, basewebview, shareMode);
                    }
                });
            } else if (url.contains("client:logout")) {//登录过期重登陆
                // The text after the token becomes the class id for the login dialog. For example,
                // "client:logout12" gives "12".
                String classid = url.replace("client:logout", "");
                CommonUtils.showLoginDialog(BaseWebActivity.this, classid);
            } else if (url.contains("shareclick:")) {
                // Asks the page for its share info with the window requested.
                basewebview.loadUrl("javascript:window.local_obj.getShareInfo(false,getShareInfo());");
            } else if (url.contains("shangyou:playVideo")) {
                basewebview.loadUrl("javascript:window.local_obj.playVideo(getVideoInfo());");
            } else if (url.contains("openshangyounumhome:")) {//订阅号文章链接
                openShangyouNumHome(url);
            } else if (url.startsWith("tel:")) {//打开拨号键盘：<a href="tel:电话号码">电话号码</a>
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                // 检测到固定输入的内容，不加载
                if (url.equals("scrolldirection:down")) {
                    // The scroll direction tokens are swallowed without any action.
                    return true;
                } else if (url.equals("scrolldirection:up")) {
                    return true;
                } else if (url.contains("client:goback")) {
                    finish();
                } else if (url.contains("client:refreshfollow")) {
                    //刷新订阅号列表
                    loadFollowedList();
                }
                //新闻评论
                else if (url.startsWith("http://www.newsapp.example/pl/")) {
                    // Comment pages matching this prefix open in NewsPLActivity with the full URL.
                    Intent intent = new Intent(BaseWebActivity.this, NewsPLActivity.class);
                    intent.putExtra("data", url);
                    startActivity(intent);
                }
                //打开图片
                else if (url.startsWith("showbigimages:")) {
                    basewebview.loadUrl("javascript:window.local_obj.showSource(getImagesInfo())");
                }
                //显示评论窗口
                else if (url.contains("syreply:")) {
                    // The text after "syreply:" is passed to the comment window together with the
                    // current share model.
                    CommonUtils.showCommentWindow(BaseWebActivity.this, basewebview, shareMode, url.replace("syreply:", ""), basewebview);
                }
                //本站链接在webview加载，其他网页交给浏览器
                else if (CommonUtils.isSiteUrl(url)) {
                    // Site links are rebuilt with the font and lic parameters, joined with "&" if
                    // the URL already has "?". For example, "…/a.html?id=7" becomes
                    // getURL("…/a.html?id=7") + "&font=2&lic=<hash>" when no size has been saved.
                    String newURL;
                    //如果url里面含有"?"
                    if (url != null && url.contains("?")) {
                        newURL = CommonUtils.getURL(url) + "&font=" + config.getInt(AppConfig.SP_KEY_FONTSIZE, 2)
                                + "&lic=" + setLic();
                    } else {
                        newURL = CommonUtils.getURL(url) + "?font=" + config.getInt(AppConfig.SP_KEY_FONTSIZE, 2)
                                + "&lic=" + setLic();
                    }
                    basewebview.loadUrl(newURL);
                }
                //启动第三方APP
                else if (url.contains("://")) {
                    // Any other URL with a scheme goes to ACTION_VIEW for another app, with a
                    // toast if that fails. URLs that match no branch are consumed without loading.
                    LogUtils.getInstace().showEorrLog("启动app的url  " + url);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(BaseWebActivity.this, "你还没有安装该此第三方客户端", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
            return true;
        }

        /**
         * 证书错误时取消加载
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A page with a certificate error is not shown, because the load is cancelled.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // dn_relat stays hidden from page start until a later share-info pass lets a subclass
            // show it.
            webLoadingLayout.show();
            dn_relat.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dn_relat.setVisibility(View.GONE);
            // Silent share info is fetched for every finished page except vote pages. Any video
            // from the previous page is stopped, and the login state is synced from the cookies.
            loadurl = url;
            if (url.contains("activity=vote")) {

            } else {
                basewebview.loadUrl("javascript:window.local_obj.getShareInfo(true,getShareInfo());");
            }
            webLoadingLayout.hide();
            stopVideo();

            syncLoginState(url);
        }
    };

    /**
     * Waits 500 ms after the page finishes, then reads that URL's cookies. If they contain
     * "qnnqumluserid", it fetches the user info and saves it only when the state is 0. Other
     * states and errors change nothing.
     */
    private void syncLoginState(final String url) {
        //同步登陆态
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String cookie = cookieManager.getCookie(url);
                if (cookie != null && cookie.contains("qnnqumluserid")) {
                    NetUtils.getInstance(BaseWebActivity.this);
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
                            if (loginMode.getState() == -2) {
                            } else if (loginMode.getState() == 0) {
                                application.saveUserInfo(loginMode);
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * 初始化加载布局
     */
    @SuppressLint("JavascriptInterface")
    public void initdata(MyWebView view, Object object) {
        // Expects null or a BaseDataMode. A null model or one without a titleurl loads nothing.
        BaseDataMode basedata = (BaseDataMode) object;
        if (basedata != null && basedata.getTitleurl() != null) {
            webLoadingLayout.show();
            String newURL;
            // Uses the same "?"/"&" joining and font default of 2 as the site-link branch of
            // shouldOverrideUrlLoading.
            if (basedata.getTitleurl() != null && basedata.getTitleurl().contains("?")) {
                newURL = CommonUtils.getURL(basedata.getTitleurl()) + "&font=" + config.getInt(AppConfig.SP_KEY_FONTSIZE, 2) + "&lic=" + setLic();
            } else {
                newURL = CommonUtils.getURL(basedata.getTitleurl()) + "?font=" + config.getInt(AppConfig.SP_KEY_FONTSIZE, 2) + "&lic=" + setLic();
            }
            view.loadUrl(newURL);
            // loadurl keeps the URL without the font and lic parameters.
            loadurl = CommonUtils.getURL(basedata.getTitleurl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK sees every result first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only CAMER and Crop.REQUEST_PICK deliver a URI. The array callback is answered only
            // with a non-null URI, while the single-Uri callback is answered even with null.
            if (requestCode == CAMER || requestCode == Crop.REQUEST_PICK) {
                Uri result = data.getData();
                if (result == null && data.hasExtra("data")) {
                    Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                }
                Uri[] resultParcelableExtra = {result};
                if (mUploadCallback_L != null && result != null) {
                    mUploadCallback_L.onReceiveValue(resultParcelableExtra);
                    mUploadCallback_L = null;
                }
                if (mUploadCallback != null) {
                    mUploadCallback.onReceiveValue(result);
                    mUploadCallback = null;
                }
            }
        } else {
            // A result other than OK answers the array callback with an empty array and the
            // single-Uri callback with null, releasing the file input.
            if (mUploadCallback_L != null) {
                mUploadCallback_L.onReceiveValue(new Uri[0]);
                mUploadCallback_L = null;
            }
            if (mUploadCallback != null) {
                mUploadCallback.onReceiveValue(null);
                mUploadCallback = null;
            }
        }

        // Runs after the callback handling whatever the resultCode, so coming back from location
        // settings always reloads the page.
        if (requestCode == GPS_RESULT) {
            basewebview.reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the toolbar and moves the player into full_screen. Portrait restores the
        // toolbar and puts the player back in the page overlay.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar_layout.setVisibility(View.GONE);
            if (videoPlayView != null) {
                videoPlayView.onChanged(newConfig);
                videoPlayView.setShowContoller(true);
            }
            // Both containers are emptied before addView, because a view can have only one parent
            // at a time.
            full_screen.removeAllViews();
            full_screen.setVisibility(View.VISIBLE);
            playlayout.removeAllViews();
            full_screen.addView(videoPlayView);
            playlayout.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar_layout.setVisibility(View.VISIBLE);
            if (videoPlayView != null) {
                videoPlayView.onChanged(newConfig);
                videoPlayView.setShowContoller(true);
            }
            full_screen.removeAllViews();
            full_screen.setVisibility(View.GONE);
            playlayout.removeAllViews();
            playlayout.addView(videoPlayView);
            playlayout.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 返回键按下响应
     */
    @Override
    public void onBackPressed() {
        // Back press order: stop an inline video, leave full screen, step back in the page
        // history, close the share window, then leave the screen.
        toolbar_close.setVisibility(View.VISIBLE);
        if (playlayout.getVisibility() == View.VISIBLE) {
            stopVideo();
        } else if (full_screen.getVisibility() == View.VISIBLE) {
            // In full screen, back only requests portrait. The resulting configuration change
            // moves the player inline, and the next back press stops it.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (basewebview.canGoBack()) {
                basewebview.goBack();
            } else if (UmShare.mWindow != null && UmShare.mWindow.isShowing()) {
                UmShare.close();
            } else if (goMianActivity) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        basewebview.destroy();
        videoPlayView.release();
        callHiddenWebViewMethod(basewebview, "onDestory");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The player is released, not just paused, so onResume starts it again from videourl. Page
        // work is paused by reflection.
        videoPlayView.pause();
        videoPlayView.release();
        callHiddenWebViewMethod(basewebview, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // If a video container is visible, the player is detached from its current parent,
        // reattached to the visible container and started again from videourl. Otherwise, after
        // the first resume, the page's refreshWeb() is called.
        if ((full_screen.getVisibility() == View.VISIBLE ||
                playlayout.getVisibility() == View.VISIBLE) && videoPlayView != null) {
            if (videoPlayView.getParent() != null) {
                ((FrameLayout) videoPlayView.getParent()).removeView(videoPlayView);
            }
            if (full_screen.getVisibility() == View.VISIBLE) {
                full_screen.addView(videoPlayView);
            } else if (playlayout.getVisibility() == View.VISIBLE) {
                playlayout.addView(videoPlayView);
            }
            if (videourl != null) {
                videoPlayView.start(videourl);
            }
        } else {
            if (!isFirstLoad) {
                basewebview.loadUrl("javascript:refreshWeb();");
            }
        }

        // Cleared after the first resume, so only later resumes inject refreshWeb().
        isFirstLoad = false;
        callHiddenWebViewMethod(basewebview, "onResume");
        super.onResume();
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. Lookup or call failures
     * are logged and never rethrown, and a null WebView is ignored.
     */
    public void callHiddenWebViewMethod(WebView webView, String name) {
        if (webView != null) {
            try {
                java.lang.reflect.Method method = WebView.class
                        .getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Exception: " + name, e.toString());
            }
        }
    }

    /**
     * 检查当前版本支不支持虚拟按键
     *
     * @return
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        // Starts from the platform resource config_showNavigationBar. The system property
        // qemu.hw.mainkeys can override it: "1" means no navigation bar and "0" means one is
        // present. Any reflection failure keeps the resource value.
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * 打开订阅号
     */
    private void openShangyouNumHome(String url) {
        if (url != null && !"".equals(url)) {
            // The rest of the URL is URL-encoded JSON for one subscription. If decoding fails, the
            // raw text is parsed instead.
            String json = url.replace("openshangyounumhome:", "");
            try {
                json = URLDecoder.decode(json, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (json != null && !"".equals(json)) {
                Gson gson = new Gson();
                // The parsed bean is stored in the field and also wrapped in a Column, which opens
                // NewsDataActivity as a subscription page.
                subscriptionBean = gson.fromJson(json, UserFollowListMode.SubscriptionBean.class);
                //打开订阅号详情
                Column dingyueColumn = new Column();
                dingyueColumn.setClassname("订阅号");
                dingyueColumn.setClassimg("");
                dingyueColumn.setClasspath(subscriptionBean.getClasspath());
                dingyueColumn.setClassid(subscriptionBean.getClassid());
                dingyueColumn.setSubscriptionBean(subscriptionBean);
                dingyueColumn.setIshavesubscription(true);

                Intent intent = new Intent(BaseWebActivity.this, NewsDataActivity.class);
                intent.putExtra("data", dingyueColumn);
                startActivity(intent);
            }
        }
    }

    /**
     * Forces portrait if needed, detaches the player from both containers so a later playVideo
     * passes its parent check, then stops, releases and hides everything.
     */
    public void stopVideo() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        full_screen.removeAllViews();
        playlayout.removeAllViews();
        videoPlayView.stop();
        videoPlayView.release();
        full_screen.setVisibility(View.GONE);
        playlayout.setVisibility(View.GONE);
    }

    /**
     * 改变视屏布局
     *
     * @param videoinfo
     */
    public void changPosition(VideoInfo videoinfo) {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) playlayout.getLayoutParams();
        // Page coordinates are cut down to whole dp before ScreenTools.dip2px converts them. Width
        // and height get one extra dp. For example, a width of 320.8 becomes 320 + 1 = 321 dp
        // before conversion.
        int x = ScreenTools.dip2px(this, Float.valueOf(videoinfo.getX()).intValue());
        int y = ScreenTools.dip2px(this, Float.valueOf(videoinfo.getY()).intValue());

        int height = ScreenTools.dip2px(this, Float.valueOf(videoinfo.getHeight()).intValue() + 1);
        int width = ScreenTools.dip2px(this, Float.valueOf(videoinfo.getWidth()).intValue() + 1);
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.x = x;
        layoutParams.y = y;

        playlayout.setLayoutParams(layoutParams);
    }

    /**
     * Full-screen touches go to the player's gesture detector. ACTION_UP calls hideVudioAndLight.
     * Returning true consumes every touch, so nothing underneath receives it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LogUtils.getInstace().showEorrLog("触摸事件-------------" + 1);

        if (videoPlayView != null) {
            if (videoPlayView.mGestureDetector != null) {
                LogUtils.getInstace().showEorrLog("触摸事件-------------" + 2);

                videoPlayView.mGestureDetector.onTouchEvent(motionEvent);
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                videoPlayView.hideVudioAndLight();
            }
        }
        return true;
    }

    /**
     * 自定义分享监听按钮
     */
    private class CustomUMShareListenter implements UMShareListener {
        /**
         * The share model this listener reports. It is fixed when the listener is built in
         * getShareInfo.
         */
        private ShareMode mShareMode;

        public CustomUMShareListenter(ShareMode shareMode) {
            mShareMode = shareMode;
        }

        /**
         * On a successful share, reports it to the server with enews "share_goods" for mall items
         * or "share" otherwise, plus title, url, id, classid, udid and appkey. A response shows a
         * success toast, and errors are only logged.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Map<String, String> map = new HashMap<>();
            //是不是商品
            if (!mShareMode.isMall()) {
                map.put("enews", "share");
            } else {
                map.put("enews", "share_goods");
            }
            CommonUtils utils = new CommonUtils(BaseWebActivity.this);
            map.put("title", mShareMode.getTitle());
            map.put("url", mShareMode.getUrl());
            map.put("id", mShareMode.getId());
            map.put("classid", mShareMode.getClassid());
            map.put("udid", utils.getUdId());
            map.put("appkey", utils.getAppKey());

            LogUtils.getInstace().showEorrLog("title" + mShareMode.getTitle());
            LogUtils.getInstace().showEorrLog("url" + mShareMode.getUrl());
            LogUtils.getInstace().showEorrLog("id" + mShareMode.getId());
            LogUtils.getInstace().showEorrLog("classid" + mShareMode.getClassid());
            LogUtils.getInstace().showEorrLog("udid" + utils.getUdId());
            LogUtils.getInstace().showEorrLog("appkey" + utils.getAppKey());

            NetUtils.getInstance(BaseWebActivity.this);
            NetUtils.sharecallback(map, new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.getInstace().showEorrLog("分享回调——————e" + e.toString());
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    LogUtils.getInstace().showEorrLog("分享回调——————o" + baseResponse.toString());
                    CommonUtils.showToast(BaseWebActivity.this, "分享成功");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }

}
