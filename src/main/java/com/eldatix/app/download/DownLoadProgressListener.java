/*
 * Callback reporting a download's total length, current length and completion flag.
 */
package com.eldatix.app.download;

/**
 * 监听下载进度Listener
 */

public interface DownLoadProgressListener {
    void onProgressChanged(long totalLength, long currentLength, boolean isDone);
}
