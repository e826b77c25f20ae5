/*
 * Fetches a remote version record and compares its version code with the installed one, then
 * prompts the user and stores the outcome in shared preferences. getInstance stores the Context in
 * a static field that the static checkUpdate and showNoticeDialog read, so getInstance must be
 * called before checkUpdate. NetUtils.checkVersion delivers the record to a Subscriber whose
 * onNext does the comparison; errors are only logged.
 */
package com.eldatix.app.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.SystemUtils;

import rx.Subscriber;

/**
 * 版本更新管理器
 */
public class UpdateManager {

    private static UpdateManager mInstance;
    private static Context mContext;

    public static UpdateManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new UpdateManager();
        // Overwritten on every call, even when the instance already exists, so later dialogs and
        // preference writes use the most recently passed Context.
        mContext = context;
        return mInstance;
    }

    /**
     * 检查版本更新情况
     *
     * @param showTost 是否输出已是最新版本的日志
     */
    public static void checkUpdate(final boolean showTost) {
        NetUtils.getInstance(mContext);
        NetUtils.checkVersion(UrlConfig.UPDATE_URL, new Subscriber<UpdateMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("版本更新  e" + e.toString());
            }

            @Override
            public void onNext(UpdateMode updateMode) {
                // A null record returns early and leaves the stored flags unchanged.
                if (updateMode == null)
                    return;
                LogUtils.getInstace().showEorrLog("版本更新  e" + updateMode.toString());
                // A prompt is due only when the remote code is strictly higher, e.g. installed 12
                // and remote 13.
                if (updateMode != null)
                    // 具体的逻辑判断
                    if (DeviceUtils.getVersionCode(mContext) < updateMode.aVersionCode) {
                        // 1. 显示更新提示框
                        //  首先查看下载服务是否已经在运行，未运行时才提示更新
                        if (!SystemUtils.isServiceRunning(mContext, "com.eldatix.app.version.DownLoadService") && updateMode.content != null) {
                            showNoticeDialog(updateMode);
                        }
                        // 标记有新版本
                        SharedPreferences preferences = mContext.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
                        // The flag and version name are written whether or not the dialog was
                        // shown.
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean(AppConfig.SP_KEY_HAVE_NEW_VERSION, true);
                        // 新版本名
                        edit.putString(AppConfig.SP_KEY_NEW_VERSION_NAME, updateMode.aVersionName);
                        edit.commit();
                    } else {
                        // 2. 输出本地已经是最新版本的日志
                        if (showTost) {
                            Log.d("APK版本更新", "已经是最新版本");
                        }
                        SharedPreferences preferences = mContext.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        // Equal or older remote versions clear the flag, e.g. installed 13 and
                        // remote 13.
                        edit.putBoolean(AppConfig.SP_KEY_HAVE_NEW_VERSION, false);
                        edit.commit();
                    }
            }
        });
    }

    /**
     * 显示提示对话框
     */
    private static void showNoticeDialog(final UpdateMode updateMode) {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("更新提示");
        builder.setMessage(updateMode.content);
        builder.setCancelable(false);
        // 更新
        builder.setPositiveButton("跳转更新", null);
        // When aStrongDialog is 1 there is no cancel button, and with setCancelable(false) the
        // user cannot close the dialog.
        if (updateMode.aStrongDialog != 1) {
            //退出
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show. A listener set directly on the button
        // replaces the dialog's own handler, so tapping it opens the download page without
        // dismissing the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转官网下载
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appsite.example/downapp/"));
                // Needed because mContext may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

}
