/*
 * Downloads an APK with Retrofit and OkHttp inside a started service, shows its progress in a
 * notification, and opens the system installer once the file's package name and signatures match
 * the running app. onStartCommand picks the URL from the intent extra or a fixed fallback, then
 * loadFile builds the client and enqueues the request. The FileCallback subclass drives
 * updateNotification while loading, installs on success and retries once on failure. The callback
 * writes currentprogress, which the network interceptor reads together with total.
 * initNotification must run before updateNotification or cancelNotification, because it creates
 * the builder and manager they use.
 */
package com.eldatix.app.version;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 下载服务
 */
public class DownLoadService extends Service {
    private Context mContext;
    private String url;
    /**
     * Target folder under the external storage root; with destFileName it is passed to
     * FileCallback as the place the downloaded file is written.
     */
    private String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/huanbaobaonews";
    private String destFileName = "cqrb.apk";
    private Retrofit.Builder retrofitBuilder;
    /**
     * Last percentage posted, so the notification is rebuilt only when the integer percentage
     * rises.
     */
    private int preProgress = 0;  //上一个通知进度
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * A single ID for every notify and cancel call, so progress updates replace the same
     * notification and one cancel removes it.
     */
    private int NOTIFY_ID = 1000;
    private long currentprogress = 0;    //当前已下载进度
    private long total = 0;     //文件总长度
    /**
     * Never reset in this class, so one service instance retries at most once, even across several
     * start commands.
     */
    private boolean retried = false;    //失败后已重新下载过一次

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        String apkUrl = "http://www.downloads.example/downapp/app.apk";
        // When the intent is null, url keeps whatever value it held before, which is null on the
        // very first start.
        if (intent != null) {
            url = intent.getStringExtra("url") != null ? intent.getStringExtra("url") : apkUrl;
        }
        LogUtils.getInstace().showEorrLog("下载地址--->" + url);
        loadFile();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each call posts the notification again and builds a fresh Retrofit instance and OkHttp
     * client, while reusing the same Retrofit.Builder.
     */
    private void loadFile() {
        initNotification();
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder();
        }
        // Retrofit requires a base URL, but an absolute URL passed through @Url in IFileLoad
        // replaces it for the request.
        Retrofit retrofit = retrofitBuilder.baseUrl("http://www.appsite.example")
                .client(initOkHttpClient())
                .build();
        IFileLoad iFileLoad = retrofit.create(IFileLoad.class);
        iFileLoad.loadFile(url).enqueue(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onSuccess(File file) {
                Log.e("zs", "请求成功");
                cancelNotification();
                installApk(file);
                currentprogress = 0;
                stopSelf();
                notificationManager.cancel(NOTIFY_ID);
            }

            @Override
            public void onLoading(long progress, long total) {
                Log.e("zs", progress + "----" + total);
                currentprogress = progress;
                // Converts bytes to a percentage with integer division, e.g. 512 of 2048 bytes
                // gives 51200 / 2048 = 25.
                updateNotification(progress * 100 / total);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.e("zs", "请求失败");
                // The first failure starts a full new loadFile call; a second failure removes the
                // notification and stops the service.
                if (!retried) {
                    retried = true;
                    loadFile();
                    return;
                }
                cancelNotification();
                stopSelf();
            }
        });
    }

    /**
     * 安装新版本
     */
    private void installApk(File file) {
        // The installer is opened only for a file whose package name and signatures match the
        // running app; otherwise the file is left on disk and the preference flags are not
        // touched.
        if (!isSignedAsInstalledApp(file)) {
            Log.e("zs", "安装包签名不一致");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri = null; //获取文件对应的Uri
        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext()
                    .getPackageName() + ".provider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);

        // 重置新版本引导页与新版本标记
        SharedPreferences preferences = mContext.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
        // Resets the new-version flags so the app no longer reports a pending update; commit
        // writes synchronously.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(AppConfig.SP_KEY_IS_NEW_VERSION_GUIDE_SHOWN, false);
        edit.putBoolean(AppConfig.SP_KEY_HAVE_NEW_VERSION, false);
        edit.commit();

    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    private boolean isSignedAsInstalledApp(File file) {
        PackageManager pm = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        // getPackageArchiveInfo returns null for a file it cannot parse, which is treated as a
        // mismatch.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Requires at least one signature in the archive, and Arrays.equals needs both arrays
            // to have the same length and equal elements in the same order.
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(100000, TimeUnit.SECONDS);
        // As a network interceptor it sees every response and wraps its body in FileResponseBody
        // before Retrofit hands the body to the callback.
        okHttpClientBuilder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());

                if (total != 0) {
                    originalResponse
                            .header("Range", "bytes=" + currentprogress + "-" + total);
                }
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        return okHttpClientBuilder.build();
    }

    /**
     * 初始化通知
     */
    public void initNotification() {
        builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("正在下载环保宝")
                .setContentTitle("环保宝更新");
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * @param progress 传递刷新的信息
     */
    public void updateNotification(long progress) {
        // Percentages that repeat are skipped: the sequence 3, 3, 4 posts only on 3 and 4.
        int currentProgress = (int) progress;
        if (preProgress < currentProgress) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, currentProgress, false);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        preProgress = currentProgress;
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        notificationManager.cancel(NOTIFY_ID);
    }

    public interface IFileLoad {
        @GET
        Call<ResponseBody> loadFile(@Url String url);
    }


}
