/*
 * Resets a password by phone number. The user first requests a verification code, then submits
 * phone, new password and code. Both requests go through NetUtils with Rx subscribers, and a
 * response state of 0 counts as success. For the reset, success ends the activity; for the code
 * request, it starts a 60-second countdown on the send button. The countdown is a Runnable that
 * re-posts itself on handler every second, sharing code_time, until the count reaches 0 and the
 * button is enabled again.
 */
package com.eldatix.app.ui.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.StringUtils;
import com.eldatix.app.widget.MyLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ForgetPwdActivity extends BaseAcitvity implements View.OnClickListener {

    private EditText pwd_edit, phone_edit, code_edit;
    private TextView send_code, toobar_title;
    private Button enter_btn;
    /**
     * Seconds left in the resend countdown; set back to 60 when it reaches 0.
     */
    private int code_time = 60;
    /**
     * Created when the activity is constructed, so the posted countdown runs on the main thread
     * and may change views.
     */
    private Handler handler = new Handler();
    private Toolbar toolbar;
    private Runnable runnable;
    private MyLoadingDialog ld;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd);
        // Shown while the code request runs and dismissed in either completion path.
        ld = new MyLoadingDialog(this);
        setControls();
        setToolBar();

    }

    private void setToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        toobar_title.setText("忘记密码");

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setControls() {
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        pwd_edit = (EditText) findViewById(R.id.pwd_edit);
        send_code = (TextView) findViewById(R.id.send_code);
        enter_btn = (Button) findViewById(R.id.enter_btn);
        code_edit = (EditText) findViewById(R.id.code_edit);

        enter_btn.setOnClickListener(this);
        send_code.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == enter_btn.getId()) {

            String phone = phone_edit.getText().toString();
            String pwd = pwd_edit.getText().toString();
            String code = code_edit.getText().toString();
            // All three fields must be non-empty and the password at least 6 characters: "12345"
            // is rejected and "123456" passes.
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd) || StringUtils.isEmpty(code)) {
                CommonUtils.showToast(ForgetPwdActivity.this, "请输入信息后提交!");
                return;
            }

            if (pwd.length() < 6) {
                CommonUtils.showToast(ForgetPwdActivity.this, "密码长度大于等于6!");
                return;
            }

            // The "enews" value selects the server action; the phone number is sent as the
            // username.
            Map<String, String> map = new HashMap<>();
            map.put("enews", "getpassword");
            map.put("username", phone);
            map.put("password", pwd);
            map.put("code", code);


            NetUtils.getInstance(ForgetPwdActivity.this);

            NetUtils.forgetPWD(map, new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.showToast(ForgetPwdActivity.this, "重置失败，请稍后再试");
                }

                @Override
                public void onNext(BaseResponse response) {
                    CommonUtils.showToast(ForgetPwdActivity.this, response.getMessage());
                    // The server message is shown in every case, but only state 0 closes the
                    // screen.
                    if (response.getState() == 0) {
                        finish();
                    }

                }
            });
        } else if (v.getId() == send_code.getId()) {

            // The phone number is checked here and again inside sendCode.
            if (StringUtils.isEmpty(phone_edit.getText().toString())) {
                CommonUtils.showToast(ForgetPwdActivity.this, "手机号码不能为空!");
                return;
            }


            sendCode("");

        }

    }

    private void sendCode(String sessionId) {

        final String phone = phone_edit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            CommonUtils.showToast(ForgetPwdActivity.this, "手机号码不能为空!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        CommonUtils commonUtils = new CommonUtils(this);

        map.put("phone", phone);
        map.put("sessionid", sessionId);
        // App key and device id come from CommonUtils and are sent with the phone number.
        map.put("appkey", commonUtils.getAppKey());
        map.put("udid", commonUtils.getUdId());
        ld.show();


        NetUtils.getInstance(this);

        NetUtils.forgetPWDCode(map, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                ld.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                ld.dismiss();
            }

            @Override
            public void onNext(BaseResponse response) {
                CommonUtils.showToast(ForgetPwdActivity.this, response.getMessage());
                if (response.getState() == 0) {
                    // Disabling the button keeps further taps from sending new requests while the
                    // countdown runs.
                    send_code.setEnabled(false);

                    // Each tick decrements first. Starting at 60, the button shows 59 down to 1
                    // second. When the count reaches 0, the button is re-enabled, its label
                    // restored and code_time reset to 60, and the runnable stops without
                    // re-posting.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            code_time--;
                            if (code_time == 0) {
                                send_code.setEnabled(true);
                                send_code.setText("获取验证码");
                                send_code.setEnabled(true);
                                code_time = 60;
                                return;
                            } else {
                                send_code.setText(code_time + "秒");
                            }
                            handler.postDelayed(this, 1000);
                        }
                    };

                    // The first tick comes one second later, so the label is unchanged until then.
                    handler.postDelayed(runnable, 1000);

                }

            }
        });
    }
}
