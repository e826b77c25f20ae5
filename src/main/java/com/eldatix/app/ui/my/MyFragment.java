/*
 * Shows the "my" tab: the avatar, name, points and credit, plus rows that open other screens, web
 * pages, a cache cleaner and a QR dialog. loaddata reads the login flag and profile from the
 * user-info SharedPreferences in both onCreateView and onResume. When the user is logged in, it
 * also requests points from the server, and a reply with state -2 clears the flag and resets the
 * view to the logged-out look. onClick dispatches by view id and checks the stored login flag
 * before most personal entries. When the user is logged out, those entries show a login dialog or
 * LoginActivity instead.
 */
package com.eldatix.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.ScoreMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.baoliao.MyBaoliaoActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.DataCleanManager;
import com.eldatix.app.utils.FileUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.StringUtils;
import com.eldatix.app.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 我的fragment
 */

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private View rootview;
    private CircleImageView user_head_img;
    private TextView city;
    private TextView tvweather;
    private TextView user_name;
    private TextView tvFen;
    private TextView tvCredit;
    private LinearLayout my_collection_linear;
    private LinearLayout my_message_linear;
    private LinearLayout my_pl;
    private LinearLayout score_mall;
    private LinearLayout my_score_linear;
    private LinearLayout personal_setting;
    private LinearLayout clear_cache_linear;
    private LinearLayout aboutus_linear;
    private LinearLayout version_linear;
    private TextView oldversion;
    private TextView newversion;
    /**
     * Assigned in onCreateView; loaddata and every login check in onClick read it.
     */
    private SharedPreferences userinfo_sp;
    private SharedPreferences.Editor userinfo_editor;
    private ImageView back;
    private boolean ismyFragmentHide = true;
    private LinearLayout linear_userfen;
    private ImageView img_qr;
    private LinearLayout my_baoliao;
    private LinearLayout privacy_agreement_linear;
    /**
     * Built on the first clickQr call and reused afterwards.
     */
    private AlertDialog qrDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MobclickAgent.onEvent(this.getActivity(), "my");
        rootview = inflater.inflate(R.layout.my_fragment, null);
        findViews(rootview);

        // Set after the views are bound; the flag is inherited from BaseFragment.
        isPrepared = true;
        setOnClicklisetner();
        // Must be assigned before loaddata on the next lines, which reads it immediately.
        userinfo_sp = getActivity().getSharedPreferences(AppConfig.SP_FILE_USERINFO, Context.MODE_PRIVATE);
        loaddata();
        return rootview;
    }

    private void setOnClicklisetner() {

        my_collection_linear.setOnClickListener(this);
        my_message_linear.setOnClickListener(this);
        my_pl.setOnClickListener(this);
        score_mall.setOnClickListener(this);
        my_score_linear.setOnClickListener(this);
        personal_setting.setOnClickListener(this);
        clear_cache_linear.setOnClickListener(this);
        aboutus_linear.setOnClickListener(this);
        version_linear.setOnClickListener(this);
        user_head_img.setOnClickListener(this);
        user_name.setOnClickListener(this);
        back.setOnClickListener(this);
        img_qr.setOnClickListener(this);
        my_baoliao.setOnClickListener(this);
        privacy_agreement_linear.setOnClickListener(this);
    }

    private void findViews(View view) {
        linear_userfen = view.findViewById(R.id.linear_userfen);
        my_collection_linear = view.findViewById(R.id.my_collection_linear);
        my_message_linear = view.findViewById(R.id.my_message_linear);
        my_pl = view.findViewById(R.id.my_pl);
        score_mall = view.findViewById(R.id.score_mall);
        my_score_linear = view.findViewById(R.id.my_score_linear);
        personal_setting = view.findViewById(R.id.personal_setting);
        clear_cache_linear = view.findViewById(R.id.clear_cache_linear);
        aboutus_linear = view.findViewById(R.id.aboutus_linear);
        version_linear = view.findViewById(R.id.version_linear);
        user_head_img = view.findViewById(R.id.user_head_img);
        user_name = view.findViewById(R.id.user_name);
        tvFen = view.findViewById(R.id.tvFen);
        tvCredit = view.findViewById(R.id.tvCredit);
        oldversion = view.findViewById(R.id.oldversion);
        newversion = view.findViewById(R.id.newversion);
        city = view.findViewById(R.id.city);
        tvweather = view.findViewById(R.id.weather);
        back = view.findViewById(R.id.back);
        img_qr = view.findViewById(R.id.img_qr);
        my_baoliao = view.findViewById(R.id.my_baoliao);
        privacy_agreement_linear = view.findViewById(R.id.privacy_agreement_linear);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so preference changes saved while other screens were in
        // front appear when this fragment returns.
        loaddata();
        super.onResume();

    }

    private void loaddata() {
        // The stored login flag picks the branch. The server check below can switch it to false.
        if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
            linear_userfen.setVisibility(View.VISIBLE);
            // Uses the general center-crop options, unlike the edit screen's user-picture options.
            Glide.with(getActivity()).load(
                    CommonUtils.getHeadimageURL(userinfo_sp.getString(AppConfig.SP_FILE_USERINFO_USERPIC, ""))
            ).apply(GlideConfig.getCenterCropOptions()).into(user_head_img);
            // A non-empty nickname is preferred over the username.
            if (!StringUtils.isEmpty(userinfo_sp
                    .getString(AppConfig.SP_FILE_USERINFO_NICKNAME, ""))) {
                user_name.setText(userinfo_sp.getString(
                        AppConfig.SP_FILE_USERINFO_NICKNAME, ""));
            } else {
                // Without a nickname, the name shows "用户" followed by the username from its eighth
                // character on. For example, "abcdefghij" gives "用户hij".
                user_name.setText("用户" + userinfo_sp.getString(AppConfig.SP_FILE_USERINFO_USERNAME, "").substring(7));
            }

            // 加载积分
            CommonUtils commonUtils = new CommonUtils(getActivity());
            // The request carries the action name, device id and app key from a CommonUtils built
            // on the host activity.
            Map<String, String> params = new HashMap<>();
            params.put("enews", "userfen_info"); // 请求方式
            params.put("udid", commonUtils.getUdId()); // 设备id
            params.put("appkey", commonUtils.getAppKey()); // appkey
            // Called only for its effect; the return value is discarded before the static
            // loadScore call.
            NetUtils.getInstance(getActivity());
            NetUtils.loadScore(params, new Subscriber<ScoreMode>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors are only logged, so the view keeps the values read from preferences.
                    LogUtils.getInstace().showEorrLog("加载积分--->错误" + throwable.toString());
                }

                @Override
                public void onNext(ScoreMode scoreMode) {
                    LogUtils.getInstace().showEorrLog("加载积分---->" + scoreMode.toString());
                    // State 0 replaces the name with the server username and fills the points and
                    // credit.
                    if (scoreMode.getState() == 0) {
                        user_name.setText(scoreMode.getUsername());
                        tvFen.setText(scoreMode.getUserfen());
                        tvCredit.setText(scoreMode.getCredit());
                        linear_userfen.setVisibility(View.VISIBLE);
                    } else if (scoreMode.getState() == -2) {
                        userinfo_editor = userinfo_sp.edit();
                        userinfo_editor.putBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false);
                        // commit writes synchronously, so the next loaddata or onClick already
                        // sees the logged-out flag.
                        userinfo_editor.commit();
                        user_name.setText("点我登录");
                        user_head_img.setImageResource(R.mipmap.img_user_head_default);
                        linear_userfen.setVisibility(View.GONE);
                        CommonUtils.showLoginDialog(getActivity(), "");
                        ArrayList list = new ArrayList<>();
                        application.saveObject(list, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    } else {
                        // Other non-zero states also empty the subscription list, but keep the
                        // login flag and only show the server message.
                        ArrayList list = new ArrayList<>();
                        application.saveObject(list, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                        CommonUtils.showToast(getActivity(), scoreMode.getMessage());
                    }
                }
            });
        } else {
            user_name.setText("点我登录");
            user_head_img.setImageResource(R.mipmap.img_user_head_default);
            // INVISIBLE keeps the points row's space here, while the -2 branch uses GONE and
            // removes it.
            linear_userfen.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initdata() {

    }

    @Override
    public void onClick(View v) {
        // One Intent and one BaseDataMode serve every case; only the branches that start a screen
        // fill them.
        Intent intent = new Intent();
        BaseDataMode baseDataMode = new BaseDataMode();
        switch (v.getId()) {
            case R.id.my_collection_linear: // 收藏
                // Logged-out users get the login dialog rather than the target screen; the same
                // check repeats for messages, comments, points and settings.
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    intent.setClass(getActivity(),
                            MyCollectionActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showLoginDialog(getActivity(), "");
                }
                break;
            case R.id.my_message_linear: // 消息
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    intent.setClass(getActivity(),
                            MyMessageActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showLoginDialog(getActivity(), "");
                }
                break;
            case R.id.my_pl: // 评论
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    intent.setClass(getActivity(), MyPLActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showLoginDialog(getActivity(), "");
                }
                break;
            // No login check; the web screen gets the mall URL inside the BaseDataMode extra and a
            // title in "name".
            case R.id.score_mall: // 积分商城点击打开内置网页
                MobclickAgent.onEvent(this.getActivity(), "score_mall");
                intent.setClass(getContext(),BaseWebActivity.class);
                baseDataMode.setTitleurl(UrlConfig.MAILL_URL);
                intent.putExtra("data",baseDataMode);
                intent.putExtra("name","积分商城");
                startActivity(intent);
                break;
            case R.id.my_score_linear: // 个人积分
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    MobclickAgent.onEvent(this.getActivity(), "my_score");
                    intent.setClass(getActivity(), MyScoreActivity.class);
                    // Passes whatever points text is currently shown, as last set by loaddata,
                    // rather than fetching it again.
                    intent.putExtra("USER_SCORE", tvFen.getText().toString());
                    startActivity(intent);
                } else {
                    CommonUtils.showLoginDialog(getActivity(), "");
                }
                break;
            case R.id.personal_setting: // 个人设置
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    intent.setClass(getActivity(), MySettingActivity.class);
                    startActivity(intent);
                    // After starting settings, this path also finishes the host activity, while
                    // the avatar path below does not.
                    getActivity().finish();
                } else {
                    CommonUtils.showLoginDialog(getActivity(), "");
                }
                break;
            case R.id.clear_cache_linear: // 清除缓存
                try {
                    // Both sizes are measured before anything is deleted, so the toast reports the
                    // amount removed: the pictures folder plus Glide's photo cache.
                    long filesize = DataCleanManager.getFolderSize(application.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    long glideCache = DataCleanManager.getFolderSize(Glide.getPhotoCacheDir(getActivity()));
                    CommonUtils.showToast(getActivity(), "已清除"
                            + FileUtils.getFormatSize(filesize + glideCache)
                            + "缓存!");
                    DataCleanManager.cleanApplicationData(application);
                    CommonUtils.loadColumn(getActivity(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Glide 清除缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Glide requires clearDiskCache to run off the main thread, hence the new
                        // thread.
                        Glide.get(getActivity()).clearDiskCache();
                    }
                }).start();
                // clearMemory has to run on the main thread, so it stays outside the thread.
                Glide.get(getActivity()).clearMemory();
                break;
            case R.id.aboutus_linear: // 关于我们
                intent.setClass(getContext(),BaseWebActivity.class);
                baseDataMode.setTitleurl(UrlConfig.ABOUT_URL);
                intent.putExtra("data",baseDataMode);
                startActivity(intent);
                break;
            // The version row and the QR image both open the same QR dialog.
            case R.id.version_linear:
                clickQr();
                break;
            case R.id.user_name: // 个人名称
                // A logged-in tap on the name does nothing; only logged-out users are sent to
                // LoginActivity.
                if (!userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_head_img: // 点击头像登录
                // The avatar opens settings when logged in and LoginActivity otherwise, without
                // finishing the host activity.
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    intent.setClass(getActivity(), MySettingActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.img_qr:
                clickQr();
                break;
            case R.id.my_baoliao: // 点击我的爆料
                // Unlike most entries, a logged-out tap opens LoginActivity directly instead of
                // the login dialog.
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    intent.setClass(getActivity(), MyBaoliaoActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.privacy_agreement_linear: // 隐私协议
                // A separate Intent is built here; the shared one from the top of onClick is left
                // unused in this case.
                Intent privacyIntent = new Intent(this.getContext(),BaseWebActivity.class);
                baseDataMode.setTitleurl("https://www.newsapp.example/privacy/privacy.html");
                privacyIntent.putExtra("data",baseDataMode);
                startActivity(privacyIntent);
                break;
        }
    }

    /**
     * 点击二维码
     */
    private void clickQr(){
        // The view and image are inflated and loaded only once; later taps reshow the same dialog
        // without reloading.
        if (qrDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_qr_layout, null, false);
            ImageView imageView = view.findViewById(R.id.imgQr);
            // Glide.with(imageView) ties the request to the image view rather than to the
            // fragment.
            Glide.with(imageView).load(UrlConfig.QR_URL).into(imageView);
            qrDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        }

        qrDialog.show();
    }
}
