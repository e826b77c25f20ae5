/*
 * Main-thread handler base: unpacks ProgressBean messages sent from download threads and passes
 * their total, current and done values to the subclass.
 */
package com.eldatix.app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载进度Hanlder
 */

public abstract class ProgressHanlder extends Handler {

    public ProgressHanlder() {
        super(Looper.getMainLooper());//进度在下载线程发出，在主线程更新界面
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // A message whose obj is not a ProgressBean is ignored, so subclasses see only progress
        // values.
        if (msg.obj != null && msg.obj instanceof ProgressBean) {
            ProgressBean progressBean = (ProgressBean) msg.obj;
            if (progressBean != null) {
                onProgressChaged(progressBean.getTotallength(), progressBean.getCurrentlength(),
                        progressBean.isDone());
            }
        }
    }

    protected abstract void onProgressChaged(long totallength, long currentlength, boolean
            isDone);


}
