/*
 * Wires update progress and version checks. addProgress puts a network interceptor on an OkHttp
 * builder, so response bodies carry a listener. That listener forwards progress as ProgressBean
 * messages to one static ProgressHanlder, set through setProgressHanlder. checkVersion fetches
 * UpdateMode data and compares it with the installed version code. When the server version is
 * newer, it shows a dialog whose update button starts DownLoadService.
 */
package com.eldatix.app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.eldatix.app.version.DeviceUtils;
import com.eldatix.app.version.UpdateMode;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更新进度监听Helper类
 */

public class UpdateHepler {

    /**
     * Register before downloading. The listener reads this static field on every progress event,
     * so replacing it redirects later events.
     */
    public static void setProgressHanlder(ProgressHanlder progressHanlder) {
        UpdateHepler.progressHanlder = progressHanlder;
    }

    private static ProgressHanlder progressHanlder;

    /**
     * 返回传入的builder,为空时新建一个
     */
    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        // A null builder is replaced with a new one, so callers must use the return value.
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }

        final DownLoadProgressListener downLoadProgressListener = new DownLoadProgressListener() {
            @Override
            public void onProgressChanged(long totallength, long currentlength, boolean isDone) {

                ProgressBean progressBean = new ProgressBean();
                progressBean.setTotallength(totallength);
                progressBean.setCurrentlength(currentlength);
                progressBean.setIsDone(isDone);
                Message message = Message.obtain();
                message.obj = progressBean;
                // With no handler set, progress events are dropped.
                if (progressHanlder != null) {
                    progressHanlder.sendMessage(message);
                }
            }
        };
        // Added to the network interceptors, so it wraps bodies fetched from the network, not
        // responses served from cache.
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Response response = chain.proceed(chain.request());

                return response.newBuilder().body(new DownLoadResponseBody(response.body(),
                        downLoadProgressListener)).build();
            }
        });
        return builder;
    }

    public static void checkVersion(final Context context, String url) {

        // A new Retrofit is built on each call. @Url in checkVersion replaces the base URL, and
        // Gson turns the response into UpdateMode.
        Retrofit retrofit = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.newsapp.example")
                .build();

        DownLoadInterface downLoadInterface = retrofit.create(DownLoadInterface.class);

        // The request runs on a new thread and the result comes back on the main thread, which the
        // dialog needs.
        downLoadInterface.checkVersion(url).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<UpdateMode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UpdateMode updateMode) {
                        // Shows nothing unless the server code is higher. Installed 5 and server 6
                        // opens the dialog, while 6 and 6, or 7 and 6, return here.
                        if (DeviceUtils.getVersionCode(context) >= updateMode.aVersionCode) {
                            return;
                        }

                        // Two-button dialog showing the server's content text. The cancel button
                        // only closes it.
                        final NormalDialog dialog = new NormalDialog(context);
                        dialog.style(1).btnText("取消", "更新").btnNum(2).title("有新版本可更新").content(updateMode
                                .content);
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // The update button starts DownLoadService, which fetches and
                                // saves the package by itself, then closes the dialog.
                                Intent intent = new Intent(context, DownLoadService.class);
                                context.startService(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
    }
}
