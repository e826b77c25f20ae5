/*
 * Runs the launch splash screen: it requests runtime permissions, may show a cached advertisement
 * with a skip countdown, then routes onward. onCreate preloads column data and calls init, which
 * sets up the full-screen layout and requests four permissions. A write-storage grant loads an ad,
 * while an earlier denial jumps straight on; isGoNext lets only one of these act. loadAd picks and
 * reports an ad, shows or downloads its image, and starts a Timer whose ticks reach the main
 * thread through timerHandler. Users with no saved info mostly go to LoginActivity and others to
 * MainActivity. With isShowAdAgain set, the countdown end just finishes, and so does skip for
 * logged-in users.
 */
package com.eldatix.app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.Base.BaseApplication;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.helper.location.LocationHelper;
import com.eldatix.app.mode.AD;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.my.LoginActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.functions.Action1;

public class StartActivity extends Activity {

    /**
     * requestEach reports each of these separately. A denial reported before write storage is
     * granted triggers the jump, and the ad is then never loaded.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public BaseApplication application;
    private ImageView ad_image;
    private TextView ad_time;
    /**
     * Countdown start in seconds; loadAd replaces it with the chosen ad's duration.
     */
    private long duration = 3;
    private SharedPreferences config;
    private SharedPreferences.Editor editor;
    private String gourl = ""; // 广告跳转的路径
    private long alpha = 100;
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 200;
    /**
     * Read from the launching intent's isShowAdAgain extra in init.
     */
    private boolean isShowAdAgain = false; // 是否是广告页面 跳转到该页面
    /**
     * Location grants are handled regardless of this flag.
     */
    private boolean isGoNext = false; // 是否已安排跳转（广告计时或拒绝授权后的跳转只安排一次）

    @SuppressLint("HandlerLeak")
    private final Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Non-negative values are the seconds left, shown on the skip label, and the first
            // negative value ends the countdown. With duration 3 the label shows 3, 2, 1, 0 at one
            // to four seconds, and the jump happens at five.
            if (msg.what >= 0) {
                ad_time.setText("跳过" + (msg.what) + "s");
            } else {
                // With isShowAdAgain set, closing this screen is all that happens, with no login
                // check.
                if (isShowAdAgain) {
                    timer.cancel();
                    StartActivity.this.finish();
                } else {
                    timer.cancel();
                    if (isNotLoggedIn()) {
                        Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    } else {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    }
                }

            }
        }
    };
    private AdClickListener mOnclickListener;
    /**
     * A single task instance runs on the Timer's background thread and only posts messages; all
     * view work stays in timerHandler.
     */
    private final TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            // Post-decrement sends the current count and then lowers it, so the handler sees the
            // count fall through zero to -1.
            message.what = (int) duration--;
            timerHandler.sendMessage(message);
        }
    };
    private Timer timer;

    private void setTimer() {
        timer = new Timer();
        // First tick after one second, then one every second until cancel.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.loadColumn(this, null);
        CommonUtils.loadColumn1(this);
        CommonUtils.loadColumn2(this);
        CommonUtils.loadColumn3(this);
        init();
    }

    private void init() {
        isShowAdAgain = getIntent().getBooleanExtra("isShowAdAgain", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.getInstace().showEorrLog("---->SYSTEM_OVERLAY_WINDOW" + Settings.canDrawOverlays(this));
        }
        application = (BaseApplication) getApplication();
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);
        config = getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, MODE_PRIVATE);
        mOnclickListener = new AdClickListener();
        ad_image = (ImageView) findViewById(R.id.ad_image);
        ad_time = (TextView) findViewById(R.id.ad_time);
        ad_time.setOnClickListener(mOnclickListener);

        // 动态申请获取权限
        new RxPermissions(this).requestEach(PERMISSIONS_STORAGE).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    // Only the first write-storage grant loads the ad, and only if no denial has
                    // already scheduled a jump.
                    if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !isGoNext) {// 有存储权限 进行广告的加载
                        isGoNext = true;
                        loadAd();
                    }
                    // Location starts on grant even after a jump was scheduled.
                    if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {// 用户同意了提供地理位置权限 则请求定位
                        LocationHelper.getHelper().startLocation(null);
                    }
                } else if (!isGoNext) {// 用户拒绝授权 不加载广告，直接跳转
                    isGoNext = true;
                    if (isNotLoggedIn()) {
                        Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    } else {
                        // Logged-in users still wait three seconds on the splash before
                        // MainActivity, while users who are not logged in leave at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                StartActivity.this.startActivity(intent);
                                StartActivity.this.finish();
                            }
                        }, 3000);
                    }
                }
            }
        });
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        String path = null;
        // Ads come from the application's saved objects; a null list leaves path null and leads to
        // the three-second fallback below.
        List<AD> ad_list = (List<AD>) application.readObject(AppConfig.SP_KEY_AD);
        CommonUtils.loadColumn(this, null);
        CommonUtils.loadColumn1(this);
        CommonUtils.loadColumn2(this);
        CommonUtils.loadColumn3(this);
        if (ad_list != null) {
            int i = 0;
            // A random index is drawn only with two or more ads, and a single ad uses index 0.
            // E.g. with three ads, nextInt(3) gives 0, 1 or 2.
            if (ad_list.size() > 1) {
                Random random = new Random();
                i = random.nextInt(ad_list.size());
            }
            LogUtils.getInstace().showEorrLog("当前随机值--->" + i);
            path = ad_list.get(i).getTitlepic();
            // Overrides the default so the skip label starts from this ad's own duration.
            duration = ad_list.get(i).getDuration();
            gourl = ad_list.get(i).getGourl();
            // 发送广告数据 获取返回值无错误即可
            String id = ad_list.get(i).getId();
            // The same map, a fixed class id plus this ad's id, is sent to both report calls.
            Map<String, String> params = new HashMap<>();
            params.put("classid", "87");
            params.put("id", id);
            // The instance is fetched before each static request call, and its return value is not
            // kept.
            NetUtils.getInstance(this);// 记录广告IP
            // Both reports use empty subscribers, so their results and errors are ignored and
            // never hold up the splash.
            NetUtils.conIp(params, new Subscriber() {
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
            NetUtils.getInstance(this);// 记录广告PV
            NetUtils.conPv(params, new Subscriber() {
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
        if (path != null) {
            // Only the last path segment names the cached file, e.g. a/b/ad1.jpg is looked up as
            // ad1.jpg under the local cache directory.
            final String[] pathParts = path.split("/");
            Drawable drawable = Drawable.createFromPath(AppConfig.SP_KEY_LOCAL_CACHE + pathParts[pathParts.length - 1]);
            // A null drawable means the file is not cached yet, so it is downloaded and shown on
            // success. A failed download leaves the image empty while the countdown still runs.
            if (drawable != null) {
                ad_image.setImageDrawable(drawable);
            } else {
                DownLoadUtils.getInstacne();
                // The listener is set on the shared DownLoadUtils before download is called, so
                // the success callback is in place when the file arrives.
                DownLoadUtils.setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
                    @Override
                    public void OnSuccess(File file) {
                        Drawable drawable = Drawable.createFromPath(AppConfig.SP_KEY_LOCAL_CACHE + pathParts[pathParts.length - 1]);
                        ad_image.setImageDrawable(drawable);
                    }

                    @Override
                    public void OnFilde() {

                    }
                });
                DownLoadUtils.download(path);
            }
            // The countdown starts whether the image came from cache or is still downloading.
            setTimer();
            ad_time.setVisibility(View.VISIBLE);
            // Taps on the image are handled only when an ad path exists.
            ad_image.setOnClickListener(mOnclickListener);
        } else {
            // Without an ad, this waits three seconds and routes by login state, with no countdown
            // and no isShowAdAgain check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNotLoggedIn()) {
                        Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    } else {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    }
                }
            }, 3000);
        }
    }


    // 友盟
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {// 返回时停止计时
        // timer stays null when no ad was shown. Cancelling stops further ticks, so the handler
        // does not open another screen after leaving.
        if (timer != null) {
            timer.cancel();
        }
        super.onBackPressed();
    }

    /**
     * 判断是否是未登录用户
     *
     * @return true 表示是未登录用户
     */
    private boolean isNotLoggedIn() {
        // Having no stored user info counts as not logged in.
        return application.readUserInfo() == null;
    }

    /**
     * Handles taps on the ad image and the skip label. Each path that leaves cancels the timer
     * first, so the countdown cannot launch a second screen.
     */
    class AdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ad_image) {
                if (isNotLoggedIn()) {
                    timer.cancel();
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    StartActivity.this.startActivity(intent);
                    StartActivity.this.finish();
                } else {
                    // For logged-in users, an ad without a target URL ignores taps, and the
                    // countdown keeps running.
                    if (gourl == null || "".equals(gourl)) {

                    } else {
                        timer.cancel();
                        Intent intent = new Intent(StartActivity.this, BaseWebActivity.class);
                        BaseDataMode mode = new BaseDataMode();
                        // The ad page receives the full URL built from gourl, plus a gomain extra
                        // set to true.
                        mode.setTitleurl(CommonUtils.getURL(gourl));
                        intent.putExtra("data", mode);
                        intent.putExtra("gomain", true);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    }
                }
            }
            if (view.getId() == R.id.ad_time) {
                timer.cancel();
                if (isNotLoggedIn()) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    StartActivity.this.startActivity(intent);
                    StartActivity.this.finish();
                } else {
                    // With isShowAdAgain set, skipping only closes this screen instead of starting
                    // MainActivity.
                    if (!isShowAdAgain) {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        StartActivity.this.startActivity(intent);
                    }
                    StartActivity.this.finish();
                }
            }
        }

    }
}
