/*
 * Lets a user sign in either with a username and password or through a third-party OAuth platform.
 * On success it stores the user and fetches their subscription list before opening the main
 * screen. Password login posts an 'enews=login' request through NetUtils. When the activity was
 * started with a 'third' extra, the ThirdLogin fields are added so the same request also binds
 * that platform account. Third-party login runs through the share SDK in two steps, authorization
 * and then profile fetch, followed by a 'validated' request asking the server whether the platform
 * account is bound. The thirdLogin and media fields carry state between these asynchronous
 * callbacks.
 */
package com.eldatix.app.ui.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class LoginActivity extends BaseAcitvity implements View.OnClickListener {
    private SharedPreferences login_sp;
    private SharedPreferences.Editor login_editor;
    private EditText phone_edit, pwd_edit;
    private Button login_btn, login_btn_reg;
    private TextView register_text, forget_pwd_text;
    private MyLoadingDialog mld;
    private TextView login_tv_goout;
    private LinearLayout weixin_linear, qq_linear, sina_linear, third_linear;
    private UmThirdAuthLisenter umThirdAuthLisenter;
    /**
     * Third-party account data. It is read from the 'third' extra in onCreate and replaced by a
     * new object on each profile fetch. When non-null, login_btn adds its fields to the login
     * request and setDialog forwards it to the next screen.
     */
    private ThirdLogin thirdLogin;
    public Toolbar toolbar;
    /**
     * Platform label set during the profile fetch and later passed to the analytics sign-in once
     * the server reports the account is bound.
     */
    public String media;
    private ActionSheetDialog dialog;
    /**
     * Action sheet options for setDialog: position 0 leads back to a login screen and position 1
     * to registration.
     */
    private String[] stringItems = {"我是注册会员", "我是非注册会员"};
    private TextView toobar_title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        login_sp = getSharedPreferences(AppConfig.SP_FILE_USERINFO, MODE_PRIVATE);
        // Must run before the title and toolbar calls below, because it is what assigns
        // toobar_title and toolbar from the layout.
        setControls();
        mld = new MyLoadingDialog(this);
        umThirdAuthLisenter = new UmThirdAuthLisenter();
        // Null unless this screen was opened from setDialog for an unbound platform account.
        thirdLogin = (ThirdLogin) getIntent().getSerializableExtra("third");
        toobar_title.setText("登录");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Asks the server whether the browse-without-login entry should be shown; the answer
        // toggles login_tv_goout asynchronously.
        setLookOut();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 控件加载
     */
    private void setControls() {
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        pwd_edit = (EditText) findViewById(R.id.pwd_edit);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn_reg = (Button) findViewById(R.id.login_btn_reg);
        forget_pwd_text = (TextView) findViewById(R.id.forget_pwd);
        register_text = (TextView) findViewById(R.id.register);
        login_tv_goout = (TextView) findViewById(R.id.login_tv_goout);
        weixin_linear = (LinearLayout) findViewById(R.id.weixin_linear);
        qq_linear = (LinearLayout) findViewById(R.id.qq_linear);
        sina_linear = (LinearLayout) findViewById(R.id.sina_linear);
        third_linear = (LinearLayout) findViewById(R.id.third_linear);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        weixin_linear.setOnClickListener(this);
        qq_linear.setOnClickListener(this);
        sina_linear.setOnClickListener(this);
        login_tv_goout.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        register_text.setOnClickListener(this);
        login_btn_reg.setOnClickListener(this);
        forget_pwd_text.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);


    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view click. The WEIXIN and SINA rows start OAuth with the
        // shared listener, the QQ row only shows a toast, and the remaining views submit the login
        // or open another screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.weixin_linear://微信登录
                // The authorization result returns through onActivityResult, which hands it to
                // UMShareAPI and from there to umThirdAuthLisenter.
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, umThirdAuthLisenter);
                break;
            case R.id.sina_linear:
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, umThirdAuthLisenter);

                break;
            case R.id.qq_linear:
                CommonUtils.showToast(this, "QQ登录正在维护，请先使用其他登录入口");

                break;
            case R.id.forget_pwd:

                intent.setClass(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn:
                String username = phone_edit.getText().toString();
                String password = pwd_edit.getText().toString();
                // If either field is empty, this stops with a toast and sends no request.
                if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
                    CommonUtils.showToast(LoginActivity.this, "请输入信息后提交!");
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("enews", "login");
                map.put("username", username);
                map.put("password", password);
                map.put("lifetime", "315360000");
                // Non-null only when this activity was started with the 'third' extra. The
                // password login then also carries the platform identity and tobind set to '1' by
                // the auth listener, so the server can link the two accounts.
                if (thirdLogin != null) {
                    map.put("apptype", thirdLogin.getApptype());
                    map.put("bindkey", thirdLogin.getBindkey());
                    map.put("headimgurl", thirdLogin.getHeadimgurl());
                    map.put("nickname", thirdLogin.getNickname());
                    map.put("openid", thirdLogin.getOpenid());
                    map.put("tobind", thirdLogin.getTobind());
                }


                // An instance is obtained before the static NetUtils call, the same pattern used
                // before every NetUtils request in this file.
                NetUtils.getInstance(LoginActivity.this);
                NetUtils.doAction(map, new Subscriber<LoginMode>() {


                    @Override
                    public void onCompleted() {
                        mld.dismiss();
                    }

                    @Override
                    public void onStart() {
                        // The loading dialog shown here is dismissed by either onCompleted or
                        // onError.
                        mld.show();
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mld.dismiss();
                        LogUtils.getInstace().showEorrLog("失败 loginMode" + e.toString());

                    }

                    @Override
                    public void onNext(LoginMode mode) {
                        LogUtils.getInstace().showEorrLog("登录 loginMode" + mode.toString());
                        // State 0 is success: analytics records the sign-in, the user is saved in
                        // the application, and loadFollowedList later closes this screen. Any
                        // other state shows the server message and leaves the form open.
                        if (mode.getState() == 0) {
                            MobclickAgent.onEvent(LoginActivity.this, "login");
                            MobclickAgent.onProfileSignIn("cqcb", mode.getUserid());
                            application.saveUserInfo(mode);
                            loadFollowedList();
                        } else {
                            CommonUtils.showToast(LoginActivity.this, mode.getMessage());
                        }
                    }
                });


                break;
            case R.id.register:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn_reg:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_tv_goout:
                // 随便看看
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                // Finishing here means Back from MainActivity does not return to the login form.
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * 查询用户的关注列表
     */
    private void loadFollowedList() {
        // Requests the signed-in user's subscriptions using the device udid and appkey. It then
        // caches or clears them under SP_KEY_SUBSCRIPTION_USER_LIST and opens MainActivity. Both
        // onCompleted and onError finish this activity, so the screen closes even when the request
        // fails.
        CommonUtils utils = new CommonUtils(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("udid", utils.getUdId());
        map.put("appkey", utils.getAppKey());
        map.put("enews", "getuserdyh");
        NetUtils.getInstance(this);
        NetUtils.getUserSubcription(map, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {
                finish();
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onNext(UserFollowListMode userFollowListMode) {
                LogUtils.getInstace().showEorrLog("订阅id" + userFollowListMode.toString());

                // A type of '1' or a missing list clears the cached entry rather than leaving an
                // earlier value in the cache.
                if ("1".equals(userFollowListMode.getType()) || userFollowListMode == null || userFollowListMode.getSubscriptionList() == null) {
                    application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                } else {
                    // The cast requires the list object returned by getSubscriptionList to be
                    // Serializable for saveObject.
                    application.saveObject((Serializable) userFollowListMode.getSubscriptionList(),
                            AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                }
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void setDialog() {
        // Shows the unbound-account sheet built from stringItems. Position 0 opens a new
        // LoginActivity with the 'third' extra, so that screen's password login binds the platform
        // account. Any other position opens RegisterActivity with the same extra. In both cases
        // this activity stays open underneath.
        dialog = new ActionSheetDialog(LoginActivity.this, stringItems, null);
        dialog.title("账号未绑定，请选择以下操作").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {

                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    intent.putExtra("third", thirdLogin);

                    startActivity(intent);
                    dialog.dismiss();
                    CommonUtils.showToast(LoginActivity.this, "请登陆已有账号");
                } else {

                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    intent.putExtra("third", thirdLogin);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the platform's result to UMShareAPI, which reports the outcome of doOauthVerify
        // to umThirdAuthLisenter.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches a display flag from the server and shows login_tv_goout when the result's string
     * contains '1' at an index above 0; otherwise it hides the view. For example, a result
     * printing as '{1}' gives index 1 and shows it, while a result of just '1' gives index 0 and
     * hides it. Errors are only logged, leaving the view as the layout set it.
     */
    private void setLookOut() {
        NetUtils.getInstance(this);
        NetUtils.controlShow(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                LogUtils.getInstace().showEorrLog("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog(e.toString() + "onError");
            }

            @Override
            public void onNext(Object result) {

                if (result.toString().indexOf("1") > 0) {
                    login_tv_goout.setVisibility(View.VISIBLE);
                } else {
                    login_tv_goout.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Handles the first OAuth step. On success it fetches the platform profile, builds both the
     * 'validated' request map and a new ThirdLogin from the token data and profile info, and then
     * acts on the server's bind state. A QQ branch exists here, although the QQ row only shows a
     * toast.
     */
    class UmThirdAuthLisenter implements UMAuthListener {


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            CommonUtils.showToast(LoginActivity.this, "授权完成,正在获取账号信息..");
            LogUtils.getInstace().showEorrLog(data.keySet().toString());
            // data is the authorization result, holding access_token plus uid or openid depending
            // on the platform. It is captured for use inside the profile callback.
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                    // A new ThirdLogin replaces any earlier one, so fields from a previous attempt
                    // on another platform are not carried over.
                    thirdLogin = new ThirdLogin();
                    // Only action value 2 with a non-null info map continues. Otherwise thirdLogin
                    // stays empty and no request is sent.
                    if (action == 2 && info != null) {

                        Map<String, String> map = new HashMap<String, String>();
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            media = "微信";
                            map.put("enews", "validated");
                            map.put("apptype", "wxsession");
                            // For WEIXIN the bind key is the authorization access_token, while the
                            // openid sent is the profile's unionid.
                            map.put("bindkey", data.get("access_token"));

                            thirdLogin.setBindkey(data.get("access_token"));
                            thirdLogin.setApptype("wxsession");
                            thirdLogin.setTobind("1");

                            // Only profile_image_url, screen_name and unionid are copied; any key
                            // that is absent simply leaves that field unset.
                            for (String key : info.keySet()) {
                                if (key.equals("profile_image_url")) {
                                    map.put("headimgurl", info.get(key).toString());
                                    thirdLogin.setHeadimgurl(info.get(key).toString());
                                }
                                if (key.equals("screen_name")) {
                                    map.put("nickname", info.get(key).toString());
                                    thirdLogin.setNickname(info.get(key).toString());
                                }
                                if (key.equals("unionid")) {
                                    Log.e("unionid", info.get(key).toString());
                                    map.put("openid", info.get(key).toString());
                                    thirdLogin.setOpenid(info.get(key).toString());
                                }


                            }
                        } else if (platform == SHARE_MEDIA.SINA) {
                            media = "新浪";
                            map.put("enews", "validated");
                            map.put("apptype", "sina");
                            map.put("bindkey", data.get("access_token"));
                            // For SINA the openid comes from the authorization uid, not from the
                            // profile.
                            map.put("openid", data.get("uid"));


                            thirdLogin.setApptype("sina");
                            thirdLogin.setTobind("1");
                            thirdLogin.setBindkey(data.get("access_token"));

                            thirdLogin.setOpenid(data.get("uid"));
                            for (String key : info.keySet()) {
                                Log.e("新浪", info.get(key) + "    " + info.get(key).toString());

                                if (key.equals("profile_image_url")) {
                                    map.put("headimgurl", info.get(key).toString());
                                    thirdLogin.setHeadimgurl(info.get(key).toString());
                                }
                                if (key.equals("screen_name")) {
                                    map.put("nickname", info.get(key).toString());
                                    thirdLogin.setNickname(info.get(key).toString());
                                }

                            }
                        } else if (platform == SHARE_MEDIA.QQ) {
                            media = "qq";
                            map.put("enews", "validated");
                            map.put("apptype", "qq");
                            map.put("bindkey", data.get("access_token"));
                            // For QQ both the bind key and the openid come from the authorization
                            // data.
                            map.put("openid", data.get("openid"));

                            thirdLogin.setApptype("qq");
                            thirdLogin.setBindkey(data.get("access_token"));
                            thirdLogin.setOpenid(data.get("openid"));
                            thirdLogin.setTobind("1");
                            for (String key : info.keySet()) {
                                Log.e("QQ", info.get(key) + "    " + info.get(key).toString());

                                if (key.equals("profile_image_url")) {
                                    map.put("headimgurl", info.get(key).toString());
                                    thirdLogin.setHeadimgurl(info.get(key).toString());
                                }
                                if (key.equals("screen_name")) {
                                    map.put("nickname", info.get(key).toString());
                                    thirdLogin.setNickname(info.get(key).toString());
                                }

                            }
                        }


                        // The map built above is sent to ask whether this platform account is
                        // already bound; the response state chooses between the bind dialog,
                        // sign-in and an error toast.
                        NetUtils.getInstance(LoginActivity.this);
                        NetUtils.isBindToShangyou(map, new Subscriber<LoginMode>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.getInstace().showEorrLog("判断在环保宝是否绑定--->e" + e.toString());
                            }

                            @Override
                            public void onNext(LoginMode mode) {
                                LogUtils.getInstace().showEorrLog("判断在环保宝是否绑定--->loginMode" + mode.toString());
                                if (mode.getState() == 1) {//1未绑定 0绑定成功 其他值取message中的消息内容
                                    // The user can then either bind to an existing account through
                                    // a new login screen or register.
                                    setDialog();
                                } else if (mode.getState() == 0) {
                                    // Same success path as password login: the user is saved and
                                    // loadFollowedList runs, while this activity is finished right
                                    // away.
                                    application.saveUserInfo(mode);
                                    loadFollowedList();
                                    MobclickAgent.onProfileSignIn(media, mode.getUserid());
                                    CommonUtils.showToast(LoginActivity.this, "登录成功！");
                                    finish();

                                } else {
                                    CommonUtils.showToast(LoginActivity.this, mode.getMessage());
                                }


                            }
                        });
                    }


                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    // Shows the throwable's message from the failed profile fetch as a toast.
                    CommonUtils.showToast(LoginActivity.this, t.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    CommonUtils.showToast(LoginActivity.this, "获取信息失败");
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CommonUtils.showToast(LoginActivity.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            CommonUtils.showToast(LoginActivity.this, "授权取消");
        }

    }
}
