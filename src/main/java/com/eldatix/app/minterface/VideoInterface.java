/*
 * The callback gives the list position and the preview view along with the result.
 */
package com.eldatix.app.minterface;

import android.view.View;

/**
 * 视频能否播放（网络判断）的回调
 */
public interface VideoInterface {

    void canPlay(int position, boolean canPlay, View videoImage);
}
