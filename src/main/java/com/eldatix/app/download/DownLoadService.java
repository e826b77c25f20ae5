/*
 * Runs an app-update download as a started service. Each start builds a Retrofit client whose
 * OkHttp network interceptor wraps the response body together with a progress listener, fetches
 * the package, and writes it to a fixed file on external storage. Progress events become
 * ProgressBean messages for a main-thread ProgressHanlder, which turns them into a percentage
 * shown in a custom notification. initNotification sets the manager and notification fields and
 * updateNotification reads them. Both post under DOWNLOAD_ID, so each update replaces the
 * notification already shown.
 */
package com.eldatix.app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.eldatix.app.R;
import com.eldatix.app.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 下载更新Service
 */

public class DownLoadService extends Service {

    private Retrofit.Builder retrofitBuilder;
    private DownLoadInterface downLoadInterface;
    private NotificationManager manager;
    private Notification notification;

    /**
     * Same id for the first notify and every later update, so the system replaces one notification
     * instead of stacking new ones.
     */
    private final int DOWNLOAD_ID = 1000;


    public DownLoadService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Started-only service: returning null means clients cannot bind to it.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command runs a new download. The request runs on the io scheduler, so this
        // call returns at once and the notification is set up right after.
        downLoadFile();
        initNotification();
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载文件
     */
    private void downLoadFile() {

        // The builder requires a base URL, but download passes a full URL through @Url, which
        // replaces it.
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.newsapp.example");
        // Uses the client from initOkhttpClient so that the response body goes through the
        // progress interceptor.
        downLoadInterface =
                retrofitBuilder.client(initOkhttpClient()).build().create(DownLoadInterface.class);

// 这里线程切换
        downLoadInterface
                .download("http://203.0.113.10:8080/parking-app-admin-1.0/android/manager/adminVersion/download")
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.getInstace().showEorrLog("下载完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.getInstace().showEorrLog("下载错误" + e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Runs on the newThread scheduler, so the whole file write stays off the
                        // main thread. A false result ends the stream in onError, not onCompleted.
                        if (!writeResponseBodyToDisk(responseBody)) {
                            throw new IllegalStateException("安装包保存失败");//交给onError
                        }
                        LogUtils.getInstace().showEorrLog("下载" + responseBody.toString());
                    }
                });


    }

    /**
     * 创建okHttpclient,添加Interceptor拦截器,监听下载进度
     */
    private OkHttpClient initOkhttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Turns each progress callback into a ProgressBean carried by a Message, so the values can
        // cross from the download thread to the handler.
        final DownLoadProgressListener downLoadProgressListener = new DownLoadProgressListener() {

            @Override
            public void onProgressChanged(long totallength, long currentlength, boolean isDone) {

                ProgressBean progressBean = new ProgressBean();
                progressBean.setTotallength(totallength);
                progressBean.setCurrentlength(currentlength);
                progressBean.setIsDone(isDone);
                Message message = Message.obtain();
                message.obj = progressBean;
                // The handler is created on first use and kept in a static field, so later events
                // reuse it. ProgressHanlder binds itself to the main looper.
                if (progressHanlder == null) {
                    progressHanlder = new ProgressHanlder() {
                        @Override
                        protected void onProgressChaged(long totallength, long currentlength, boolean
                                isDone) {
                            // Multiplies before dividing to keep integer precision: 2500 of 10000
                            // bytes gives 2500*100/10000 = 25, while dividing first would give 0.
                            // Expects totallength above zero.
                            updateNotification((int) (currentlength * 100 / totallength));
                        }
                    };
                }

                progressHanlder.sendMessage(message);

            }
        };
        // A network interceptor sees only responses that came from the network. It swaps in a body
        // that carries the listener and keeps the status and headers.
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Response response = chain.proceed(chain.request());

                return response.newBuilder().body(new DownLoadResponseBody(response.body(),
                        downLoadProgressListener)).build();
            }
        });

        return builder.build();
    }

    private static ProgressHanlder progressHanlder;


    /**
     * Must run before any progress update, because updateNotification reads the manager and
     * notification fields set here.
     */
    private void initNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The content is a custom layout. Auto-cancel removes the notification when tapped, and
        // not being ongoing lets the user swipe it away.
        builder.setContent(new RemoteViews(getPackageName(), R.layout.download_notification))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher);
        notification = builder.build();
        manager.notify(DOWNLOAD_ID, notification);
    }

    private void updateNotification(int progress) {

        // Edits the RemoteViews of the notification already built and posts it again under the
        // same id. The bar has a max of 100 and is determinate, so progress is a percentage from 0
        // to 100.
        notification.contentView.setTextViewText(R.id.progress_text, "下载进度" + progress + "%");
        notification.contentView.setProgressBar(R.id.progress_bar, 100, progress, false);
        manager.notify(DOWNLOAD_ID, notification);
    }

    /**
     * Writes the whole body to one fixed file on external storage, replacing any earlier copy, and
     * reports success as a boolean.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {

            File apkFile = new File(Environment.getExternalStorageDirectory()
                    + "/huanbaobaonews", "huanbaobaonews.apk");
            // mkdirs creates every missing level of the folder path. If it cannot, opening the
            // output stream fails and the method returns false.
            apkFile.getParentFile().mkdirs();//文件夹不存在则创建


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(apkFile);

                // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only
                // the bytes actually read in each pass.
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);


                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Both streams are closed whatever happens. An IOException from close is caught by
                // the outer try and also yields false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
