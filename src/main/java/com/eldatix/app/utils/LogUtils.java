/*
 * Lazily created single logger that writes error messages under one fixed tag.
 */
package com.eldatix.app.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "eldatix";
    private static LogUtils mInstance;

    public static LogUtils getInstace() {
        if (mInstance == null) {
            mInstance = new LogUtils();
        }
        return mInstance;
    }

    /**
     * 错误日志
     */
    public void showEorrLog(String msg) {
        // String.valueOf logs a null message as "null" instead of failing.
        Log.e(TAG, String.valueOf(msg));
    }
}
