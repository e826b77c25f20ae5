/*
 * Forwards the progress that DownLoadResponseBody reports while the body is read to
 * FileCallback.LOADING.
 */
package com.eldatix.app.version;

import com.eldatix.app.download.DownLoadProgressListener;
import com.eldatix.app.download.DownLoadResponseBody;

import okhttp3.Response;

/**
 * 读取时把下载进度发给 FileCallback 的 ResponseBody
 */
public class FileResponseBody extends DownLoadResponseBody {

    public FileResponseBody(Response originalResponse) {
        super(originalResponse.body(), new DownLoadProgressListener() {
            @Override
            public void onProgressChanged(long totalLength, long currentLength, boolean isDone) {
                // Each update is a new two-element array with the current length first, then the
                // total.
                FileCallback.LOADING.onNext(new long[]{currentLength, totalLength});
            }
        });
    }
}
