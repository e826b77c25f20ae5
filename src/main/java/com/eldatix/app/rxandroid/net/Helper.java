/*
 * Adapts an RxJava Subscriber to NetListener: a response whose state equals successState goes to
 * success, any other state goes to error with that state and message, and a stream error goes to
 * error with code -2.
 */
package com.eldatix.app.rxandroid.net;

import com.eldatix.app.mode.BaseResponse;

import rx.Subscriber;

/**
 * 把返回的 state/message 转成 NetListener 的 success / error
 */
public class Helper {

    //网络或解析出错时的 errcode
    private static final int ERROR_NET = -2;

    /**
     * @param successState 表示成功的 state 值
     */
    public static <T extends BaseResponse> Subscriber<T> createSubscriber(final NetListener<T> listener, final int successState) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The throwable's message may be null, so the listener can get a null errmsg.
                listener.error(ERROR_NET, e.getMessage());
            }

            @Override
            public void onNext(T t) {
                if (t.getState() == successState) {
                    listener.success(t);
                } else {
                    listener.error(t.getState(), t.getMessage());
                }
            }
        };
    }
}
