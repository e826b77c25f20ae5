/*
 * Launches StartActivity against the class-wide test backend and checks where the splash leads.
 * With no stored user it stores four column lists in the app's object cache and opens
 * LoginActivity. With a stored user and a cached ad list it shows a 跳过Ns countdown, saves the ad
 * picture to the local cache and reports the ad's PV and IP counts; skip then leads to
 * MainActivity, and an ad click to BaseWebActivity. cacheAd must run before the activity is built,
 * because the splash reads the ad list as it starts.
 */
package com.eldatix.app.ui;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.AD;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.ui.my.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch: permissions, column prefetch, the splash ad with its countdown, and where the splash leads. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * One backend serves every test in the class, and its counters are never reset, so each test
     * compares counts with values it read before launching.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Before
    public void grant() {
        // Granted before each test so that the splash does not stop at a permission request; the
        // denied-permissions test withdraws two of them again.
        AppRun.grantPermissions();
    }

    @Test
    public void withoutUserTheSplashPrefetchesTheColumnsAndOpensLogin() {
        // No storeUser call here, so the splash has no user and takes the login path.
        Robolectric.buildActivity(StartActivity.class).setup();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The cast is unchecked: each key must hold a List<Column>, and only the first entry's
        // classname is asserted, for example 要闻 heading the news columns.
        List<Column> news = (List<Column>) app().readObject(AppConfig.USER_COLUMN);
        assertEquals("要闻", news.get(0).getClassname());
        assertEquals("空气", ((List<Column>) app().readObject(AppConfig.COLUMN_ZAI_XIAN_CHA)).get(0).getClassname());
        assertEquals("课堂", ((List<Column>) app().readObject(AppConfig.COLUMN_ZAI_XIAN_XUE)).get(0).getClassname());
        assertEquals("环保企业", ((List<Column>) app().readObject(AppConfig.COLUMN_ZHAO_FU_WU)).get(0).getClassname());
    }

    @Test
    public void withUserACachedAdCountsDownIsCountedAndSkipOpensMain() {
        AppRun.storeUser("1", "13800000001");
        cacheAd("7", "/d/ad/start1.png", "/ad/7.html");
        // The last part of each key matches the ad id 7 cached above; the baselines are read
        // before the build because earlier tests may already have counted this ad.
        int pv = BACKEND.count("pv:87:7");
        int ip = BACKEND.count("ip:87:7");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final TextView adTime = (TextView) start.findViewById(R.id.ad_time);

        // The pattern allows exactly one digit, so with the cached duration of 3 it matches 跳过3s,
        // 跳过2s and so on.
        until("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adTime.getText().toString().matches("跳过\\ds");
            }
        });
        assertEquals(View.VISIBLE, adTime.getVisibility());
        until("the ad picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The saved file takes the last segment of titlepic, so /d/ad/start1.png becomes
                // start1.png in the local cache. The image view must also hold a drawable, so a
                // file saved but never shown does not pass.
                return new File(AppConfig.SP_KEY_LOCAL_CACHE, "start1.png").length() > 0
                        && ((ImageView) start.findViewById(R.id.ad_image)).getDrawable() != null;
            }
        });
        until("the ad's PV and IP counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one more of each, so a second report of the same view keeps the wait
                // from ending and fails the test.
                return BACKEND.count("pv:87:7") == pv + 1 && BACKEND.count("ip:87:7") == ip + 1;
            }
        });

        // The countdown label doubles as the skip control.
        adTime.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aClickOnTheAdOpensItsPage() {
        AppRun.storeUser("1", "13800000001");
        cacheAd("8", "/d/ad/start1.png", "/ad/8.html");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        until("the ad", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.findViewById(R.id.ad_time).getVisibility() == View.VISIBLE;
            }
        });

        start.findViewById(R.id.ad_image).performClick();
        Intent page = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The ad's relative gourl /ad/8.html comes back with the site host in front, and the
        // gomain extra must be set to true.
        assertEquals("http://www.newsapp.example/ad/8.html",
                ((BaseDataMode) page.getSerializableExtra("data")).getTitleurl());
        assertTrue(page.getBooleanExtra("gomain", false));
    }

    @Test
    public void twoDeniedPermissionsBesideTheAdsCountdownOpenLoginOnce() {
        // No user is stored here, so the countdown's end has to lead to login.
        cacheAd("7", "/d/ad/start1.png", "/ad/7.html");
        String[] denied = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        // Denying these in the shadow application makes the permission check report both as
        // missing, so StartActivity starts the platform's request for result, which the next lines
        // answer.
        shadowOf((Application) app()).denyPermissions(denied);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the user denies both in the platform's permission dialog
        Intent request = shadowOf(start).getNextStartedActivityForResult().intent;
        // The extras have the shape of the platform's permission result, and -1 is the denied
        // grant code for each of the two names.
        shadowOf(start).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", denied)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));

        final TextView adTime = (TextView) start.findViewById(R.id.ad_time);
        final List<String> opened = new ArrayList<>();
        until("the countdown's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes one started intent off the queue and records it. The wait ends
                // only when the queue is empty, something has opened, and the label reads 跳过0s, so
                // a login started late by the countdown still gets recorded.
                Intent next = shadowOf((Application) app()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    opened.add(next.getComponent().getClassName());
                }
                return next == null && opened.size() > 0 && "跳过0s".equals(adTime.getText().toString());
            }
        });
        // Exactly one entry: the permission outcome and the countdown's end must not both open
        // login.
        assertEquals("[" + LoginActivity.class.getName() + "]", opened.toString());
    }

    /** An ad list as MainActivity caches it from ad/index.json. */
    private static void cacheAd(String id, String picture, String gourl) {
        // A single ad with a three-second duration, parsed by Gson into the same AD type that the
        // app stores.
        List<AD> ads = new Gson().fromJson("[{\"id\":\"" + id + "\",\"titlepic\":\"" + picture + "\",\"gourl\":\""
                + gourl + "\",\"duration\":3}]", new TypeToken<List<AD>>() {
        }.getType());
        // Stored under SP_KEY_AD, the key the splash reads its ad list from.
        app().saveObject((Serializable) ads, AppConfig.SP_KEY_AD);
    }
}
