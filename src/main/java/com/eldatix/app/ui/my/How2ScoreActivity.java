/*
 * Shows the user's points screen. Creation binds the views, fills name, score and credit from the
 * launching Intent's extras, loads the avatar from the saved user-info preferences with Glide, and
 * requests the daily task list over the network into a RecyclerView adapter. Clicks open the
 * points detail screen, open rule or game pages in a web activity, show an invite share popup, or
 * finish. A back press first closes that invite popup, which UmShare keeps in a static field.
 */
package com.eldatix.app.ui.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.adapter.ScoreListAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.ScoreListMode;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.MyLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class How2ScoreActivity extends BaseAcitvity implements View.OnClickListener {
    private ImageView toolbar_back, user_head_img;
    private MyLoadingDialog ld;
    private RecyclerView scoree_list;  //任务列表

    LinearLayout linear_friend, linear_game;//邀请好友赚取积分，游戏
    TextView tvCredit;  //信用度
    TextView tvUserScore;  //我的积分
    TextView tvDayLogin;  //每天登录
    TextView tvShareNews; //每天分享资讯
    TextView tvShareRead; //每天阅读
    TextView tvReadNews; //转发阅读资讯
    TextView tvFriend;//分享给朋友
    TextView tvUserName;//用户名称
    TextView tvScoreRule;//积分规则

    private RelativeLayout layout_top;

    private ScoreListAdapter adapter;      //任务列表的adapter


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how2_score);
        findViews();
        init();
        loadData();

    }

    /**
     * The adapter must exist before loadData runs, because the network callback appends to it.
     */
    private void init() {
        adapter = new ScoreListAdapter(this);
        scoree_list.setLayoutManager(new LinearLayoutManager(this));
        scoree_list.setAdapter(adapter);
    }

    private void loadData() {
        SharedPreferences shared = getSharedPreferences(AppConfig.SP_FILE_USERINFO, MODE_PRIVATE);
        // Falls back to an empty string when no picture was saved, and that value is still passed
        // to CommonUtils.getHeadimageURL.
        String pickImageUrl = shared.getString(AppConfig.SP_FILE_USERINFO_USERPIC, "");
        Glide.with(this)
                .load(CommonUtils.getHeadimageURL(pickImageUrl))
                .apply(GlideConfig.getUserPicCenterCropOptions())
                .into(user_head_img);

        // The request sends the device udid, the app key and the action name get_dailytasks.
        Map<String, String> params = new HashMap<String, String>();
        CommonUtils commonUtils = new CommonUtils(this);
        params.put("udid", commonUtils.getUdId());
        params.put("appkey", commonUtils.getAppKey());
        params.put("enews", "get_dailytasks");
        // Called only for its side effects before the static get_myscore call, since its return
        // value is not kept.
        NetUtils.getInstance(this);
        NetUtils.get_myscore(params, new Subscriber<ScoreListMode>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown, and the list keeps whatever it already held.
                CommonUtils.showToast(How2ScoreActivity.this, "加载失败，请稍后再试");
            }

            @Override
            public void onNext(ScoreListMode mode) {
                // A null or empty task list leaves the adapter untouched. Any non-empty list goes
                // to addDatalist, followed by a full notifyDataSetChanged refresh.
                if (mode.getTasksdata() != null && mode.getTasksdata().size() > 0) {
                    adapter.addDatalist(mode.getTasksdata());
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void findViews() {
        ld = new MyLoadingDialog(this);
        tvScoreRule = (TextView) findViewById(R.id.tvScoreRule);
        user_head_img = (ImageView) findViewById(R.id.user_head_img);
        tvScoreRule.setOnClickListener(this);
        tvUserScore = (TextView) findViewById(R.id.tvUserScore);
        tvCredit = (TextView) findViewById(R.id.tvCredit);
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        scoree_list = (RecyclerView) findViewById(R.id.scoree_list);
        Intent intent = getIntent();
        // getStringExtra returns null when the caller did not supply USER_SCORE, USER_CREDIT or
        // USER_NAME, and setText then shows an empty label.
        tvUserScore.setText(intent.getStringExtra("USER_SCORE"));
        tvCredit.setText(intent.getStringExtra("USER_CREDIT"));
        tvDayLogin = (TextView) findViewById(R.id.tvDayLogin);
        tvShareNews = (TextView) findViewById(R.id.tvShareNews);
        tvShareRead = (TextView) findViewById(R.id.tvShareRead);
        tvReadNews = (TextView) findViewById(R.id.tvReadNews);
        tvFriend = (TextView) findViewById(R.id.tvFriend);
        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserName.setText(intent.getStringExtra("USER_NAME"));
        linear_game = (LinearLayout) findViewById(R.id.linear_game);
        linear_game.setOnClickListener(this);
        linear_friend = (LinearLayout) findViewById(R.id.linear_friend);
        linear_friend.setOnClickListener(this);
        layout_top.setOnClickListener(this);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        BaseDataMode mode = new BaseDataMode();
        Intent intent;
        // Branches compare the clicked view's id against each bound view in turn, and only the
        // first matching branch runs.
        if (layout_top.getId() == v.getId()) {
            intent = new Intent(this, MyScoreActivity.class);
            // Forwards the score currently displayed, which came from this screen's own USER_SCORE
            // extra.
            intent.putExtra("USER_SCORE", tvUserScore.getText().toString());
            startActivity(intent);

        } else if (tvScoreRule.getId() == v.getId()) {
            intent      = new Intent(this, BaseWebActivity.class);
            // BaseWebActivity receives the page address as the titleurl of a BaseDataMode, passed
            // under the "data" extra. The game entry below uses the same pattern.
            mode.setTitleurl(UrlConfig.SCORE_RULE_URL);
            intent.putExtra("data", mode);
            startActivity(intent);
        } else if (linear_friend.getId() == v.getId()) {
            ShareMode shareMode = new ShareMode();
            shareMode.setImage("http://www.sample-news.example/icon.png");
            shareMode.setTitle("绿源 - 提供与你相关的信息、品质原创、精致编辑");
            shareMode.setUrl("http://www.sample-news.example/downapp");
            // The popup is anchored to the clicked view. UmShare keeps it in mInvite, which
            // onBackPressed checks.
            UmShare.showInvite(this,v,shareMode);
        } else if (linear_game.getId() == v.getId()) {
            intent = new Intent(this, BaseWebActivity.class);
            mode.setTitleurl(UrlConfig.SCORE_GAME);
            intent.putExtra("data", mode);
            startActivity(intent);

        } else if (toolbar_back.getId() == v.getId()) {
            finish();

        } else if (layout_top.getId() == v.getId()) {
            startActivity(new Intent(this, MyScoreActivity.class));
        }
    }



    @Override
    public void onBackPressed() {

        // A visible invite popup absorbs the back press, so the user must press back again to
        // leave the screen.
        if (UmShare.mInvite!=null&&UmShare.mInvite.isShowing()) {
            UmShare.mInvite.dismiss();
        } else
        super.onBackPressed();
    }
}
