/*
 * Opens VideoPlayActivity, passing the given URL under the "videourl" extra that the activity
 * reads on creation.
 */
package com.eldatix.app.Base;

import android.content.Context;
import android.content.Intent;

public class VideoUtils {
	/*
	* 打开VideoPlayActivity视频播放界面
	* */
	public static void playVideo(Context mContext,String url){
		Intent intent = new Intent(mContext,VideoPlayActivity.class);
		intent.putExtra("videourl",url);
		mContext.startActivity(intent);
	}
}
