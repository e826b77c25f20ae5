/*
 * Receives either the result of one request or an error code with its message.
 */
package com.eldatix.app.rxandroid.net;

/**
 * 请求结果回调
 */
public interface NetListener<T> {

    void success(T t);

    void error(int errcode, String errmsg);
}
