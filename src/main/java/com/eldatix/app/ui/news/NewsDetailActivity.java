/*
 * Shows a web-based detail screen on top of BaseWebActivity, with a bottom bar of click targets
 * and a comment-count badge. initdata binds the bar views, routes their clicks to this activity
 * and registers it as the base class's bottom-bar and video-position listener before handing over
 * to the base setup. Every request and screen it starts is keyed by the inherited shareMode, whose
 * classid and id identify the item. The base class calls show/hide to toggle bar views and
 * changPosition to place the video player over the page.
 */
package com.eldatix.app.ui.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.mode.NewsComment;
import com.eldatix.app.mode.VideoInfo;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.ScreenTools;
import com.eldatix.app.widget.MyWebView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class NewsDetailActivity extends BaseWebActivity implements View.OnClickListener,BaseWebActivity.ShowBottomLisenter,BaseWebActivity.VideoPositionnLister{
	private ImageView shouchang,pinglun;
	private TextView commit_comment;

	private TextView pl_num_text;
	private LinearLayout dn_relat;
	public Object object;

	@Override
	@SuppressLint("JavascriptInterface")
	public void initdata(MyWebView webview, Object object) {
		shouchang = (ImageView) findViewById(R.id.shouchang);
		pinglun = (ImageView) findViewById(R.id.pinglun);
		commit_comment = (TextView) findViewById(R.id.commit_comment);
		pl_num_text = (TextView) findViewById(R.id.pl_num_text);
		dn_relat = (LinearLayout) findViewById(R.id.dn_relat);
		shouchang.setOnClickListener(this);
		commit_comment.setOnClickListener(this);
		pinglun.setOnClickListener(this);
		// Both listeners are assigned before super.initdata runs, so they are already set while
		// the base class initialises.
		videoPositionnLister = this;
		showBottomLisenter = this;

		super.initdata(webview, object);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shouchang:
				shouCang();
				break;
			case R.id.pinglun:
				// The inherited shareMode is passed as the "data" extra to NewsPLActivity.
				Intent intent = new Intent(this, NewsPLActivity.class);
				intent.putExtra("data", shareMode);
				startActivity(intent);
				break;
			case R.id.commit_comment:
				// The comment window is anchored to the clicked view and gets the base web view.
				CommonUtils.showCommentWindow(this, v,shareMode,"0",basewebview);
				break;
		}

	}

	/**
	 * Sends a request built from shareMode's classid and id; shareMode and its fields are not
	 * null-checked here, unlike loadCommentNum.
	 */
	private void shouCang() {
		Map<String,String> params=new HashMap<>();
		params.put("cid","0");
		params.put("enews","AddFava");
		params.put("classid",shareMode.getClassid());
		params.put("id",shareMode.getId());
		NetUtils.getInstance(this);
		NetUtils.doAction(params, new Subscriber<LoginMode>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				LogUtils.getInstace().showEorrLog(e.getMessage());
			}

			@Override
			public void onNext(LoginMode loginMode) {
				// State 0 turns the icon to the red resource, -2 asks for login, and any other
				// state shows the server message as a toast; the message is logged in every case.
				if(loginMode.getState()==0){
					shouchang.setImageResource(R.mipmap.collection_red);
					LogUtils.getInstace().showEorrLog(loginMode.getMessage());
				}else if(loginMode.getState()==-2){
					CommonUtils.showLoginDialog(NewsDetailActivity.this, "");
				}else {
					CommonUtils.showToast(NewsDetailActivity.this,loginMode.getMessage());
				}
				LogUtils.getInstace().showEorrLog(loginMode.getMessage());
			}
		});
	}

	@Override
	public void loadCommentNum() {
		// The request is skipped unless shareMode and both of its keys are present.
		if(shareMode != null && shareMode.getClassid() != null && shareMode.getId() != null){
			Map<String,String> params=new HashMap<>();
			params.put("down","2");
			params.put("id", shareMode.getId());
			params.put("classid", shareMode.getClassid());
			NetUtils.getInstance(this);
			NetUtils.commentNums(params, new Subscriber<NewsComment>() {
				@Override
				public void onCompleted() {

				}
				@Override
				public void onError(Throwable e) {

				}
				@Override
				public void onNext(NewsComment mode) {
					if(mode == null ){
						return;
					}
					// The badge is cleared and hidden first, so a count of zero or below stays
					// hidden.
					pl_num_text.setText("");
					pl_num_text.setVisibility(View.GONE);
					// plnum must be a decimal integer string, or Integer.valueOf throws
					// NumberFormatException.
					int num = Integer.valueOf(mode.getPlnum());
					// The padding differs by range: 7 shows " 7", 42 shows "42 " and 1500 shows
					// "999+".
					if(num > 0 && num < 10){
						pl_num_text.setVisibility(View.VISIBLE);
						pl_num_text.setText(" " + num);
					}else if(num >= 10 && num <= 999){
						pl_num_text.setVisibility(View.VISIBLE);
						pl_num_text.setText(num+" ");
					}else if(num > 999){
						pl_num_text.setText("999+");
						pl_num_text.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	@Override
	public void onBackPressed() {
		// The count request is sent before the comment window is closed and the screen is left.
		loadCommentNum();
		if(com.eldatix.app.utils.CommonUtils.mCommentWindow!=null){
			com.eldatix.app.utils.CommonUtils.closeComment();
		}
		super.onBackPressed();
	}


	@Override
	public void show(View view) {
		view.setVisibility(View.VISIBLE);
		shouchang.setImageResource(R.mipmap.collection);
	}

	@Override
	public void hide(View view) {
		view.setVisibility(View.GONE);
		toobar_meun.setVisibility(View.GONE);
	}

	@Override
	public void changPosition(VideoInfo info) {
		// The cast needs playlayout to sit in an AbsoluteLayout, or it throws ClassCastException.
		AbsoluteLayout.LayoutParams params=(AbsoluteLayout.LayoutParams) playlayout.getLayoutParams();
		int x= ScreenTools.dip2px(this, Float.valueOf(info.getX()).intValue());
		int y=ScreenTools.dip2px(this, Float.valueOf(info.getY()).intValue());
		// Size values are truncated to whole dp and then grow by 1 dp, so a width of "100.7"
		// becomes 101 dp before dip2px converts it to pixels.
		int height=ScreenTools.dip2px(this, Float.valueOf(info.getHeight()).intValue()+1);
		int width=ScreenTools.dip2px(this, Float.valueOf(info.getWidth()).intValue()+1);
		params.height=height;
		params.width=width;
		params.x=x;
		params.y=y;
		playlayout.setLayoutParams(params);
	}
}
