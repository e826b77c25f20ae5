/*
 * Plays the video whose URL arrives in the "videourl" extra, using a VideoPlayView added to the
 * layout's container. The activity finishes itself when playback completes. Configuration changes
 * are forwarded to the view, and its controller is shown again afterwards.
 */
package com.eldatix.app.Base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.eldatix.app.R;
import com.eldatix.app.ijkplayer.VideoPlayView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayActivity extends BaseAcitvity {
	private VideoPlayView videoPlayView;
	private FrameLayout frameLayout;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before the content view is set, so this comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplay_activity);
		videoPlayView = new VideoPlayView(this);
		frameLayout = (FrameLayout) findViewById(R.id.video_container);
		url = getIntent().getStringExtra("videourl");
		initVideoView();

	}

	private void initVideoView() {
		frameLayout.addView(videoPlayView);
		videoPlayView.start(url);
		videoPlayView.setShowContoller(true);
		// Finishing on completion returns to the screen that opened the player.
		videoPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {
			@Override
			public void completion(IMediaPlayer iMediaPlayer) {
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (videoPlayView != null) {
			videoPlayView.onChanged(newConfig);
			videoPlayView.setShowContoller(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses playback, then clears the reference so the activity no longer holds the view.
		videoPlayView.pause();
		videoPlayView = null;
	}

}
