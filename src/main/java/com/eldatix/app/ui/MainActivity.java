/*
 * Hosts five tab fragments in one container and switches between them by hiding all of them and
 * showing one, while a bottom bar resets every tab's icon and text colour and then highlights the
 * tapped tab. On creation it also starts background requests: cached ad images are matched against
 * the server list, subscription images are prefetched, a version check may offer a download, a
 * client-open call is sent and a table is stored in Hawk. The selected tab index lives in
 * currentfragment, is saved with the instance state and, on recreation, is reapplied after the
 * fragments are found again by their tags. The back key first closes video, the share window or
 * web history, then asks for a second press within two seconds to quit.
 */
package com.eldatix.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.mode.AD;
import com.eldatix.app.mode.AdMode;
import com.eldatix.app.mode.BaoliaoMode;
import com.eldatix.app.mode.Md5Mode;
import com.eldatix.app.mode.SubscriptionMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.baoliao.BaoliaoFragment;
import com.eldatix.app.ui.my.MyFragment;
import com.eldatix.app.ui.news.NewsFragment;
import com.eldatix.app.ui.service.MainServiceFragment;
import com.eldatix.app.ui.news.WebviewFragment;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.PermissionsChecker;
import com.eldatix.app.utils.SystemUtils;
import com.eldatix.app.version.DeviceUtils;
import com.eldatix.app.version.UpdateManager;
import com.eldatix.app.version.UpdateMode;
import com.orhanobut.hawk.Hawk;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 主界面
 */

public class MainActivity extends BaseAcitvity implements View.OnClickListener {

    private LinearLayout news;
    private LinearLayout visual;
    private LinearLayout talk;
    private LinearLayout my;
    private ImageView news_img;
    private ImageView visual_img;
    private ImageView talk_img;
    private ImageView my_img;
    private TextView news_text;
    private TextView visual_text;
    private TextView talk_text;
    private TextView my_text;
    private FrameLayout main_content;
    /**
     * full_screen1 is handed to both NewsFragment instances in initFragment, and exit() ignores
     * back presses while either of these frames is visible.
     */
    public FrameLayout full_screen, full_screen1;
    private LinearLayout zaixiancha;
    private TextView zaixiancha_text;
    private ImageView zaixiancha_img;
    private NewsFragment ZXCFragment;
    private NewsFragment ZXFrangment;

    private MyFragment myFragment;
    private PermissionsChecker mPermissionsChecker;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };
    /**
     * Index of the visible tab: 0 ZXFrangment, 1 ZXCFragment, 2 mainServiceFragment, 3
     * baoliaoFragment, 4 myFragment. setCurrentFragment, onClick and onKeyDown all use these
     * numbers, and the value survives recreation under the "currentfragment" bundle key.
     */
    private int currentfragment = 0;
    /**
     * Created on the main thread with the default constructor, so messages run there; message 1
     * arrives 2000 ms after the first back press and clears isExit so the exit prompt starts over.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isExit = false;
                    break;
            }
        }
    };
    /**
     * True only between a first back press and the delayed message 1, which means the next press
     * in that window quits.
     */
    private boolean isExit;
    private LinearLayout bottom_linear_1;
    private BaoliaoFragment baoliaoFragment;
    private MainServiceFragment mainServiceFragment;

    /**
     * Configured in onCreate and shown by verifyApk when the APK digest does not match; its single
     * button opens the download URL and closes this screen.
     */
    private NormalDialog normalDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        normalDialog = new NormalDialog(this);
        //App版本不是最新版本，前往下载最新版
        normalDialog.setCanceledOnTouchOutside(true);
        normalDialog.setCancelable(true);
        normalDialog.content("当前app不是最新版，请前往下载最新版");
        normalDialog.style(0);
        normalDialog.btnNum(1);
        normalDialog.btnText("前往下载");
        normalDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // Opens UrlConfig.DOWNLOAD_URL in whichever app handles VIEW intents; finish()
                // then closes this screen, so the user cannot stay on an outdated build through
                // this button.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(UrlConfig.DOWNLOAD_URL));
                startActivity(intent);
                finish();
            }
        });
        mPermissionsChecker = new PermissionsChecker(this);
        // The layout must be set before findviews, and findviews must run before setcontrol and
        // initFragment because those use news_img, news_text and full_screen1; loadAD and
        // loadSubscriptionPic only start asynchronous requests.
        setContentView(R.layout.activity_main);
        loadAD();
        loadSubscriptionPic();
        findviews();
        setcontrol();
        initFragment(savedInstanceState);
        UpdateManager.getInstance(this);
        UpdateManager.checkUpdate(true);

        ///新版本更新提示
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(UrlConfig.UPDATE_URL)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // Only the first entry of the parsed JSON list is considered: a download
                        // prompt is built only when its aVersionCode is greater than the installed
                        // version code, e.g. server 31 and local 30 gives a prompt with apkUrl,
                        // while 30 and 30 returns null. Empty lists, parse errors and any
                        // exception also end in null.
                        List<UpdateMode> updateModes;
                        try {
                            Gson gson = new Gson();
                            updateModes = gson.fromJson(result, new TypeToken<List<UpdateMode>>() {
                            }.getType());
                            if (updateModes != null && updateModes.size() > 0) {
                                UpdateMode updateMode = updateModes.get(0);
                                int Version = updateMode.aVersionCode;
                                int localVersion = DeviceUtils.getVersionCode(MainActivity.this);
                                if (Version > localVersion) {
                                    return UIData.create().setDownloadUrl(updateMode.apkUrl);
                                }
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }

                    // A failed version request is ignored and shows nothing.
                    @Override
                    public void onRequestVersionFailure(String message) {

                    }
                })
                .executeMission(MainActivity.this);

        // Both requests run in the background and neither result is awaited by onCreate.
        initlogin();

        getTable();


    }

    /**
     * 拉取该张表
     */

    private void getTable() {
        // NetUtils.getInstance(this) is called before each static NetUtils call in this class.
        NetUtils.getInstance(this);
        NetUtils.loadBaoliao(new Subscriber<BaoliaoMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaoliaoMode mode) {
                // Each emitted BaoliaoMode overwrites the value under AppConfig.SP_KEY_YOUHUASHUO;
                // errors leave any earlier stored value in place.
                Hawk.put(AppConfig.SP_KEY_YOUHUASHUO, mode);
            }
        });
    }

    /**
     * 初始化登录
     */

    private void initlogin() {
        // Sends the device id, app key and enews=openclient; the response and any error are both
        // ignored.
        Map<String, String> params = new HashMap<>();
        CommonUtils commonUtils = new CommonUtils(this);
        params.put("udid", commonUtils.getUdId());
        params.put("appkey", commonUtils.getAppKey());
        params.put("enews", "openclient");
        NetUtils.getInstance(this);
        NetUtils.openClient(params, new Subscriber() {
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
     * 验证app
     */
    private void verifyApk() {
        // Hashes the installed APK at getPackageResourcePath() with MD5, reading 4096-byte chunks
        // until read returns no more bytes.
        final String apkPath = getPackageResourcePath();
        Log.d("APK", apkPath);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int length = 4096;
            byte[] buffer = new byte[length];
            int readCount;
            FileInputStream fis = new FileInputStream(new File(apkPath));
            while ((readCount = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, readCount);
            }
            byte[] md5 = digest.digest();
            // Signum 1 makes the digest a positive number; toString(16) has no leading zeros, so
            // the hex string can be shorter than 32 characters, and only this local value is
            // upper-cased before the comparison below.
            BigInteger bigInteger = new BigInteger(1, md5);
            final String md5_UP = bigInteger.toString(16).toUpperCase();
            fis.close();
            Log.d("APK", bigInteger.toString(16));
            NetUtils.getInstance(this);
            NetUtils.getApkMd5("version_3.1.0.json", new Subscriber<Md5Mode>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Md5Mode md5Mode) {
                    // The prompt appears when no Md5Mode arrives or its value differs from the
                    // local digest; the isShowing check keeps a second result from showing it
                    // twice.
                    if (md5Mode == null || !md5_UP.equals(md5Mode.getMd5())) {
                        if (!normalDialog.isShowing()) {
                            normalDialog.show();
                        }
                    }
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置当前页面
     *
     * @param savedInstanceState
     */


    private void initFragment(Bundle savedInstanceState) {
        // On a fresh start all five fragments go into main_content under the tags that the restore
        // branch looks up later, all in one transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState == null) {
            ZXFrangment = NewsFragment.newInstance(0);
            ZXCFragment = NewsFragment.newInstance(1);
            myFragment = new MyFragment();
            mainServiceFragment = new MainServiceFragment();
            baoliaoFragment = BaoliaoFragment.newInstance(UrlConfig.YOU_HUA_SHUO);
            // Both news fragments get the same full-screen frame, which is why findviews must have
            // run first.
            ZXFrangment.setFull_screen(full_screen1);
            ZXCFragment.setFull_screen(full_screen1);
            transaction.add(R.id.main_content, ZXFrangment, "ZXFrangment");
            transaction.add(R.id.main_content, ZXCFragment, "ZXCFragment");
            transaction.add(R.id.main_content, mainServiceFragment, "mainServiceFragment");
            transaction.add(R.id.main_content, baoliaoFragment, "baoliaoFragment");
            transaction.add(R.id.main_content, myFragment, "myFragment");
            // Resets the bottom bar and highlights the first tab to match the fragment shown
            // below.
            clearState();
            news_img.setImageResource(R.mipmap.index_news_pre);
            news_text.setTextColor(SystemUtils.getColor(this, R.color.theme_default));
            currentfragment = 0;


            // Everything but ZXFrangment is hidden in the same transaction that adds them, so only
            // the first tab is ever drawn.
            transaction.hide(mainServiceFragment);
            transaction.hide(ZXCFragment);
            transaction.hide(myFragment);
            transaction.hide(baoliaoFragment);
            transaction.show(ZXFrangment);
            transaction.commit();

        } else {//如果保存状态有一些赋值
            // After recreation the fragment manager restores the fragments itself, so references
            // are fetched again by tag instead of adding new instances, which would place extra
            // copies in the container.
            currentfragment = savedInstanceState.getInt("currentfragment");
            ZXCFragment = (NewsFragment) getSupportFragmentManager().findFragmentByTag("ZXCFragment");
            mainServiceFragment = (MainServiceFragment) getSupportFragmentManager().findFragmentByTag("mainServiceFragment");
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("myFragment");
            baoliaoFragment = (BaoliaoFragment) getSupportFragmentManager().findFragmentByTag("baoliaoFragment");
            ZXFrangment = (NewsFragment) getSupportFragmentManager().findFragmentByTag("ZXFrangment");
            setCurrentFragment(currentfragment);
        }
    }


    /**
     * Stores the index before switching; a value outside 0 to 4 is stored but shows nothing new.
     */
    private void setCurrentFragment(int currentfragment) {
        this.currentfragment = currentfragment;
        switch (currentfragment) {
            case 0:
                showFragment(ZXFrangment);
                break;
            case 1:
                showFragment(ZXCFragment);
                break;
            case 2:
                showFragment(mainServiceFragment);
                break;
            case 3:
                showFragment(baoliaoFragment);
                break;
            case 4:
                showFragment(myFragment);
                break;
        }
    }

    /**
     * Hides all five fragments and shows the chosen one in a single commit, so it relies on
     * initFragment having set every field.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mainServiceFragment);
        transaction.hide(ZXCFragment);
        transaction.hide(myFragment);
        transaction.hide(baoliaoFragment);
        transaction.hide(ZXFrangment);
        transaction.show(fragment);
        transaction.commit();
    }


    /**
     * Looks up every view the class uses; it must run after setContentView.
     */
    private void findviews() {
        main_content = (FrameLayout) findViewById(R.id.main_content);
        full_screen = (FrameLayout) findViewById(R.id.full_screen);
        full_screen1 = (FrameLayout) findViewById(R.id.full_screen1);
        news_img = (ImageView) findViewById(R.id.news_img);
        visual_img = (ImageView) findViewById(R.id.visual_img);
        talk_img = (ImageView) findViewById(R.id.talk_img);
        my_img = (ImageView) findViewById(R.id.my_img);
        zaixiancha_img = (ImageView) findViewById(R.id.zaixiancha_img);
        news_text = (TextView) findViewById(R.id.news_text);
        visual_text = (TextView) findViewById(R.id.visual_text);
        talk_text = (TextView) findViewById(R.id.talk_text);
        my_text = (TextView) findViewById(R.id.my_text);
        zaixiancha_text = (TextView) findViewById(R.id.zaixiancha_text);
        news = (LinearLayout) findViewById(R.id.news);
        visual = (LinearLayout) findViewById(R.id.visual);
        talk = (LinearLayout) findViewById(R.id.talk);
        my = (LinearLayout) findViewById(R.id.my);
        zaixiancha = (LinearLayout) findViewById(R.id.zaixiancha);
        bottom_linear_1 = (LinearLayout) findViewById(R.id.bottom_linear_1);

    }


    /**
     * All five tab containers share onClick, which tells them apart by view id.
     */
    private void setcontrol() {
        news.setOnClickListener(this);
        visual.setOnClickListener(this);
        talk.setOnClickListener(this);
        my.setOnClickListener(this);
        zaixiancha.setOnClickListener(this);
    }


    /**
     * Blurs the bitmap in place with the RenderScript blur intrinsic at radius 25, the top of its
     * allowed range: the same allocation is input and output, the result is copied back into bkg,
     * so the caller's bitmap changes, and it becomes the view's background before the RenderScript
     * context is destroyed.
     */
    private void blur(Bitmap bkg, View view) {

        RenderScript rs = RenderScript.create(this);

        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bkg);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());

        blur.setInput(overlayAlloc);

        blur.setRadius(25.f);

        blur.forEach(overlayAlloc);

        overlayAlloc.copyTo(bkg);

        view.setBackground(new BitmapDrawable(getResources(), bkg));

        rs.destroy();

    }


    @Override
    public void onClick(View v) {
        // Any tab tap first stops the playing video so it does not keep running behind a hidden
        // fragment.
        JCVideoPlayer.stopNowPlay();

        // View ids do not follow the fragment order: my maps to 4, news to 0, talk to 3, visual to
        // 2 and zaixiancha to 1, so for example the visual tab shows mainServiceFragment.
        switch (v.getId()) {
            case R.id.my:
                clearState();
                my_img.setImageResource(R.mipmap.index_my_pre);
                my_text.setTextColor(SystemUtils.getColor(this, R.color.theme_default));
                setCurrentFragment(4);
                break;
            case R.id.news:
                clearState();
                news_img.setImageResource(R.mipmap.index_news_pre);
                news_text.setTextColor(SystemUtils.getColor(this, R.color.theme_default));
                setCurrentFragment(0);

                break;

            case R.id.talk:
                clearState();
                talk_img.setImageResource(R.mipmap.index_talk_thing_pre);
                talk_text.setTextColor(SystemUtils.getColor(this, R.color.theme_default));
                setCurrentFragment(3);
                break;
            case R.id.visual:
                clearState();
                visual_img.setImageResource(R.mipmap.index_talk_pre);
                visual_text.setTextColor(SystemUtils.getColor(this, R.color.theme_default));
                setCurrentFragment(2);
                break;
            case R.id.zaixiancha:
                clearState();
                zaixiancha_img.setImageResource(R.mipmap.index_zaixiancha_pre);
                zaixiancha_text.setTextColor(SystemUtils.getColor(this, R.color.theme_default));
                setCurrentFragment(1);
                break;
        }

    }


    /**
     * Puts all five tabs back to their normal icon and R.color.common_text, and the caller then
     * highlights one.
     */
    private void clearState() {
        news_img.setImageResource(R.mipmap.index_news);
        visual_img.setImageResource(R.mipmap.index_talk);
        talk_img.setImageResource(R.mipmap.index_talk_thing);
        my_img.setImageResource(R.mipmap.index_my);
        zaixiancha_img.setImageResource(R.mipmap.index_zaixiancha);

        news_text.setTextColor(SystemUtils.getColor(this, R.color.common_text));

        visual_text.setTextColor(SystemUtils.getColor(this, R.color.common_text));
        talk_text.setTextColor(SystemUtils.getColor(this, R.color.common_text));
        my_text.setTextColor(SystemUtils.getColor(this, R.color.common_text));
        zaixiancha_text.setTextColor(SystemUtils.getColor(this, R.color.common_text));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager manager = getSupportFragmentManager();
        if (baoliaoFragment != null)
            manager.putFragment(outState, "baoliaoFragment", baoliaoFragment);
        if (mainServiceFragment != null)
            manager.putFragment(outState, "mainServiceFragment", mainServiceFragment);
        if (ZXCFragment != null)
            manager.putFragment(outState, "ZXCFragment", ZXCFragment);
        if (ZXCFragment != null)
            manager.putFragment(outState, "ZXCFragment", ZXCFragment);
        if (myFragment != null)
            manager.putFragment(outState, "myFragment", myFragment);
        // Read back by initFragment's restore branch to show the same tab again.
        outState.putInt("currentfragment", currentfragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change to every tab fragment, hidden ones included, so all five fields must
        // be set.
        ZXFrangment.onConfigurationChanged(newConfig);
        myFragment.onConfigurationChanged(newConfig);
        ZXCFragment.onConfigurationChanged(newConfig);
        mainServiceFragment.onConfigurationChanged(newConfig);
        baoliaoFragment.onConfigurationChanged(newConfig);
        LogUtils.getInstace().showEorrLog("当前记录的" + currentfragment);
        // Portrait shows the bottom bar and the tab container; any other orientation hides both.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottom_linear_1.setVisibility(View.VISIBLE);

            main_content.setVisibility(View.VISIBLE);
        } else {
            bottom_linear_1.setVisibility(View.GONE);
            main_content.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled in a fixed order: let the video player handle it, then close an open
        // share window, then step back in the web history of the current news tab, and only then
        // call exit(). Every branch returns without calling super, so the default back action
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JCVideoPlayer.backPress()) {
                JCVideoPlayer.stopNowPlay();
                return false;
            }
            // Errors while dismissing the share window are ignored; the press is still used up.
            if (UmShare.mWindow != null && UmShare.mWindow.isShowing()) {
                try {
                    UmShare.mWindow.dismiss();
                } catch (Exception e) {
                }
                return false;
            }

            // Applies only while tab 0 is shown and its current child is a WebviewFragment whose
            // page can go back; otherwise it falls through to the next check.
            if (currentfragment == 0 && ZXFrangment != null && ZXFrangment.currentDataFragment != null) {
                if (ZXFrangment.currentDataFragment instanceof WebviewFragment) {
                    WebviewFragment webviewFragment = (WebviewFragment) ZXFrangment.currentDataFragment;
                    if (webviewFragment.commonWebview != null && webviewFragment.commonWebview.canGoBack()) {
                        webviewFragment.commonWebview.goBack();
                        return false;
                    }
                }
            }
            // Same rule as for tab 0, for the second news fragment while tab 1 is shown.
            if (currentfragment == 1 && ZXCFragment != null && ZXCFragment.currentDataFragment != null) {
                if (ZXCFragment.currentDataFragment instanceof WebviewFragment) {
                    WebviewFragment webviewFragment = (WebviewFragment) ZXCFragment.currentDataFragment;
                    if (webviewFragment.commonWebview != null && webviewFragment.commonWebview.canGoBack()) {
                        webviewFragment.commonWebview.goBack();
                        return false;
                    }
                }
            }
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 退出
     */

    private void exit() {
        // While either full-screen frame is visible, a back press that reaches here does nothing.
        if (full_screen.getVisibility() == View.VISIBLE || full_screen1.getVisibility() == View.VISIBLE) {
            return;
        }

        // The first press sets isExit, shows a toast and schedules message 1 in 2000 ms; a second
        // press before that arrives calls finish() and then System.exit(0), which ends the whole
        // process.
        if (!isExit) {
            isExit = true;
            CommonUtils.showToast(this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            finish();
            System.exit(0);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Request code that onActivityResult checks before closing the screen.
     */
    private final int REQUEST_CODE = 201;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 for request 201 closes this screen; every other result is passed on
        // to ZXFrangment alone.
        if (requestCode == REQUEST_CODE && resultCode == 1)
            finish();
        else
            ZXFrangment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The ad list saved by an earlier launch, read before the request so it can be compared with
     * the new server list.
     */
    private List<AD> local_ads;

    private void loadAD() {
        // Read before the request starts, so it holds the previous launch's list rather than the
        // one saved below.
        local_ads = (List<AD>) application.readObject(AppConfig.SP_KEY_AD);
        NetUtils.getInstance(this);
        NetUtils.loadAD(new Subscriber<AdMode>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request clears the stored ad list but leaves image files on disk.
                application.saveObject(null, AppConfig.SP_KEY_AD);
            }

            @Override
            public void onNext(AdMode adMode) {
                LogUtils.getInstace().showEorrLog(String.valueOf(adMode));
                // A null mode or an empty list also clears the stored list, and no file is
                // deleted.
                if (adMode == null || adMode.getNewslist() == null || adMode.getNewslist().size() <= 0) {
                    application.saveObject(null, AppConfig.SP_KEY_AD);
                    return;
                }
                List<AD> net_ads = adMode.getNewslist();
                //删除原来的广告 新的网络上没有的图片被删除
                if (local_ads != null) {
                    // A cached ad's image file is deleted when no server ad has the same titlepic;
                    // the file name is the last path segment, e.g. titlepic "a/b/pic1.jpg" maps to
                    // pic1.jpg in AppConfig.SP_KEY_LOCAL_CACHE.
                    for (AD ad : local_ads) {
                        boolean isDelete = true;
                        for (AD net_ad : net_ads) {
                            if (ad.getTitlepic().equals(net_ad.getTitlepic())) {
                                isDelete = false;
                            }
                        }
                        if (isDelete) {
                            String[] urls = ad.getTitlepic().split("/");
                            String filename = urls[urls.length - 1];
                            File file = new File(AppConfig.SP_KEY_LOCAL_CACHE, filename);
                            if (file.exists())
                                file.delete();
                        }
                    }
                }
                //下载新的广告
                for (AD ad : net_ads) {
                    // Every server ad is downloaded again, not only new ones, unlike the
                    // subscription images below.
                    DownLoadUtils.getInstacne().download(CommonUtils.getURL(ad.getTitlepic()));
                }
                // Saved as the new local list, which the next launch compares against.
                application.saveObject((Serializable) net_ads, AppConfig.SP_KEY_AD);

            }
        });

    }

    private void loadSubscriptionPic() {
        final CommonUtils commonUtils = new CommonUtils(this);
        // Sends enews=clientgetdyhlist with the same device id and app key as initlogin.
        Map<String, String> params = new HashMap<>();
        params.put("enews", "clientgetdyhlist");
        params.put("udid", commonUtils.getUdId());
        params.put("appkey", commonUtils.getAppKey());
        NetUtils.getInstance(this);
        NetUtils.getSubcription(params, new Subscriber<SubscriptionMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("加载订阅号---->e" + e.toString());
            }

            @Override
            public void onNext(SubscriptionMode subscriptionMode) {
                // Stored before the null check, so a null result also replaces the saved
                // subscription data.
                application.saveObject(subscriptionMode, AppConfig.SP_KEY_SUBSCRIPTION_COLUMN);
                LogUtils.getInstace().showEorrLog("subscriptionMode------>" + subscriptionMode);
                if (subscriptionMode == null || subscriptionMode.getFenlei() == null) {
                    return;
                }
                // Each category's normal and selected images are fetched only when not already
                // present.
                for (SubscriptionMode.FenleiBean fenleiBean : subscriptionMode.getFenlei()) {
                    DownLoadUtils.getInstacne().downloadifNotExist(CommonUtils.getURL(fenleiBean.getDyhimg()));
                    DownLoadUtils.getInstacne().downloadifNotExist(CommonUtils.getURL(fenleiBean.getDyhselectimg()));
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Releases every video player whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
