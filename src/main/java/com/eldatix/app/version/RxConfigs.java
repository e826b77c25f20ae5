/*
 * Holds two int codes separating foreground from background push handling.
 */
package com.eldatix.app.version;

/**
 * Rxjava网络请求的变量
 */
public class RxConfigs {
    public static final int PUSH_F_DEAL = 100;  //前台推送
    public static final int PUSH_B_DEAL = 200;  //后台推送
}
