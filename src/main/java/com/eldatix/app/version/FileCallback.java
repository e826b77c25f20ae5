/*
 * Retrofit callback that writes a downloaded body to destFileDir/destFileName and hands the file
 * to onSuccess. From construction until the response or a failure arrives, it forwards progress
 * pairs from the static LOADING subject to onLoading on the main thread. A non-2xx status and
 * write errors both go to onFailure, which ends the subscription.
 */
package com.eldatix.app.version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * 下载文件的回调：把返回内容写入 destFileDir/destFileName，
 * 下载进度（由 FileResponseBody 发出）在主线程交给 onLoading
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    //{已下载, 总长度}
    static final PublishSubject<long[]> LOADING = PublishSubject.create();

    private String destFileDir;
    private String destFileName;
    /**
     * Active from the constructor until onResponse or onFailure; both unsubscribe it.
     */
    private Subscription subscription;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // LOADING is static, so every callback that is still subscribed gets every pair emitted
        // there. onBackpressureLatest drops intermediate pairs when the main thread falls behind,
        // keeping only the newest.
        subscription = LOADING.onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<long[]>() {
                    @Override
                    public void call(long[] progress) {
                        onLoading(progress[0], progress[1]);
                    }
                });
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Progress stops before the file is written, so onLoading is never called after onSuccess
        // or onFailure.
        subscription.unsubscribe();
        if (!response.isSuccessful()) {
            // A non-2xx status reaches onFailure as an IOException such as "HTTP 404", and nothing
            // is written.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        try {
            onSuccess(saveFile(response.body()));
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    /**
     * 失败时也不再接收下载进度（子类覆盖时先调用它）
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        subscription.unsubscribe();
    }

    /**
     * Creates the directory if needed and overwrites any existing file of the same name.
     */
    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        FileOutputStream fos = new FileOutputStream(file);
        InputStream is = body.byteStream();
        try {
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            // Both streams are closed even if reading or writing fails. The exception then reaches
            // onFailure through onResponse.
            fos.close();
            is.close();
        }
        return file;
    }
}
