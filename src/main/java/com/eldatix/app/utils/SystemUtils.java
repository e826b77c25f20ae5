/*
 * Static helpers that read Android system state through ActivityManager: they resolve a color
 * resource across API levels and check whether a service class, this app or a given package is
 * currently active. Each method gets its own ActivityManager from the passed Context, and no state
 * is kept between calls.
 */
package com.eldatix.app.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class SystemUtils {

    public static final int getColor(Context context,int colorId) {
        // From M onward the color comes from ContextCompat; older releases use the Resources
        // getColor that takes only an id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context,colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }
    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is on the exact fully
        // qualified class name.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : runningService) {
            if (info.service.getClassName().equals(ServiceName)) {
                return true;
            }
        }
            return false;
    }

    /**
     * 判断app是否在后台
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as true and flips to false only when some foreground process lists this app's
        // package; the loop keeps running after a match.
        boolean isInBackground = true;
        // Above KITKAT_WATCH the answer comes from process importance; older releases use the top
        // activity of the newest task instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Only the single most recent task is examined.
            ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * 判断某包名的Activity是否在运行的任务中
     */
    public static boolean isActivityRunning(Context ctx, String packageName) {
        ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 100 tasks are scanned; a task matches when its top or base activity belongs to
        // packageName, and the first match is logged before the loop stops.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        boolean isActivityFound = false;

        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
                isActivityFound = true;
                LogUtils.getInstace().showEorrLog(info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        return isActivityFound;
    }


}
