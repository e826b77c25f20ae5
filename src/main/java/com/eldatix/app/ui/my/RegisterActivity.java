/*
 * Registers a new account from a phone number, password, SMS verification code and an optional
 * referee number. If the activity was started with a "third" extra, its binding fields are added
 * to both the register and the login request. On a successful registration it logs in with the
 * same credentials, saves the user info and caches the user's subscription list. It then opens
 * MainActivity and closes itself. A separate button requests the SMS code and disables itself for
 * a 60-second countdown driven by a Handler.
 */
package com.eldatix.app.ui.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.CodesMode;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.mode.ThirdLogin;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.StringUtils;
import com.eldatix.app.widget.MyLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class RegisterActivity extends BaseAcitvity implements View.OnClickListener {
	private CheckBox privacy_agreement_check;
	private SharedPreferences sp;
	private EditText phone_edit,pwd_edit,code_edit;
	private TextView send_code,toobar_title;
	private Button register_btn;
	private EditText referee_edit;
	private MyLoadingDialog ld;
	public Toolbar toolbar;
	/**
	 * Seconds left in the resend countdown; counts down from 60 and is put back to 60 when it
	 * reaches zero so the next countdown starts full.
	 */
	private int code_time = 60;
	private Handler handler = new Handler();
	/**
	 * Holds the current countdown tick so the tick can re-post itself; it is replaced each time a
	 * code is sent successfully.
	 */
	private Runnable runnable;
	/**
	 * Third-party login data; null unless the launching intent carried a "third" extra.
	 */
	private ThirdLogin third;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		sp = getSharedPreferences(AppConfig.SP_FILE_USERINFO, MODE_APPEND);
		 third = (ThirdLogin) getIntent().getSerializableExtra("third");
		 ld = new MyLoadingDialog(this);
		setControls();
		toobar_title.setText("注册");
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
	}

	private void setControls() {
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		send_code = (TextView) findViewById(R.id.send_code);
		toobar_title = (TextView) findViewById(R.id.toobar_title);
		register_btn = (Button) findViewById(R.id.register_btn);
		code_edit = (EditText) findViewById(R.id.code_edit);
		referee_edit = (EditText) findViewById(R.id.referee_edit);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		register_btn.setOnClickListener(this);
		send_code.setOnClickListener(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		findViewById(R.id.privacy_agreement_view).setOnClickListener(this);
		privacy_agreement_check = (CheckBox) findViewById(R.id.privacy_agreement_check);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == register_btn.getId()) {
			// The agreement check runs before any field is read, so an unchecked box blocks
			// registration even when every field is filled.
			if(!privacy_agreement_check.isChecked()){
				Toast.makeText(this, "请阅读并勾选隐私协议",Toast.LENGTH_SHORT).show();
				return;
			}
			String phone = phone_edit.getText().toString();
			String pwd = pwd_edit.getText().toString();
			String code = code_edit.getText().toString();
			String referee = referee_edit.getText().toString();
			// The referee field may be empty; phone, password and code may not.
			if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd)|| StringUtils.isEmpty(code)) {
				CommonUtils.showToast(this, "请输入信息后提交!");
				return;
			}
			// Only the password length is checked on the client; for example, a 5-character
			// password is rejected here and never sent.
			if (pwd.length()<6) {
				CommonUtils.showToast(this, "密码长度大于等于6!");
				return;
			}
			Map<String, String> param = new HashMap<String, String>();
			param.put("enews", "register");
			param.put("username", phone);
			param.put("password", pwd);
			param.put("code", code);
			// The referee is sent only when it is non-empty and differs from the phone number;
			// otherwise the "recommender" key is left out.
			if(!StringUtils.isEmpty(referee)){
				if(referee.equals(phone)){
					CommonUtils.showToast(this, "推荐号不能与账号号相同");
					return;
				}else{
					param.put("recommender", referee);
				}
			}

			// Device id and app key identify the client to the server on every request in this
			// class.
			CommonUtils util = new CommonUtils(this);
			param.put("udid", util.getUdId());
			param.put("appkey", util.getAppKey());
			
			// When third-party data is present, all six binding fields are added, so the new
			// account is linked to that login.
			if (third != null) {
				param.put("apptype", third.getApptype());
				param.put("bindkey", third.getBindkey());
				param.put("headimgurl", third.getHeadimgurl());
				param.put("nickname", third.getNickname());
				param.put("openid", third.getOpenid());
				param.put("tobind", third.getTobind());
			}

			NetUtils.getInstance(RegisterActivity.this);
			NetUtils.doAction(param, new Subscriber<LoginMode>() {
				@Override
				public void onCompleted() {
					ld.dismiss();
				}

				@Override
				public void onError(Throwable e) {
					ld.dismiss();
					CommonUtils.showToast(RegisterActivity.this, "注册失败，请稍后再试");
				}

				// State 0 means the registration succeeded; the login that follows reuses the
				// typed phone and password. Any other state shows the server's message and keeps
				// the form open.
				@Override
				public void onNext(LoginMode mode) {
					if (mode.getState() == 0) {
						setLogin();
					} else {
						CommonUtils.showToast(RegisterActivity.this, mode.getMessage());
					}
				}

				// The loading dialog opens when the subscription starts and is closed in both
				// onCompleted and onError.
				@Override
				public void onStart() {
					super.onStart();
					ld.show();
				}
			});
		} else if (v.getId() == send_code.getId()) {
			// This check duplicates the one inside sendCode, so an empty phone number only shows
			// the toast and sends no request.
			if (StringUtils.isEmpty(phone_edit.getText().toString())) {
				CommonUtils.showToast(RegisterActivity.this, "手机号码不能为空!");
			} else {
				sendCode("");
			}
		}else if(v.getId() == R.id.privacy_agreement_view){
			Intent intent = new Intent(this, BaseWebActivity.class);
			BaseDataMode bdm = new BaseDataMode();
			bdm.setTitleurl("https://www.company.example/privacy/privacy.html");
			intent.putExtra("data", bdm);
			startActivity(intent);
		}
	}

	/**
	 * The sessionid value is sent as given; this class only ever passes an empty string.
	 */
	private void sendCode(String sessionid) {
		String phone = phone_edit.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			CommonUtils.showToast(RegisterActivity.this, "手机号码不能为空!");
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		CommonUtils util = new CommonUtils(this);
		param.put("phone", phone);
		param.put("sessionid", sessionid);
		param.put("appkey", util.getAppKey());
		param.put("udid", util.getUdId());
		NetUtils.getInstance(RegisterActivity.this);
		NetUtils.sendCode(param, new Subscriber<CodesMode>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				LogUtils.getInstace().showEorrLog(e.toString());
			}

			@Override
			public void onNext(CodesMode mode) {
				LogUtils.getInstace().showEorrLog(mode.toString());
				CommonUtils.showToast(RegisterActivity.this, mode.getMessage());
				// The button is disabled only after the server reports success, so a failed send
				// can be retried at once.
				if (mode.getState() == 0) {
					send_code.setEnabled(false);
					runnable = new Runnable() {
						@Override
						public void run() {
							// Each tick runs one second after the previous one: 60 becomes 59 and
							// shows "59秒", and so on. At 0 the label and button are restored and
							// the counter is reset instead of re-posting.
							code_time--;
							if (code_time == 0) {
								send_code.setEnabled(true);
								send_code.setText("获取验证码");
								send_code.setEnabled(true);
								code_time = 60;
							} else {
								send_code.setText(code_time + "秒");
								handler.postDelayed(runnable, 1000);
							}
						}
					};
					handler.postDelayed(runnable, 1000);
				}

			}
		});
	}
	
	/**
	 * Logs in right after registration, reading the phone and password again from the form.
	 */
	private void setLogin() {
		String phone = phone_edit.getText().toString();
		String pwd = pwd_edit.getText().toString();
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd)) {
			CommonUtils.showToast(this, "请输入信息后提交!");
			return;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("enews", "login");
		param.put("username", phone);
		param.put("password", pwd);
		// Session lifetime in seconds: 60*60*24*365*10 = 315,360,000, which is ten 365-day years
		// and fits in an int.
		param.put("lifetime", 60*60*24*365*10+"");
		if (third != null) {
			param.put("apptype", third.getApptype());
			param.put("bindkey", third.getBindkey());
			param.put("headimgurl", third.getHeadimgurl());
			param.put("nickname", third.getNickname());
			param.put("openid", third.getOpenid());
			param.put("tobind", third.getTobind());
		}

		NetUtils.getInstance(RegisterActivity.this);
		NetUtils.doAction(param, new Subscriber<LoginMode>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				LogUtils.getInstace().showEorrLog("失败 loginMode" + e.toString());

			}

			@Override
			public void onNext(LoginMode mode) {
				LogUtils.getInstace().showEorrLog("登录 loginMode" + mode.toString());
				// On success it records the analytics sign-in with the user id, stores the user
				// info in the application, and then loads subscriptions, which opens the main
				// screen.
				if (mode.getState() == 0) {
					MobclickAgent.onEvent(RegisterActivity.this, "login");
					MobclickAgent.onProfileSignIn("cqcb", mode.getUserid());
					application.saveUserInfo(mode);
					loadFollowedList();
				} else {
					// On a failed login the message is shown and the screen is closed, so the user
					// does not stay on the registration form.
					CommonUtils.showToast(RegisterActivity.this, mode.getMessage());
					RegisterActivity.this.finish();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}
    /**
     * Fetches the signed-in user's subscriptions. Every callback ends by finishing this activity,
     * so the screen closes whether the request succeeds or fails.
     */
    private void loadFollowedList(){
		CommonUtils util = new CommonUtils(this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("udid", util.getUdId());
		param.put("appkey", util.getAppKey());
		param.put("enews", "getuserdyh");
		NetUtils.getInstance(RegisterActivity.this);
		NetUtils.getUserSubcription(param, new Subscriber<UserFollowListMode>() {
			@Override
			public void onCompleted() {
				finish();
			}

			@Override
			public void onError(Throwable e) {
				finish();
			}

			@Override
			public void onNext(UserFollowListMode mode) {
				LogUtils.getInstace().showEorrLog("订阅id"+mode.toString());
				// A type of "1" or a null list clears the cached subscription list; otherwise the
				// list replaces the cached copy.
				if ("1".equals(mode.getType()) || mode ==null || mode.getSubscriptionList() == null){
					application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
				}else{
					application.saveObject((Serializable) mode.getSubscriptionList(), AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
				}

				// MainActivity is opened only when the subscription response arrives; on error the
				// activity just finishes.
				Intent intent=new Intent(RegisterActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
