/*
 * Starts app-wide libraries when the process starts and tracks how many activities are visible, so
 * it can tell when the app goes to the background and comes back. On stop of the last visible
 * activity it stores a timestamp in preferences. The next start of a non-StartActivity activity
 * reads that timestamp and relaunches StartActivity when the app was away long enough and an ad
 * object is cached. It also offers a Java-serialization file cache in the cache directory, a store
 * for the logged-in user's profile in preferences, and a static registry for finishing activities
 * by name.
 */
package com.eldatix.app.Base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.eldatix.app.common.AppConfig;
import com.eldatix.app.helper.location.LocationHelper;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.ui.StartActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends Application {

    //无网络提示是否已弹出
    public boolean hasNotified_noNet = false;
    //需要统一关闭的activity
    private static Map<String, Activity> destoryMap = new HashMap<>();
    //前台可见的activity数
    private int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        Logger.addLogAdapter(new AndroidLogAdapter());
        LocationHelper.getHelper().init(this);
        JCVideoPlayer.setJcUserAction(SwipeJCUserActionStandard.getJcActionStandard());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the value before counting, so only the 0 to 1 step
                // (returning to the foreground) goes on, while the count is still kept in step
                // with onActivityStopped. StartActivity itself is excluded so that showing the ad
                // screen cannot relaunch itself.
                if (startedCount++ > 0 || activity instanceof StartActivity) {
                    return;
                }
                // 在后台超过SHOW_AD_AGAIN分钟后回到前台，再次展示广告页
                long backgroundTime = getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, MODE_PRIVATE)
                        .getLong(AppConfig.AD_IN_BACKGROUD_TIME, 0);
                // The stored time defaults to 0 when the app has never been backgrounded, so a
                // cold start does not relaunch. SHOW_AD_AGAIN is in minutes: a value of 5 gives 5
                // * 60 * 1000 = 300000 ms. The relaunch also needs a readable object under
                // SP_KEY_AD in the file cache.
                if (backgroundTime > 0 && System.currentTimeMillis() - backgroundTime > AppConfig.SHOW_AD_AGAIN * 60 * 1000
                        && readObject(AppConfig.SP_KEY_AD) != null) {
                    Intent intent = new Intent(activity, StartActivity.class);
                    intent.putExtra("isShowAdAgain", true);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement, so the write happens only when the last visible activity stops.
                // commit() writes synchronously, so the time is stored before this callback
                // returns.
                if (--startedCount == 0) {// 进入后台，记录时间
                    getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, MODE_PRIVATE).edit()
                            .putLong(AppConfig.AD_IN_BACKGROUD_TIME, System.currentTimeMillis()).commit();
                }
            }

            // The remaining callbacks are required by the interface and have no effect here.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 读取缓存的对象，没有时返回null
     */
    public Object readObject(String key) {
        File file = new File(getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 缓存对象，obj为null时删除该缓存
     */
    public void saveObject(Serializable obj, String key) {
        if (obj == null) {
            deleteCache(key);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getCacheDir(), key)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result of delete() is ignored, so a key with no file is a no-op.
     */
    public void deleteCache(String key) {
        new File(getCacheDir(), key).delete();
    }

    /**
     * 当前登录用户，未登录时返回null
     */
    public LoginMode readUserInfo() {
        SharedPreferences sp = getSharedPreferences(AppConfig.SP_FILE_USERINFO, MODE_PRIVATE);
        if (!sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("userid", sp.getString(AppConfig.SP_FILE_USERINFO_USER_ID, ""));
        user.addProperty("username", sp.getString(AppConfig.SP_FILE_USERINFO_USERNAME, ""));
        user.addProperty("nickname", sp.getString(AppConfig.SP_FILE_USERINFO_NICKNAME, ""));
        user.addProperty("userpic", sp.getString(AppConfig.SP_FILE_USERINFO_USERPIC, ""));
        user.addProperty("sex", sp.getString(AppConfig.SP_FILE_USERINFO_USER_SEX, ""));
        return new Gson().fromJson(user, LoginMode.class);
    }

    /**
     * Sets the login flag together with the profile, in one synchronous commit. loginMode must be
     * non-null. A null getter value passed to putString removes that key, so readUserInfo later
     * reports it as "".
     */
    public void saveUserInfo(LoginMode loginMode) {
        SharedPreferences.Editor editor = getSharedPreferences(AppConfig.SP_FILE_USERINFO, MODE_PRIVATE).edit();
        editor.putBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, true);
        editor.putString(AppConfig.SP_FILE_USERINFO_USERNAME, loginMode.getUsername());
        editor.putString(AppConfig.SP_FILE_USERINFO_NICKNAME, loginMode.getNickname());
        editor.putString(AppConfig.SP_FILE_USERINFO_USER_ID, loginMode.getUserid());
        editor.putString(AppConfig.SP_FILE_USERINFO_USERPIC, loginMode.getUserpic());
        editor.putString(AppConfig.SP_FILE_USERINFO_USER_SEX, loginMode.getSex());
        editor.commit();
    }

    /**
     * Clears the whole user file, login flag included, so readUserInfo returns null afterwards.
     */
    public void clearUserInfo() {
        getSharedPreferences(AppConfig.SP_FILE_USERINFO, MODE_PRIVATE).edit().clear().commit();
    }

    public static void addActivityToMap(Activity activity, String name) {
        destoryMap.put(name, activity);
    }

    /**
     * Removing before finishing means a second call with the same name, or an unknown name, does
     * nothing.
     */
    public static void destoryActivity(String name) {
        Activity activity = destoryMap.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }
}
