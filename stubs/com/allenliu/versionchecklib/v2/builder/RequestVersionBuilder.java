// Stand-in for versionchecklib's RequestVersionBuilder/DownloadBuilder (com.allenliu.versionchecklib.v2.builder),
// not served on Maven Central: executeMission fetches the request URL with OkHttp (off the main thread), hands
// the body to the listener on the main thread, and if it returns a UIData shows a dialog whose button downloads
// the UIData's URL into the app's external files dir.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class RequestVersionBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mRequestUrl;
    private RequestVersionListener mListener;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
        return this;
    }

    public RequestVersionBuilder request(RequestVersionListener listener) {
        mListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        CLIENT.newCall(new Request.Builder().url(mRequestUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onRequestVersionFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            mListener.onRequestVersionFailure(body);
                            return;
                        }
                        UIData uiData = mListener.onRequestVersionSuccess(body);
                        if (uiData != null) {
                            showDialog(context, uiData);
                        }
                    }
                });
            }
        });
    }

    private void showDialog(final Context context, final UIData uiData) {
        // Title and message are fixed in this stub, and the UIData's title and content are not
        // shown, unlike versionchecklib's version dialog, which displays them.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("是否下载新版本？")
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context.getApplicationContext(), uiData.getDownloadUrl());
                    }
                }).show();
    }

    private void download(final Context context, String url) {
        final File file = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(context, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    toast(context, "下载失败");
                    return;
                }
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                sink.writeAll(response.body().source());
                sink.close();
                // The stub stops at a toast with the file path, whereas versionchecklib goes on to
                // start installing the downloaded APK.
                toast(context, "下载完成：" + file.getAbsolutePath());
            }
        });
    }

    private void toast(final Context context, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
