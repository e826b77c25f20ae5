/*
 * The settings screen offers profile and password entries, a font size choice and logout. onCreate
 * opens the app-config preferences before setControls, because setControls reads the saved font
 * size. setControls also finds the toolbar that onCreate configures afterward. The font size is
 * stored as 1, 2 or 3 under SP_KEY_FONTSIZE and shown as the label at that value minus one. Logout
 * sends an exit request with a loading overlay. Its reply clears cookies, the cached subscription
 * list and the user info, then opens LoginActivity.
 */
package com.eldatix.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.WebLoadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 个人中心设置页面
 * 设置界面
 */

public class MySettingActivity extends BaseAcitvity implements View.OnClickListener {
    public Toolbar toolbar;
    private RelativeLayout my_seting;
    private LinearLayout my_data_linear, my_safe_linear, font_linear;
    private Button login_out_btn;
    private TextView font_text, toobar_title;
    private String alias;
    private SharedPreferences sp;
    /**
     * These are the labels for the stored font values 1, 2 and 3, in that order, so label index i
     * matches stored value i+1.
     */
    final String[] stringItems = {"小", "中", "大"};


    private WebLoadingLayout webLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_seting);
        sp = getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_APPEND);
        // This must run before the toolbar lines below, because toobar_title and toolbar are
        // assigned inside it.
        setControls();
        toobar_title.setText("设置");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation starts MainActivity and then closes this screen, rather than
                // only closing it.
                Intent intent = new Intent(MySettingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setControls() {
        my_seting = (RelativeLayout) findViewById(R.id.my_seting);
        my_data_linear = (LinearLayout) findViewById(R.id.my_data_linear);
        my_safe_linear = (LinearLayout) findViewById(R.id.my_safe_linear);
        login_out_btn = (Button) findViewById(R.id.login_out_btn);
        font_linear = (LinearLayout) findViewById(R.id.font_linear);
        font_text = (TextView) findViewById(R.id.font_text);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        my_data_linear.setOnClickListener(this);
        login_out_btn.setOnClickListener(this);
        my_safe_linear.setOnClickListener(this);
        font_linear.setOnClickListener(this);
        //动态加载字体
        font_text.setText(stringItems[sp.getInt(AppConfig.SP_KEY_FONTSIZE, 2) - 1]);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //建立预处理loading 布局
        webLoadingLayout = new WebLoadingLayout(this);
        webLoadingLayout.hide();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        webLoadingLayout.setLayoutParams(params);
        my_seting.addView(webLoadingLayout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == my_data_linear.getId()) {
            startActivity(new Intent(this, MyDataActivity.class));
        } else if (v.getId() == my_safe_linear.getId()) {
            startActivity(new Intent(this, UpdatePwdActivity.class));
        } else if (v.getId() == font_linear.getId()) {
            // Maps the dialog position to the stored value: position 0 saves 1, and position 2
            // saves 3.
            final int[] intItems = {1, 2, 3};
            final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
            dialog.title("设置字体大小").titleTextSize_SP(14.5f).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label updates right away, and the saved value is read again the next
                    // time setControls runs.
                    font_text.setText(stringItems[position]);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(AppConfig.SP_KEY_FONTSIZE, intItems[position]);
                    // commit writes synchronously on this thread before the dialog closes.
                    editor.commit();
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == login_out_btn.getId()) {
            Map<String, String> parmas = new HashMap<String, String>();
            // enews=exit is the request parameter for logging out, sent through the same
            // NetUtils.doAction call used for other actions.
            parmas.put("enews", "exit");
            webLoadingLayout.show();
            NetUtils.getInstance(this);
            NetUtils.doAction(parmas, new Subscriber<LoginMode>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    webLoadingLayout.hide();
                    CommonUtils.showToast(MySettingActivity.this, "退出失败，请稍后再试");
                }

                @Override
                public void onNext(LoginMode base) {
                    // onNext does not check the response state, so any reply that arrives logs the
                    // user out on this device.
                    MobclickAgent.onProfileSignOff();
                    CommonUtils.showToast(MySettingActivity.this, base.getMessage());
                    // createInstance must be called before CookieSyncManager.getInstance. The
                    // WebView cookies are removed first and then synced.
                    CookieSyncManager.createInstance(MySettingActivity.this);
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    application.clearUserInfo();
                    webLoadingLayout.hide();
                    Intent intent = new Intent();
                    intent.setClass(MySettingActivity.this, LoginActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task, the
                    // activities above it are closed. This screen is then finished explicitly.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }

    }
}
