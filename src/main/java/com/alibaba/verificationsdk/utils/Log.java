/*
 * Wraps android.util.Log info and error calls so they write only when BuildConfig.DEBUG is true,
 * and otherwise return 0.
 */
package com.alibaba.verificationsdk.utils;

import com.alibaba.verificationsdk.BuildConfig;

public class Log {

    /**
     * info打开/关闭
     */
    public static int i(String tag, String msg) {
        int i = 0;
        if (BuildConfig.DEBUG) {
            i = android.util.Log.i(tag, msg);
        }
        return i;
    }

    /**
     * error打开/关闭
     */
    public static int e(String tag, String msg) {
        int i = 0;
        if (BuildConfig.DEBUG) {
            i = android.util.Log.e(tag, msg);
        }
        return i;
    }

}
