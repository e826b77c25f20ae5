/*
 * Answers whether the active network is Wi-Fi, mobile or present at all, and uses those answers to
 * decide whether a video may play. showNoWifiWindow reports its decision through
 * VideoInterface.canPlay with the given position and view, either at once or later from a
 * MaterialDialog button or cancel. A saved preference lets playback go on without Wi-Fi without
 * asking again. A flag on the activity's application object keeps the no-network dialog from
 * showing more than once until one of its buttons clears it.
 */
package com.eldatix.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.minterface.VideoInterface;

public class NetManager {

    /**
     * 判断wifi是否连接状态
     */
    public static boolean isWifiConnected(Context ctx) {
        // A null context gives false, and only the currently active network is checked, so a Wi-Fi
        // network that is not the active one counts as not connected.
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mWiFiNetworkInfo != null) {
                if (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return mWiFiNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 判断MOBILE网络是否可用
     */
    public static boolean isMobileConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mMobileNetworkInfo != null) {
                // While Wi-Fi is the active network this returns false, even if mobile data is
                // also available.
                if (mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return mMobileNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 判断有没有网络连接
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            // Any network type counts here; a null active network means nothing is connected and
            // gives false.
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    public static void showNoWifiWindow(final Context context, final int postion,
                                        final VideoInterface videoInterface, final View videoimage) {

        // Only a BaseAcitvity context can reach the shared notification flag, so any other context
        // returns with no canPlay call at all.
        if (!(context instanceof BaseAcitvity)){
            return;
        }

        final MaterialDialog materialDialog = new MaterialDialog(context);
        // Cancelling the dialog, as opposed to a button calling dismiss, reports refusal to play.
        materialDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                videoInterface.canPlay(postion, false,videoimage);
            }
        });
        SharedPreferences sp = context.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG,
                Context.MODE_PRIVATE);

        // This branch covers the cases that need no data-use warning: the user already allowed
        // playback without Wi-Fi, there is no network, or Wi-Fi is active. For example, with Wi-Fi
        // connected the inner check fails and playback is granted below.
        if (sp.getBoolean(AppConfig.SP_KEY_PLAY_VIDEO_WITHOUT_WIFI, false) ||
                !isNetWorkConnected(context) || isWifiConnected(context)) {

            BaseAcitvity baseAcitvity = ((BaseAcitvity) context);
            // Once the flag is set, this block is skipped and playback is granted even when no
            // network is connected.
            if (!baseAcitvity.application.hasNotified_noNet && !isNetWorkConnected(context)) {
                materialDialog
                        .content("您当前没有网络！检查您的网络状态")
                        .titleTextSize(18)
                        .btnNum(2)
                        .btnText("取消", "设置");
                materialDialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Clearing the shared flag lets a later call show the no-network
                                // dialog again.
                                materialDialog.dismiss();
                                ((BaseAcitvity) context).application.hasNotified_noNet = false;
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                ((BaseAcitvity) context).application.hasNotified_noNet = false;
                                //打开系统设置界面
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                context.startActivity(intent);

                            }
                        });
                if (!baseAcitvity.application.hasNotified_noNet){
                    materialDialog.show();
                    // Setting the flag on the application object keeps later calls from any
                    // activity from stacking another no-network dialog.
                    baseAcitvity.application.hasNotified_noNet = true;
                }
                // Returning here leaves playback undecided; neither button of this dialog calls
                // canPlay, only cancelling does.
                return;
            }
            videoInterface.canPlay(postion, true,videoimage);
        } else {
            // Reached only with an active non-Wi-Fi network and the preference unset, so the user
            // is warned about data use first.
            materialDialog
                    .content("您当前没有wifi！继续播放会导致流量消耗!")
                    .titleTextSize(18)
                    .btnNum(2)
                    .btnText("取消", "继续播放");
            materialDialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            materialDialog.dismiss();
                            videoInterface.canPlay(postion, false,videoimage);
                            SharedPreferences sp = context.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Cancel stores false, so the warning is asked again on the next call.
                            editor.putBoolean(AppConfig.SP_KEY_PLAY_VIDEO_WITHOUT_WIFI, false);
                            editor.commit();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            materialDialog.dismiss();
                            SharedPreferences sp = context.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Storing true makes later calls take the first branch and grant
                            // playback without this warning.
                            editor.putBoolean(AppConfig.SP_KEY_PLAY_VIDEO_WITHOUT_WIFI, true);
                            editor.commit();

                            videoInterface.canPlay(postion, true,videoimage);

                        }
                    });
            // The preference was read as false to enter this branch, so the dialog is shown here.
            if (!sp.getBoolean(AppConfig.SP_KEY_PLAY_VIDEO_WITHOUT_WIFI, false)){
                materialDialog.show();
            }
        }

    }


}
