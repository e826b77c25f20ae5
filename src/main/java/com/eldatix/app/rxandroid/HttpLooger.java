/*
 * Sends every OkHttp log line to the LogUtils error log with an "HttpLog: " prefix.
 */
package com.eldatix.app.rxandroid;

import com.eldatix.app.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志
 */
public class HttpLooger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        LogUtils.getInstace().showEorrLog("HttpLog: " + message);
    }
}
