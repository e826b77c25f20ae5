/*
 * Lets the user edit nickname, sex and head image. It reads the current values from the user-info
 * SharedPreferences and sends the changes to the server. onCreate opens the preferences before
 * setControls, because setControls reads them, and setControls runs before setToolBar, because
 * setToolBar writes into the title view that setControls looks up. Tapping the head image opens
 * HeadImageActivity for a result, and a returned URL is kept in userpic and shown at once. Saving
 * sends nickname, sex and either the new or the stored picture; a reply with state 0 is stored as
 * user info and the screen closes.
 */
package com.eldatix.app.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.StringUtils;
import com.eldatix.app.widget.MyLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 *
 * 个人信息修改类
 *
 */
public class MyDataActivity extends BaseAcitvity implements View.OnClickListener {
    private ImageView user_head_img;
    private EditText nicename;
    private TextView sex;
    private SharedPreferences sp;
    private Button update_data_btn;
    private TextView toobar_title;
    public Toolbar toolbar;
    /**
     * URL returned by HeadImageActivity. It stays empty until an OK result arrives, and while it
     * is empty the save request reuses the stored picture.
     */
    private String userpic = "";
    /**
     * Loading dialog: shown when the save subscription starts, dismissed on completion or error.
     */
    private MyLoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_data);
        // Must be assigned before setControls, which fills the views from these preferences.
        sp = getSharedPreferences(AppConfig.SP_FILE_USERINFO,
                Context.MODE_APPEND);
        setControls();
        setToolBar();
    }

    /**
     * 设置ToolBar
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // toobar_title is looked up in setControls, so this method has to run after it.
        toobar_title.setText("个人信息");
        // Clears the Toolbar's own title so only the custom title view shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDataActivity.this.finish();
            }
        });
    }

    /**
     * 加载View
     */
    private void setControls() {
        ld = new MyLoadingDialog(this);
        user_head_img = (ImageView) findViewById(R.id.user_head_img);
        nicename = (EditText) findViewById(R.id.nicename);
        sex = (TextView) findViewById(R.id.sex);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        update_data_btn = (Button) findViewById(R.id.update_data_btn);
        user_head_img.setOnClickListener(this);
        update_data_btn.setOnClickListener(this);
        sex.setOnClickListener(this);
        LogUtils.getInstace().showEorrLog(" 头像 "+CommonUtils.getHeadimageURL(sp.getString(AppConfig.SP_FILE_USERINFO_USERPIC, "")));

        // The stored picture value goes through getHeadimageURL before loading; dontAnimate turns
        // off Glide's transition when the image appears.
        Glide.with(this).load(CommonUtils.getHeadimageURL(sp.getString(
                AppConfig.SP_FILE_USERINFO_USERPIC, ""))).apply(GlideConfig.getUserPicCenterCropOptions()
                .dontAnimate()).into(user_head_img);
        nicename.setText(sp.getString(
                AppConfig.SP_FILE_USERINFO_NICKNAME, ""));
        // With no stored value the text falls back to "男", the first option the picker offers.
        sex.setText(sp.getString(
                AppConfig.SP_FILE_USERINFO_USER_SEX, "男"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == user_head_img.getId()) {
            // onActivityResult only checks the result code, so request code 1 is never compared.
            startActivityForResult(new Intent(this, HeadImageActivity.class), 1);
        } else if (v.getId() == sex.getId()) {
            final String[] stringItems = {"男", "女"};
            final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
            dialog.title("选择性别").titleTextSize_SP(14.5f).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {

                @Override
                public void onOperItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    // position indexes stringItems, so the label is always one of the two listed
                    // options.
                    sex.setText(stringItems[position]);
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == update_data_btn.getId()) {
            String name = nicename.getText().toString();
            // An empty nickname stops here, with a toast and no request.
            if (StringUtils.isEmpty(name)) {
                CommonUtils.showToast(this, "请输入昵称!");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("enews", "setprofile");
            params.put("nickname", name);
            // olduserpic always carries the stored picture. For example, after choosing a new
            // image, olduserpic is the stored value and userpic is the URL from HeadImageActivity.
            params.put("olduserpic", sp.getString(AppConfig.SP_FILE_USERINFO_USERPIC, ""));
            params.put("sex",sex.getText().toString());
            if (userpic.equals("")) {
                params.put("userpic", sp.getString(AppConfig.SP_FILE_USERINFO_USERPIC, ""));
            } else {
                params.put("userpic", userpic);
            }
            // Called only for its effect; the returned instance is not used before the static
            // modifyInfo call.
            NetUtils.getInstance(this);
            NetUtils.modifyInfo(params, new Subscriber<LoginMode>() {
                @Override
                public void onCompleted() {
                    ld.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    ld.show();
                }

                @Override
                public void onNext(LoginMode loginMode) {
                    CommonUtils.showToast(MyDataActivity.this, loginMode.getMessage());
                    // Only state 0 saves the reply through application.saveUserInfo and closes the
                    // screen. Any other state just shows the server message and leaves the form
                    // open for another try.
                    if (loginMode.getState() == 0) {
                        application.saveUserInfo(loginMode);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Dismissed here as well, since onCompleted is not called after an error.
                    ld.dismiss();
                    CommonUtils.showToast(MyDataActivity.this, "修改失败，请稍后再试");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("---->");
        // A cancelled picker leaves userpic and the shown image unchanged.
        if (resultCode == Activity.RESULT_OK) {
            userpic = data.getStringExtra("new_url");
            Glide.with(this).load(userpic).apply(GlideConfig.getUserPicCenterCropOptions()
                    .dontAnimate()).into(user_head_img);
        }
    }

}
