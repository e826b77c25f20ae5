/*
 * Shows a swipeable photo gallery, fed either by a web page or by JSON passed in the intent. In
 * web mode a WebView loads the page, and JavaScript calls back through the local_obj bridge with
 * image JSON, share data and subscription data. A 500 ms polling runnable keeps asking until
 * images arrive. Both paths fill the shared imageList and summaryList, then show() rebuilds one
 * pager page per image. The page listener keeps the caption and "n/total" counter in step.
 * Recommended galleries fetched by loadmorePic() fill three grids, and the current orientation
 * decides which grids are visible.
 */
package com.eldatix.app.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.BaseApplication;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.ImageMode;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.mode.MorePhotoMode;
import com.eldatix.app.mode.NewsComment;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.NewsPLActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.ScreenTools;
import com.eldatix.app.utils.StringUtils;
import com.eldatix.app.utils.TimeUtils;
import com.eldatix.app.widget.CustomGridViewLayouyManager;
import com.eldatix.app.widget.WebLoadingLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

import uk.co.senab.photoview.PhotoView;

/**
 * 组图页
 */
public class PhotoActivity extends BaseAcitvity implements View.OnClickListener {
    private ImageView back;
    private ImageView download;
    public RelativeLayout title_lienar;
    public LinearLayout bottom_layout;
    public ImageView subscription_image;
    private LinearLayout yes_linear;
    private TextView yes_content_text;
    private TextView yes_num_text;
    private TextView no_num_text;
    public TextView close;
    /**
     * Set from the "gomain" extra; when true, leaving through the back arrow or the back key
     * starts MainActivity before finishing.
     */
    private boolean goMainActivity;
    private ViewPager viewPager;
    private WebView webview;
    /**
     * One inflated news_photo_pager view per image, rebuilt by show(); ViewPagerAdapter holds this
     * same list object, so it must be cleared and refilled in place rather than reassigned.
     */
    private List<View> mlist = new ArrayList<>();
    private ViewPagerAdapter mAdapter;
    private List<String> imageList = new ArrayList<>();//图片地址集合
    private List<String> summaryList = new ArrayList<>();//描述集合
    /**
     * Page to select after show(); only loadData() sets it, from the JSON "index", so in web mode
     * it stays 0.
     */
    private int index;//当前页码

    /**
     * Holds a URL in web mode or a JSON gallery description in intent mode; showNewsImages() later
     * overwrites the URL with the JSON returned by the page.
     */
    private String content = "";
    /**
     * Needed by favourite, comment and comment-count calls, which all do nothing while it is null;
     * it comes from the Visual extra, the "sharemode" extra, or the page's getShareInfo callback.
     */
    private ShareMode shareMode;
    private UserFollowListMode.SubscriptionBean subscriptionBean;
    public boolean fromNewsDetail;//判断是否是从NewsDetailActivity页面打开的
    private ImageView pinglun, share, shouchang;
    private TextView pl_num_text;
    /**
     * Time the polling started; the runnable compares it against 30 through TimeUtils.differ to
     * stop asking the page.
     */
    private long loadtime;
    /**
     * Set once the page has delivered image JSON; it stops the polling runnable and keeps
     * onPageFinished from asking for images again.
     */
    private boolean hasOpenImageActivity = false;
    private Handler handler = new Handler();
    /**
     * Set when a subscription bean is known, so the avatar can be shown again after the user
     * swipes back from the recommendation page.
     */
    private boolean isSubcription = false;
    /**
     * Polls the page every 500 ms for image and share data, because the page's JavaScript may not
     * be ready when onPageFinished fires. It stops once images arrive or once the timeout has
     * passed.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (!hasOpenImageActivity) {
                //超时后不再轮询
                if (TimeUtils.differ(loadtime) > 30) {
                    handler.removeCallbacks(this);
                } else {
                    // The handler was built on the main thread, so this already runs there; the
                    // inner post simply runs the two bridge calls in order.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.getInstace().showEorrLog("1111111111111111");
                            webview.loadUrl("javascript:window.local_obj.showNewsImages(getImageAllInfo())");
                            webview.loadUrl("javascript:window.local_obj.getShareInfo(false,getShareInfo())");
                        }
                    });
                    // Schedules the next poll; only the two stop branches break the cycle, and
                    // onDestroy() also removes it.
                    handler.postDelayed(this, 500);
                }
            } else {
                handler.removeCallbacks(this);
            }

        }
    };
    private TextView commit_comment;
    private boolean isVisualweb;//是否是子图集的url图集
    private TextView image_title;
    public ImageView ad_image;
    public ImageView ad_image1;
    public RelativeLayout ad_linear;
    public RelativeLayout ad_linear1;
    public LinearLayout landscape_layout;
    public TextView ad_desc;
    public TextView ad_desc1;

    private List<MorePhotoMode.ImagesBean> imagesBeanList;//推荐图集列表
    private RecyclerView photo_gridview;
    private CustomGridViewLayouyManager gridLayoutManager;
    private PhotoRecommendAdapter adapter;
    private PhotoLandscapeRecommendAdapter adapter1;
    private PhotoLandscapeRecommendWithAdAdapter adapter2;
    private View photo_recommend;
    private RecyclerView photo_gridview1;
    private RecyclerView photo_gridview2;
    private CustomGridViewLayouyManager gridLayoutManager1;
    private CustomGridViewLayouyManager gridLayoutManager2;

    private MorePhotoMode mMorePhotoMode;//推荐图集列表
    private WebLoadingLayout loading;
    /**
     * Hidden when recommendation data arrives, if it is non-null at that moment.
     */
    public WebLoadingLayout loadingDialog;
    private String type;

    /**
     * A Visual extra takes priority and always selects web mode. Otherwise the "content" extra
     * decides: a string containing "http" is loaded as a page, anything else is parsed as gallery
     * JSON. setControls() must run before this branch because the intent-mode path already uses
     * loading and the pager adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivityToMap(this, "photoActivity");
        setContentView(R.layout.photo_activity);

        Visual visual = (Visual) getIntent().getSerializableExtra("data");
        type = getIntent().getStringExtra("type");
        goMainActivity = getIntent().getBooleanExtra("gomain", false);
        webview = (WebView) findViewById(R.id.webview);
        setControls();

        if (visual == null) content = getIntent().getStringExtra("content");
        if (visual != null || content.contains("http")) {
            fromNewsDetail = false;
            if (visual != null) {
                // Turns the Visual's title URL into a full URL and pre-fills share data, so share,
                // favourite and comment work before the page reports its own share info.
                content = CommonUtils.getURL(visual.getTitleurl());
                this.shareMode = new ShareMode();
                shareMode.setImage(visual.getTitlepic());
                shareMode.setTitle(visual.getTitle());
                shareMode.setUrl(visual.getTitleurl());
                shareMode.setId(visual.getId());
                shareMode.setClassid(visual.getClassid());
            }
            webview.getSettings().setJavaScriptEnabled(true);
            // Enable Remote Debugging (debug builds only)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote WebView debugging exists from KitKat on, and is turned on only when the
                // app's FLAG_DEBUGGABLE bit is set.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }

            //添加自定义的UserAgent
            webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + AppConfig.CUSTOM_USERAGENT);
            // Registers two JavaScript objects; page scripts reach the second one as
            // window.local_obj, which the poll and onPageFinished call into.
            webview.addJavascriptInterface(new CommonUtils(this), "shangYouUtils");
            webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {//页面加载完毕
                    LogUtils.getInstace().showEorrLog("22222222222222");
                    // Images are requested again only if polling has not already delivered them;
                    // share and subscription info are requested on every finished load.
                    if (!hasOpenImageActivity) {
                        webview.loadUrl("javascript:window.local_obj.showNewsImages(getImageAllInfo())");
                    }
                    webview.loadUrl("javascript:window.local_obj.getShareInfo(false,getShareInfo())");
                    webview.loadUrl("javascript:window.local_obj.getDyhClassInfo(getDyhClassInfo())");
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {//页面跳转：只打开本站网页
                    // Returns true, which blocks the navigation, for URLs that are not site URLs.
                    // Site URLs fall through to the default false, so the WebView opens them
                    // itself.
                    return !CommonUtils.isSiteUrl(url) || super.shouldOverrideUrlLoading(view, url);
                }
            });

            webview.loadUrl(CommonUtils.getURL(content));

            // First poll after 500 ms; loadtime is read only when that poll runs, so setting it
            // just after posting is still in time.
            handler.postDelayed(runnable, 500);
            loadtime = System.currentTimeMillis();
        } else {
            // Intent mode: the gallery JSON, share data and optional subscription bean all come
            // from extras. No page is loaded, so the loading view is hidden at once.
            fromNewsDetail = true;
            content = getIntent().getStringExtra("content");
            this.shareMode = (ShareMode) getIntent().getSerializableExtra("sharemode");
            this.subscriptionBean = (UserFollowListMode.SubscriptionBean) getIntent().getSerializableExtra("subscriptionBean");
            loading.setVisibility(View.GONE);
            loadData();

            if (subscriptionBean != null) {
                isSubcription = true;
                subscription_image.setVisibility(View.VISIBLE);
                Glide.with(this).load(CommonUtils.getURL(subscriptionBean.getExpertheadimgurl())).apply(GlideConfig.getFitCenterOptions()).into(subscription_image);
            }
        }
    }

    /**
     * Binds views and listeners and builds the pager and recommendation grids; it holds no data of
     * its own, and only later calls to show() and loadmorePic() fill them.
     */
    private void setControls() {
        back = (ImageView) findViewById(R.id.back);
        download = (ImageView) findViewById(R.id.download);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        title_lienar = (RelativeLayout) findViewById(R.id.title_lienar);
        subscription_image = (ImageView) findViewById(R.id.subscription_image);
        yes_linear = (LinearLayout) findViewById(R.id.yes_linear);
        yes_content_text = (TextView) findViewById(R.id.yes_content_text);
        yes_num_text = (TextView) findViewById(R.id.yes_num_text);
        no_num_text = (TextView) findViewById(R.id.no_num_text);
        close = (TextView) findViewById(R.id.close);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pinglun = (ImageView) findViewById(R.id.pinglun);
        share = (ImageView) findViewById(R.id.share);
        shouchang = (ImageView) findViewById(R.id.shouchang);
        pl_num_text = (TextView) findViewById(R.id.pl_num_text);
        commit_comment = (TextView) findViewById(R.id.commit_comment);
        image_title = (TextView) findViewById(R.id.image_title);
        loading = (WebLoadingLayout) findViewById(R.id.loading);

        back.setOnClickListener(this);
        share.setOnClickListener(this);
        pinglun.setOnClickListener(this);
        shouchang.setOnClickListener(this);
        commit_comment.setOnClickListener(this);
        close.setOnClickListener(this);
        yes_content_text.setMovementMethod(ScrollingMovementMethod.getInstance());

        /**
         * 初始化viewpager
         */
        mAdapter = new ViewPagerAdapter(mlist);
        viewPager.setAdapter(mAdapter);
        // Keeps up to five pages on each side of the current one alive, so nearby images are not
        // reloaded while swiping.
        viewPager.setOffscreenPageLimit(5);
        /**
         * 下载图片
         */
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加下载事件
                if (imageList != null && viewPager.getCurrentItem() < imageList.size() && imageList.get(viewPager.getCurrentItem()) != null) {
                    // The listener is set on the shared downloader before each download, so only
                    // the latest one reports. Both outcomes post a toast to the UI thread,
                    // whatever thread the downloader reports on.
                    DownLoadUtils.getInstacne().setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
                        @Override
                        public void OnSuccess(File file) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(PhotoActivity.this, "图片保存至" + AppConfig.SP_KEY_LOCAL_CACHE);
                                }
                            });

                        }

                        @Override
                        public void OnFilde() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(PhotoActivity.this, "图片保存失败");
                                }
                            });

                        }
                    });
                    DownLoadUtils.download(CommonUtils.getURL(imageList.get(viewPager.getCurrentItem())));
                }
            }
        });
        // Opens the subscription's column page, built from the bean with a fixed column name and
        // marked as having a subscription; it does nothing until a bean is known.
        subscription_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscriptionBean != null) {
                    Column column = new Column();
                    column.setClassname("订阅号");
                    column.setClassimg("");
                    column.setClasspath(subscriptionBean.getClasspath());
                    column.setClassid(subscriptionBean.getClassid());
                    column.setSubscriptionBean(subscriptionBean);
                    column.setIshavesubscription(true);

                    Intent intent = new Intent(PhotoActivity.this, NewsDataActivity.class);
                    intent.putExtra("data", column);
                    startActivity(intent);
                }
            }
        });
        adapter = new PhotoRecommendAdapter();
        adapter1 = new PhotoLandscapeRecommendAdapter();
        adapter2 = new PhotoLandscapeRecommendWithAdAdapter();

        //页面切换的额监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A position equal to imageList.size() is treated as the recommendation page after
                // the last image, so share, close, the subscription avatar and the bottom bar are
                // hidden there. Real images show them again.
                if (position != imageList.size()) {
                    bottom_layout.setVisibility(View.VISIBLE);
                    image_title.setText("");
                    if (isSubcription) {
                        subscription_image.setVisibility(View.VISIBLE);
                    }
                    share.setVisibility(View.VISIBLE);
                    close.setVisibility(View.VISIBLE);
                } else {
                    image_title.setText("推荐图集");
                    share.setVisibility(View.GONE);
                    subscription_image.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.GONE);
                }
                download.setVisibility(View.VISIBLE);
                // Shows the caption block only when this page has a non-empty summary; otherwise
                // the bare counter is shown. Example: the third page of eight gives
                // getCurrentItem() 2, shown as "3/8".
                if (summaryList.size() != 0 && position < summaryList.size() && !StringUtils.isEmpty(summaryList.get(position))) {
                    //有描述
                    no_num_text.setVisibility(View.GONE);
                    yes_linear.setVisibility(View.VISIBLE);
                    yes_content_text.setText(Html.fromHtml(summaryList.get(position)));
                    yes_num_text.setText((viewPager.getCurrentItem() + 1) + "/" + imageList.size());

                } else {
                    //无描述
                    no_num_text.setVisibility(View.VISIBLE);
                    yes_linear.setVisibility(View.GONE);
                    no_num_text.setText((viewPager.getCurrentItem() + 1) + "/" + imageList.size());

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The recommendation layout is inflated without a parent and kept in fields. The ad views
        // and grids below live inside it, not in the activity layout.
        photo_recommend = getLayoutInflater().inflate(R.layout.photo_recommend, null);
        ad_image = (ImageView) photo_recommend.findViewById(R.id.ad_image);
        ad_image1 = (ImageView) photo_recommend.findViewById(R.id.ad_image1);
        ad_linear = (RelativeLayout) photo_recommend.findViewById(R.id.ad_linear);
        ad_linear1 = (RelativeLayout) photo_recommend.findViewById(R.id.ad_linear1);
        ad_desc = (TextView) photo_recommend.findViewById(R.id.ad_desc);
        ad_desc1 = (TextView) photo_recommend.findViewById(R.id.ad_desc1);
        photo_gridview = (RecyclerView) photo_recommend.findViewById(R.id.photo_gridview);
        photo_gridview1 = (RecyclerView) photo_recommend.findViewById(R.id.photo_gridview1);
        photo_gridview2 = (RecyclerView) photo_recommend.findViewById(R.id.photo_gridview2);
        landscape_layout = (LinearLayout) photo_recommend.findViewById(R.id.landscape_layout);
        // All three grids use two columns and have auto-measure off. Items set their own heights
        // in the adapters.
        gridLayoutManager = new CustomGridViewLayouyManager(this, 2);
        gridLayoutManager1 = new CustomGridViewLayouyManager(this, 2);
        gridLayoutManager2 = new CustomGridViewLayouyManager(this, 2);

        photo_gridview.setLayoutManager(gridLayoutManager);
        photo_gridview1.setLayoutManager(gridLayoutManager1);
        photo_gridview2.setLayoutManager(gridLayoutManager2);

        gridLayoutManager.setAutoMeasureEnabled(false);
        gridLayoutManager1.setAutoMeasureEnabled(false);
        gridLayoutManager2.setAutoMeasureEnabled(false);

        photo_gridview.setHasFixedSize(false);
        photo_gridview1.setHasFixedSize(false);
        photo_gridview2.setHasFixedSize(false);
    }

    //加载推荐组图
    private void loadmorePic() {
        // Fetches recommended galleries. onNext stores both the whole mode, whose ad item the
        // adapters read, and its image list. Adapters are attached on the UI thread only after the
        // data is stored, so counts are right at the first layout. Errors are only logged and the
        // grids stay empty.
        NetUtils.getInstance(this).loadmorepic(new Subscriber<MorePhotoMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("推荐数据--->" + e.getMessage() + "-----" + e.toString());
            }

            @Override
            public void onNext(MorePhotoMode mode) {
                LogUtils.getInstace().showEorrLog("推荐数据---->" + mode);
                mMorePhotoMode = mode;
                imagesBeanList = mode.getImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        photo_gridview.setAdapter(adapter);
                        photo_gridview1.setAdapter(adapter1);
                        photo_gridview2.setAdapter(adapter2);

                    }
                });
            }
        });
    }

    /**
     * Intent-mode parser. The string must first parse as a JSON object: a JSONException skips
     * parsing and leaves the lists empty, but show() still runs. Captions are matched to images by
     * index and padded with "" where missing, and "index" picks the starting page.
     */
    private void loadData() {
        try {
            System.out.println(content);
            new JSONObject(content);
            if (content == null || "".equals(content)) {
                return;
            }
            Gson gson = new Gson();
            // New lists replace the old ones. The pager adapter and page listener read these
            // fields on every call, so they see the new data.
            imageList = new ArrayList<>();
            summaryList = new ArrayList<>();
            ImageMode mImageMode = gson.fromJson(content, ImageMode.class);
            if (mImageMode == null) return;
            List<String> itemBeans = mImageMode.getImages();
            if (itemBeans == null) return;
            List<String> itemcontent = mImageMode.getContent();
            for (int i = 0; i < itemBeans.size(); i++) {
                imageList.add(itemBeans.get(i));
                summaryList.add(itemcontent != null && i < itemcontent.size() && itemcontent.get(i) != null ? itemcontent.get(i) : "");
            }

            index = Integer.valueOf(mImageMode.getIndex());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        show();
    }

    /**
     * Rebuilds one page view per image, then selects index. When index is 0 the pager is already
     * on page 0, so onPageSelected does not fire and the first caption and counter are set here
     * instead. Other indexes rely on the listener. It ends with onchange() to match the grids to
     * the current orientation.
     */
    private void show() {
        mlist.clear();
        for (int i = 0; i < imageList.size(); i++) {
            mlist.add(getLayoutInflater().inflate(R.layout.news_photo_pager, null));
        }
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(index);
        //初始化页码处理
        if (index == 0 && summaryList.size() > 0) {
            if (StringUtils.isEmpty(summaryList.get(index))) {
                //无描述
                no_num_text.setVisibility(View.VISIBLE);
                yes_linear.setVisibility(View.INVISIBLE);
                no_num_text.setText((viewPager.getCurrentItem() + 1) + "/" + imageList.size());

            } else {
                //有描述
                no_num_text.setVisibility(View.GONE);
                yes_linear.setVisibility(View.VISIBLE);
                yes_content_text.setText(Html.fromHtml(summaryList.get(index)));
                yes_num_text.setText((viewPager.getCurrentItem() + 1) + "/" + imageList.size());
            }
        }
        onchange();
    }

    /**
     * Routes clicks by view id. Favourite, comments and the comment window need share data. Share
     * without data asks the page for it in web mode, passing true so the reply opens the share
     * window. Close destroys the activity registered as "photoActivity" in onCreate.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == back.getId()) {
            if (goMainActivity) {
                startActivity(new Intent(this, MainActivity.class));
            }
            this.finish();
        } else if (view.getId() == share.getId()) {
            if (shareMode != null) {
                UmShare.showShareWindows(false, this, view, shareMode);
            } else {
                if (fromNewsDetail) {
                    UmShare.showShareWindows(false, this, view, shareMode);
                } else {
                    webview.loadUrl("javascript:window.local_obj.getShareInfo(true,getShareInfo())");
                }

            }
        } else if (view.getId() == shouchang.getId()) {
            if (shareMode != null) {
                shouCang();
            }
        } else if (view.getId() == pinglun.getId()) {
            if (shareMode != null) {
                Intent intent = new Intent(this, NewsPLActivity.class);
                intent.putExtra("data", shareMode);
                startActivity(intent);
            }
        } else if (view.getId() == commit_comment.getId()) {
            if (shareMode != null) {
                CommonUtils.showCommentWindow(this, commit_comment, shareMode, "0", webview);
            }
        } else if (view.getId() == close.getId()) {
            //关闭
            BaseApplication.destoryActivity("photoActivity");
        }
    }

    /**
     * Asks for the comment count of the current article when share data has both id and classid,
     * with "down" fixed at "2". Formatting: 5 shows " 5", 42 shows "42 ", 1500 shows "999+", and 0
     * or less leaves the badge hidden. Errors are ignored.
     */
    public void loadCommentNum() {
        if (shareMode != null && shareMode.getClassid() != null && shareMode.getId() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("down", "2");
            map.put("id", shareMode.getId());
            map.put("classid", shareMode.getClassid());


            NetUtils.commentNums(map, new Subscriber<NewsComment>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(NewsComment newsComment) {
                    if (newsComment == null) return;
                    pl_num_text.setText("");
                    pl_num_text.setVisibility(View.GONE);
                    int plnum = Integer.valueOf(newsComment.getPlnum());
                    if (plnum > 0 && plnum < 10) {
                        pl_num_text.setVisibility(View.VISIBLE);
                        pl_num_text.setText(" " + plnum);
                    } else if (plnum >= 10 && plnum <= 999) {
                        pl_num_text.setVisibility(View.VISIBLE);
                        pl_num_text.setText(plnum + " ");
                    } else if (plnum > 999) {
                        pl_num_text.setText("999+");
                        pl_num_text.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * 收藏
     */
    private void shouCang() {
        // Sends an AddFava action for the current article. State 0 turns the star red, -2 opens
        // the login dialog, and any other state shows the server message. Callers check that
        // shareMode is non-null first.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", "0");
        map.put("enews", "AddFava");
        map.put("classid", shareMode.getClassid());
        map.put("id", shareMode.getId());
        NetUtils.getInstance(PhotoActivity.this).doAction(map, new Subscriber<LoginMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog(e.getMessage());
            }

            @Override
            public void onNext(LoginMode mode) {
                if (mode.getState() == 0) {
                    shouchang.setImageResource(R.mipmap.collection_red);
                    LogUtils.getInstace().showEorrLog(mode.getMessage());
                } else if (mode.getState() == -2) {
                    CommonUtils.showLoginDialog(PhotoActivity.this, "");
                } else {
                    CommonUtils.showToast(PhotoActivity.this, mode.getMessage());
                }
                LogUtils.getInstace().showEorrLog(mode.getMessage());
            }
        });
    }

    //加载
    private void loadNewsImage() {
        // Web-mode parser, run on the UI thread with content holding the page's image JSON. Both
        // lists are cleared first, so bad input leaves an empty gallery. Captions are padded like
        // in loadData(), so 3 images with 1 caption give summaries ["c0", "", ""]. Any exception
        // is swallowed and the loading view then stays visible.
        try {
            imageList = new ArrayList<>();//图片地址集合
            summaryList = new ArrayList<>();//描述集合
            if (content == null || "".equals(content)) {
                return;
            }
            Gson gson = new Gson();
            ImageMode mImageMode = gson.fromJson(content, ImageMode.class);
            if (mImageMode == null) return;
            List<String> itemBeans = mImageMode.getImages();
            if (itemBeans == null) return;
            List<String> itemcontent = mImageMode.getContent();
            for (int i = 0; i < itemBeans.size(); i++) {
                imageList.add(itemBeans.get(i));
                summaryList.add(itemcontent != null && i < itemcontent.size() && itemcontent.get(i) != null ? itemcontent.get(i) : "");
            }
            show();
            loading.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Serves the pre-inflated page views from the list it was given, instead of inflating new
     * ones. Each page's image is loaded with Glide when the page is created. Pages are matched to
     * objects by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        List<View> viewList;

        public ViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, final int postion) {
            View pagerLayout = this.viewList.get(postion);
            LogUtils.getInstace().showEorrLog(postion + "初始化---------");
            ((ViewPager) parent).addView(pagerLayout, 0);
            PhotoView imageView = (PhotoView) pagerLayout.findViewById(R.id.image);
            // Loads an image only when imageList has a non-null entry at this position; otherwise
            // the page stays blank.
            if (imageList.size() > postion && imageList.get(postion) != null) {
                Glide.with(PhotoActivity.this.getBaseContext()).load(CommonUtils.getURL(imageList
                        .get(postion))).apply(GlideConfig.getDefaultCropOptions()).into(imageView);
            }

            return this.viewList.get(postion);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * A visible share popup is closed first and the activity stays open. Otherwise it finishes,
     * opening MainActivity first when gomain was set.
     */
    @Override
    public void onBackPressed() {
        if (UmShare.mWindow != null && UmShare.mWindow.isShowing()) {
            UmShare.close();
        } else {
            if (goMainActivity) {
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
            } else {
                this.finish();
            }
        }
    }

    /**
     * Object exposed to page JavaScript as window.local_obj. Its methods run on a WebView thread,
     * not the UI thread, so view work is posted with runOnUiThread. Empty, null or "undefined"
     * payloads are ignored.
     */
    final class InJavaScriptLocalObj {//获取图片链接数组
        /**
         * Takes a JSON array of objects, each with "bigpic" and "title", and appends them to fresh
         * lists. A missing key throws JSONException part-way: the lists stay partly filled and
         * show() is never posted.
         */
        @JavascriptInterface
        public void showSource(final String json) {
            LogUtils.getInstace().showEorrLog("app_morepic" + json);

            if (json == null || "".equals(json) || "undefined".equals(json)) {
                return;
            }
            hasOpenImageActivity = true;
            JSONObject jsonObject = null;
            try {//图片地址和标题集合的json
                imageList = new ArrayList<>();
                summaryList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(json);
                JSONArray titleImage = new JSONArray();
                JSONArray titleContent = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    imageList.add(jsonObject.getString("bigpic"));
                    summaryList.add(jsonObject.getString("title"));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show();
                        loading.setVisibility(View.GONE);
                    }
                });
                LogUtils.getInstace().showEorrLog("333333333333333");
            } catch (JSONException e) {
                Log.e("JSONException", e.toString());
                e.printStackTrace();
            }
        }

        /**
         * Takes the page's gallery JSON, stops further polling, and hands the string to
         * loadNewsImage() on the UI thread through the content field.
         */
        @JavascriptInterface
        public void showNewsImages(final String json) {
            LogUtils.getInstace().showEorrLog("json-->getImageAllInfo" + json);
            if (json == null || "".equals(json) || "undefined".equals(json)) {
                return;
            }
            hasOpenImageActivity = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    content = json;
                    loadNewsImage();
                }
            });
        }

        /**
         * Parses share data from the page and then refreshes the comment count. When isshowwindow
         * is true, as from the share button, it also opens the share window. A JSON null leaves
         * shareMode null and stops early.
         */
        @JavascriptInterface
        public void getShareInfo(final boolean isshowwindow, final String info) {
            LogUtils.getInstace().showEorrLog("" + info);
            if ("".equals(info) || info == null || "undefined".equals(info)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    LogUtils.getInstace().showEorrLog("info--->" + info);
                    shareMode = gson.fromJson(info, ShareMode.class);
                    if (shareMode == null) return;
                    loadCommentNum();
                    if (isshowwindow) {
                        UmShare.showShareWindows(false, PhotoActivity.this, webview, shareMode);
                    }

                }
            });
        }

        /**
         * Parses the page's subscription info. The bean and the flag are set on the bridge thread;
         * only the avatar load is posted to the UI thread.
         */
        @JavascriptInterface
        public void getDyhClassInfo(final String info) {
            if (info == null || "".equals(info)) return;
            LogUtils.getInstace().showEorrLog("getDyhClassInfo-->" + info);
            Gson gson = new Gson();
            subscriptionBean = gson.fromJson(info, UserFollowListMode.SubscriptionBean.class);
            if (subscriptionBean != null) {
                isSubcription = true;
                LogUtils.getInstace().showEorrLog("subscriptionBean---->" + subscriptionBean.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subscription_image.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(CommonUtils.getURL(subscriptionBean.getExpertheadimgurl())).apply(GlideConfig.getRoundFitCenterOptions(getApplicationContext())).into(subscription_image);

                    }
                });

            }

        }

    }

    /**
     * Removes any pending poll so the runnable does not call into the WebView after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 方向变化时处理
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only when the activity handles orientation changes itself. Unlike onchange(), it
        // leaves the title and bottom bars alone and only swaps between the portrait grid and the
        // landscape block.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            photo_gridview.setVisibility(View.VISIBLE);
            landscape_layout.setVisibility(View.GONE);
        } else {//横屏
            ad_linear.setVisibility(View.GONE);
            photo_gridview.setVisibility(View.GONE);
            landscape_layout.setVisibility(View.VISIBLE);
        }
        // All three adapters are refreshed because item heights are worked out from the current
        // screen height at bind time.
        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }

    /**
     * 根据当前方向处理页面展示
     */
    private void onchange() {
        // Portrait shows the two-column grid with both bars. Landscape hides the bars and the
        // portrait ad, and shows the landscape block that holds the other two grids.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            photo_gridview.setVisibility(View.VISIBLE);
            landscape_layout.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            title_lienar.setVisibility(View.VISIBLE);

        } else {//横屏时隐藏底部栏和标题栏

            ad_linear.setVisibility(View.GONE);
            photo_gridview.setVisibility(View.GONE);
            landscape_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
            title_lienar.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }

    /**
     * Shared holder for all three recommendation adapters, each of which inflates
     * photo_recommend_item.
     */
    private class PhoteViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView photo_desc;

        public PhoteViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            photo_desc = (TextView) itemView.findViewById(R.id.photo_desc);
        }
    }

    /*
    * 推荐图集适配器
    */
    private class PhotoRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Portrait recommendation grid. Each item is screen height × 3 / 16 tall, for example 360
         * px on a 1920 px screen. The ad slot above is given the same height. Items with a type
         * open through CommonUtils.skipToActivity; items without one open a new PhotoActivity in
         * web mode.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.photo_recommend_item, parent, false);
            return new PhoteViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (imagesBeanList != null && imagesBeanList.get(position) != null) {
                int[] wh = ScreenTools.getScreenWidthAndHeight(PhotoActivity.this);
                int height = wh[1] * 3 / 16;
                final MorePhotoMode.ImagesBean bean = imagesBeanList.get(position);
                PhoteViewHolder photoViewHolder = (PhoteViewHolder) holder;
                if (bean == null) return;
                photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//图集
                        if (bean.getType() != null && !"".equals(bean.getType())) {
                            BaseDataMode dataMode = new BaseDataMode();
                            dataMode.setTitleurl(bean.getTitleurl());
                            dataMode.setTitle(bean.getTitle());
                            dataMode.setId(bean.getId());
                            dataMode.setTitlepic(bean.getTitlepic());
                            CommonUtils.skipToActivity(PhotoActivity.this, dataMode);
                        } else {
                            // A Visual carrying only the title URL is enough, since onCreate
                            // builds the page URL from it and takes everything else from the page.
                            Intent intent = new Intent(PhotoActivity.this, PhotoActivity.class);
                            Visual mVisual = new Visual();
                            mVisual.setTitleurl(bean.getTitleurl());
                            intent.putExtra("data", mVisual);
                            startActivity(intent);
                        }
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                photoViewHolder.photo.setLayoutParams(layoutParams);
                // The ad container is resized on every bind so it matches the item height, and it
                // is shown only when the recommendation data carries an ad.
                RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) ad_linear.getLayoutParams();
                adLayoutParams.height = height;
                ad_linear.setLayoutParams(adLayoutParams);
                Glide.with(PhotoActivity.this).load(CommonUtils.getURL(bean.getTitlepic()))
                        .apply(GlideConfig.getDefaultCropOptions()).into(photoViewHolder.photo);
                photoViewHolder.photo_desc.setText(bean.getTitle());
                //广告处理
                if (mMorePhotoMode.getAds() != null) {
                    final MorePhotoMode.ImagesBean ad = mMorePhotoMode.getAds();
                    ad_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ad.getType() != null && !"".equals(ad.getType())) {
                                BaseDataMode dataMode = new BaseDataMode();
                                dataMode.setTitleurl(ad.getTitleurl());
                                dataMode.setTitle(ad.getTitle());
                                dataMode.setId(ad.getId());
                                dataMode.setTitlepic(ad.getTitlepic());
                                CommonUtils.skipToActivity(PhotoActivity.this, dataMode);
                            } else {
                                Intent intent = new Intent(PhotoActivity.this, PhotoActivity.class);
                                Visual mVisual = new Visual();
                                mVisual.setTitleurl(ad.getTitleurl());
                                intent.putExtra("data", mVisual);
                                startActivity(intent);
                            }
                        }
                    });
                    ad_linear.setVisibility(View.VISIBLE);
                    ad_desc.setText(mMorePhotoMode.getAds().getTitle());
                    Glide.with(PhotoActivity.this).load(CommonUtils.getURL(mMorePhotoMode.getAds().getTitlepic()))
                            .apply(GlideConfig.getDefaultCropOptions()).into(ad_image);
                } else {
                    ad_linear.setVisibility(View.GONE);
                }
            } else {
                ad_linear.setVisibility(View.GONE);
            }
        }

        /**
         * With an ad, at most 4 items are shown, so the ad and items fill the grid; without one,
         * at most 6. Example: 9 items with an ad show 4, and 3 items show 3. Before data arrives
         * the count is 0.
         */
        @Override
        public int getItemCount() {
            if (imagesBeanList != null) {
                if (mMorePhotoMode.getAds() != null && !"".equals(mMorePhotoMode.getAds())) {
                    return imagesBeanList.size() >= 4 ? 4 : imagesBeanList.size();
                } else if (mMorePhotoMode.getAds() == null || "".equals(mMorePhotoMode.getAds())) {
                    return imagesBeanList.size() >= 6 ? 6 : imagesBeanList.size();
                }
            }
            return 0;
        }

    }

    //横屏推荐图集适配器
    private class PhotoLandscapeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Landscape grid for the first four recommendations. Each item is screen height × 2 / 7
         * tall, for example 1080 × 2 / 7 = 308 px. Clicks are routed like in the portrait grid.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.photo_recommend_item, parent, false);
            return new PhoteViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (imagesBeanList != null && imagesBeanList.get(position) != null) {
                int[] wh = ScreenTools.getScreenWidthAndHeight(PhotoActivity.this);
                int height = wh[1] * 2 / 7;
                final MorePhotoMode.ImagesBean bean = imagesBeanList.get(position);
                PhoteViewHolder photoViewHolder = (PhoteViewHolder) holder;
                if (bean == null) return;

                photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//图集
                        if (bean.getType() != null && !"".equals(bean.getType())) {
                            BaseDataMode dataMode = new BaseDataMode();
                            dataMode.setTitleurl(bean.getTitleurl());
                            dataMode.setTitle(bean.getTitle());
                            dataMode.setId(bean.getId());
                            dataMode.setTitlepic(bean.getTitlepic());
                            CommonUtils.skipToActivity(PhotoActivity.this, dataMode);

                        } else {
                            Intent intent = new Intent(PhotoActivity.this, PhotoActivity.class);
                            Visual mVisual = new Visual();
                            mVisual.setTitleurl(bean.getTitleurl());
                            intent.putExtra("data", mVisual);
                            startActivity(intent);
                        }
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                photoViewHolder.photo.setLayoutParams(layoutParams);
                Glide.with(PhotoActivity.this).load(CommonUtils.getURL(bean.getTitlepic()))
                        .apply(GlideConfig.getDefaultCropOptions()).into(photoViewHolder.photo);
                photoViewHolder.photo_desc.setText(bean.getTitle());
            }
        }

        @Override
        public int getItemCount() {
            if (imagesBeanList != null) {
                // Shows items 0 to 3, or fewer when the list is shorter.
                return imagesBeanList.size() >= 4 ? 4 : imagesBeanList.size();

            }
            return 0;
        }

    }
    /*
    * 横屏占一个位置的推荐图集适配器
    */
    private class PhotoLandscapeRecommendWithAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Second landscape grid, continuing from the fifth recommendation next to the landscape ad
         * slot.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.photo_recommend_item, parent, false);
            return new PhoteViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Needs at least five items, because the position is shifted by 4: position 0 binds
            // item 4, position 1 binds item 5. With shorter lists the holder is left unbound.
            if (imagesBeanList.size() < 5) return;
            position += 4;
            if (imagesBeanList != null && imagesBeanList.get(position) != null) {
                int[] wh = ScreenTools.getScreenWidthAndHeight(PhotoActivity.this);
                int height = wh[1] * 2 / 7;
                final MorePhotoMode.ImagesBean bean = imagesBeanList.get(position);
                PhoteViewHolder photoViewHolder = (PhoteViewHolder) holder;
                if (bean == null) return;
                photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//图集
                        if (bean.getType() != null && !"".equals(bean.getType())) {
                            BaseDataMode dataMode = new BaseDataMode();
                            dataMode.setTitleurl(bean.getTitleurl());
                            dataMode.setTitle(bean.getTitle());
                            dataMode.setId(bean.getId());
                            dataMode.setTitlepic(bean.getTitlepic());
                            CommonUtils.skipToActivity(PhotoActivity.this, dataMode);
                        } else {
                            Intent intent = new Intent(PhotoActivity.this, PhotoActivity.class);
                            Visual mVisual = new Visual();
                            mVisual.setTitleurl(bean.getTitleurl());
                            intent.putExtra("data", mVisual);
                            startActivity(intent);
                        }
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                photoViewHolder.photo.setLayoutParams(layoutParams);
                //广告处理
                if (mMorePhotoMode.getAds() != null) {
                    final MorePhotoMode.ImagesBean ad = mMorePhotoMode.getAds();
                    ad_linear1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ad.getType() != null && !"".equals(ad.getType())) {
                                BaseDataMode dataMode = new BaseDataMode();
                                dataMode.setTitleurl(ad.getTitleurl());
                                dataMode.setTitle(ad.getTitle());
                                dataMode.setId(ad.getId());
                                dataMode.setTitlepic(ad.getTitlepic());
                                CommonUtils.skipToActivity(PhotoActivity.this, dataMode);
                            } else {
                                Intent intent = new Intent(PhotoActivity.this, PhotoActivity.class);
                                Visual mVisual = new Visual();
                                mVisual.setTitleurl(ad.getTitleurl());
                                intent.putExtra("data", mVisual);
                                startActivity(intent);
                            }
                        }
                    });
                    // The landscape ad slot is sized to the item height with LinearLayout
                    // parameters, and its image and title are filled on every bind.
                    LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    ad_linear1.setLayoutParams(adLayoutParams);
                    ad_desc1.setText(mMorePhotoMode.getAds().getTitle());
                    Glide.with(PhotoActivity.this).load(CommonUtils.getURL(mMorePhotoMode.getAds().getTitlepic()))
                            .apply(GlideConfig.getDefaultCropOptions()).into(ad_image1);
                }
                Glide.with(PhotoActivity.this).load(CommonUtils.getURL(bean.getTitlepic()))
                        .apply(GlideConfig.getDefaultCropOptions()).into(photoViewHolder.photo);
                photoViewHolder.photo_desc.setText(bean.getTitle());
            }
        }

        /**
         * With an ad, 5 or 6 items give size − 4 (1 or 2 cells), more than 6 give 2, and 4 or
         * fewer give 0. Without an ad, 5 to 8 items give size − 4, and every other size gives 4.
         * Example: 10 items without an ad show items 4 to 7.
         */
        @Override
        public int getItemCount() {
            if (imagesBeanList != null) {
                if (mMorePhotoMode.getAds() != null && !"".equals(mMorePhotoMode.getAds())) {
                    if (imagesBeanList.size() <= 6 && imagesBeanList.size() > 4) {
                        return imagesBeanList.size() - 4;
                    } else if (imagesBeanList.size() > 6) {
                        return 2;
                    }
                } else if (mMorePhotoMode.getAds() == null || "".equals(mMorePhotoMode.getAds())) {
                    if (imagesBeanList.size() > 4 && imagesBeanList.size() <= 8) {
                        return imagesBeanList.size() - 4;
                    }
                    return 4;
                }
            }
            return 0;
        }

    }

}
