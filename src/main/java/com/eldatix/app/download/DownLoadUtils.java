/*
 * Static download helpers built on one shared Retrofit DownLoadInterface. A caller registers a
 * listener with setDownloadLisenter, then calls download or downloadWithPath. These capture that
 * listener, fetch the URL on the io scheduler and write the body into a local cache folder on a
 * new thread. tell hands the outcome back on the main thread: OnSuccess with the file, or OnFilde
 * when the download or the write failed. The shared listener field is then cleared. setImage and
 * downloadifNotExist look for an image in the external storage folder first and download only when
 * none can be decoded there. delete removes files and folders recursively.
 */
package com.eldatix.app.download;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 文件下载工具类
 */

public class DownLoadUtils {

    private static Retrofit.Builder retrofitBuilder;
    private static DownLoadUtils downLoadUtils;
    private static DownLoadInterface downLoadInterface;

    /**
     * Returns the single lazily created instance. All members are static, so it mostly serves for
     * chaining after setDownloadLisenter.
     */
    public static DownLoadUtils getInstacne() {
        if (downLoadUtils == null) {
            downLoadUtils = new DownLoadUtils();
        }
        return downLoadUtils;
    }

    static {
        // Built once when the class loads. This Retrofit uses a default OkHttpClient, so no
        // progress interceptor is attached here.
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.newsapp.example");
        downLoadInterface = retrofitBuilder.build().create(DownLoadInterface.class);

    }


    /**
     * Saves the body in the cache folder, named after the last URL path segment. Callbacks run on
     * a new thread, so the file write stays off the main thread.
     */
    public static void download(final String url) {
        final DownloadLisenter lisenter = mDownloadLisenter;//每次下载通知注册它的监听
        downLoadInterface.download(url)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.getInstace().showEorrLog("下载onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.getInstace().showEorrLog("下载" + e.toString());
                        tell(lisenter, null);
                        mDownloadLisenter = null;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LogUtils.getInstace().showEorrLog(responseBody.toString());
                        // Example: a/b/pic.png splits to [a, b, pic.png], so the name is pic.png.
                        // For a URL ending in a slash, split drops the trailing empty part, so
                        // a/b/ yields b.
                        String[] sourceStrArray = url.split("/");
                        final File file = writeResponseBodyToDisk(responseBody, sourceStrArray[sourceStrArray.length - 1]);
                        tell(lisenter, file);
                        // Clearing the field means a download started later without a new
                        // setDownloadLisenter captures null and notifies nobody.
                        mDownloadLisenter = null;
                    }
                });

    }

    /**
     * Listener for the next download to start. Each download reads it once, when it begins.
     */
    private static DownloadLisenter mDownloadLisenter;
    /**
     * Handler on the main looper. tell uses it to move callbacks onto the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 在主线程通知发起下载时注册的监听（监听会改界面）：有文件为成功，没有（下载或写入失败）为失败
     */
    private static void tell(final DownloadLisenter lisenter, final File file) {
        // A download started with no listener just saves the file, with no callback.
        if (lisenter == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    lisenter.OnSuccess(file);
                } else {
                    lisenter.OnFilde();
                }
            }
        });
    }

    /**
     * Returns the written file, or null on any IOException, including one thrown while closing the
     * streams. mkdir creates only the last folder level, so the parent of the cache folder must
     * already exist.
     */
    private static File writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File folder = new File(AppConfig.SP_KEY_LOCAL_CACHE);
            if (!folder.exists()) {
                folder.mkdir();//如果文件夹不存在则创建
            }
            // FileOutputStream overwrites any existing file with the same name.
            File file = new File(AppConfig.SP_KEY_LOCAL_CACHE, fileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Streams in 4096-byte chunks until read returns -1, writing only the count read
                // each time, so the whole body never sits in memory.
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);


                }

                outputStream.flush();

                return file;
            } catch (IOException e) {
                return null;//由下载的onNext在主线程通知失败
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same flow as download, but the file goes into a subfolder named by path under the cache
     * folder, and that subfolder is emptied first.
     */
    public static void downloadWithPath(final String url, final String path) {
        final DownloadLisenter lisenter = mDownloadLisenter;//每次下载通知注册它的监听
        downLoadInterface.download(url)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.getInstace().showEorrLog("下载onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.getInstace().showEorrLog("下载" + e.toString());
                        tell(lisenter, null);
                        mDownloadLisenter = null;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LogUtils.getInstace().showEorrLog(responseBody.toString());
                        String[] sourceStrArray = url.split("/");
                        File file = writeResponseBodyToDiskWithPath(responseBody, path, sourceStrArray[sourceStrArray
                                .length - 1]);
                        tell(lisenter, file);
                        mDownloadLisenter = null;
                    }
                });

    }

    /**
     * Deletes a file, or a folder after deleting its contents depth first. A path that is neither
     * a file nor a folder, such as one that does not exist, is left alone. Delete results are not
     * checked.
     */
    public static void delete(File file) {

        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the folder cannot be listed. The folder itself is then
            // deleted directly, which succeeds only if it is empty.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            // Deleted last, because a folder can be removed only once it is empty.
            file.delete();
        }
    }

    private static File writeResponseBodyToDiskWithPath(ResponseBody body, String path, String fileName) {
        try {

            File folder = new File(AppConfig.SP_KEY_LOCAL_CACHE);
            if (!folder.exists()) {
                folder.mkdir();//如果文件夹不存在则创建
            }

            // The subfolder path is plain string concatenation, so path must supply any separator
            // the cache root lacks.
            File pathFolder = new File(AppConfig.SP_KEY_LOCAL_CACHE + path + "/");
            if (!folder.exists()) {
                pathFolder.mkdir();
            } else {

                // Removes the subfolder and everything in it, then recreates it, so it holds only
                // the file about to be written.
                delete(pathFolder);
                pathFolder.mkdir();
            }
            File file = new File(AppConfig.SP_KEY_LOCAL_CACHE + path + "/", fileName);


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);


                }

                outputStream.flush();

                return file;
            } catch (IOException e) {
                return null;//由下载的onNext在主线程通知失败
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Sets the listener that the next download or downloadWithPath will capture. Returns the
     * instance so a download call can follow in one chain.
     */
    public static DownLoadUtils setDownloadLisenter(DownloadLisenter lisenter) {
        mDownloadLisenter = lisenter;
        return getInstacne();
    }


    /**
     * @param activity  Activity
     * @param url       图片链接
     * @param imageView 设置图片的imageView
     */
    public static void setImage(final Activity activity, String url, final ImageView imageView) {
        // Does nothing without an activity or with a null or empty URL, so the split below always
        // yields at least one segment.
        if (activity == null) {
            return;
        }
        if (url == null || "".equals(url)) {
            return;
        }
        final String[] segments = url.split("/");
        // createFromPath returns null when the file is missing or cannot be decoded, and that is
        // the signal to download it.
        final Drawable drawable = Drawable.createFromPath(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/huanbaobaonews/" + segments[segments.length - 1]);
        if (drawable == null) {
            // The listener is registered before download is called, so that download captures it.
            getInstacne().setDownloadLisenter(new DownloadLisenter() {
                @Override
                public void OnSuccess(File file) {
                    // Decodes again from the same external path after the download. If that still
                    // yields null, the default head image is shown.
                    final Drawable mDrawable = Drawable.createFromPath(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/huanbaobaonews/" + segments[segments.length - 1]);
                    // tell already calls this on the main thread, where runOnUiThread runs the
                    // Runnable at once.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDrawable != null) {
                                imageView.setImageDrawable(mDrawable);
                            } else {
                                imageView.setImageResource(R.drawable.head_default);
                            }
                        }
                    });
                }

                @Override
                public void OnFilde() {
                    // tell calls this on the main thread, so the view can be set directly.
                    imageView.setImageResource(R.drawable.head_default);
                }
            });
            // The URL passed on is first transformed by CommonUtils.getURL, while the local lookup
            // used the last segment of the raw URL.
            download(CommonUtils.getURL(url));
        } else {
            // runOnUiThread lets callers invoke setImage from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageDrawable(drawable);
                }
            });
        }
    }

    /**
     * 如果不存在就下载
     *
     * @param url
     */
    public static void downloadifNotExist(String url) {
        // Skips null or empty URLs. Otherwise it downloads only when no decodable image exists for
        // the last URL segment.
        if (url == null || "".equals(url)) {
            return;
        }
        String[] segments = url.split("/");
        final Drawable drawable = Drawable.createFromPath(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/huanbaobaonews/" + segments[segments.length - 1]);
        if (drawable == null) {
            // No listener is set here, so this download reports to whatever listener was last
            // registered, if any.
            getInstacne().download(url);
        }
    }

    /**
     * Result callback: OnSuccess gets the saved file, and OnFilde signals that the download or the
     * write failed. tell calls both on the main thread.
     */
    public interface DownloadLisenter {

        void OnSuccess(File file);

        void OnFilde();
    }
}
