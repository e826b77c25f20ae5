/*
 * Uploads one picture at a time: uploadSigle compresses the local file, posts it as a multipart
 * form to the upload endpoint and parses the JSON reply into UploadResopnse. Every outcome,
 * including failure, goes through completed, which posts the callbacks to the main thread through
 * a Handler on the main looper. init must run before any upload, because compression uses the
 * static context it stores.
 */
package com.eldatix.app.oss;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.rxandroid.response.UploadResopnse;
import com.eldatix.app.utils.ImageUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传到自己的服务器（UrlConfig.HOST），返回相对于 UrlConfig.OSS_IMAGE_HOST 的路径。
 * 回调都在主线程；上传失败时 serverPath 为 null。
 */
public class OssUpload {

    private static final String UPLOAD_URL = UrlConfig.HOST + "/api/question_image_upload.php";

    /**
     * Static so that one init call serves every instance; it stays null until init runs.
     */
    private static Context mContext;
    private OkHttpClient mClient = new OkHttpClient();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        mContext = application;
    }

    /**
     * serverPath is assigned only when the reply parses and its state is 0; a missing file or a
     * network failure finishes without changing it.
     */
    public void uploadSigle(final UploadModel model, final UploadCompletedCallback callback) {
        //先压缩
        final File file = new File(ImageUtils.compressImage(mContext, model.path));
        // If compression left no file on disk, completion is reported at once with no progress and
        // no request is sent.
        if (!file.exists()) {
            completed(model, callback, 0);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image_file", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completed(model, callback, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    UploadResopnse resopnse = new Gson().fromJson(response.body().string(), UploadResopnse.class);
                    if (resopnse != null && resopnse.getState() == 0) {
                        model.serverPath = resopnse.getUrl();
                    }
                } catch (Exception e) {
                    // Unreadable JSON or a failed body read clears serverPath, so the callback
                    // sees a failure.
                    model.serverPath = null;
                }
                // Progress is reported only when a path came back, with the compressed file's size
                // as both sent and total; for example, a 200000-byte file gives onProgress(model,
                // 200000, 200000).
                completed(model, callback, model.serverPath != null ? file.length() : 0);
            }
        });
    }

    /**
     * Runs on the main thread. onProgress fires only when sent is positive and always before
     * onCompleted, which each upload path calls exactly once.
     */
    private void completed(final UploadModel model, final UploadCompletedCallback callback, final long sent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sent > 0) {
                    callback.onProgress(model, sent, sent);
                }
                callback.onCompleted(model);
            }
        });
    }

    /**
     * The caller sets path before uploading; the upload writes serverPath, and the caller reads it
     * back in the callback.
     */
    public static class UploadModel {
        private String path;//本地路径
        private String serverPath;//服务器路径

        public void setPath(String path) {
            this.path = path;
        }

        public String getServerPath() {
            return serverPath;
        }
    }

    public interface UploadCompletedCallback {
        void onProgress(UploadModel uploadModel, long currentSize, long totalSize);

        void onCompleted(UploadModel uploadModel);
    }
}
