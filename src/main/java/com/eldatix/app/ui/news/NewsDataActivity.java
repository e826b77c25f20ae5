/*
 * Hosts a NewsDataFragment for the column passed in the intent extra "data". When that column
 * belongs to a subscription account, the toolbar also gets a follow/unfollow button. The button's
 * state comes from the subscription list cached under SP_KEY_SUBSCRIPTION_USER_LIST: refreshfollow
 * reads that cache on every resume, and a successful follow or unfollow calls loadFollowedList,
 * which fetches the list again, rewrites the cache and restyles the button. The button's tag,
 * "followed" or "unfollow", is what the click handler reads to choose the request. Touch, back and
 * configuration events are forwarded to the fragment's video player view.
 */
package com.eldatix.app.ui.news;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class NewsDataActivity extends BaseAcitvity {
    public TextView toobar_title;
    private Column mColumn;
    private FrameLayout fragment_container;
    private NewsDataFragment newsDataFragment;
    private FrameLayout full_screen;
    private Toolbar toolbar;
    private ImageView bottom_linear;
    private ImageView toolbar_back;//返回
    private TextView toobar_meun_text;//订阅
    /**
     * Read from the cache in onCreate and read again on each refreshfollow.
     */
    private List<UserFollowListMode.SubscriptionBean> followedSubcription;//已经订阅的列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skiptovisual_layout);
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        full_screen = (FrameLayout) findViewById(R.id.full_screen);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        toobar_meun_text = (TextView) findViewById(R.id.toobar_meun_text);
        // Without a column the method returns early, so no fragment is added and neither toolbar
        // variant is set up.
        mColumn = (Column) (getIntent().getSerializableExtra("data"));
        followedSubcription = (List<UserFollowListMode.SubscriptionBean>) application.readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
        if (mColumn == null) {
            return;
        }
        // This fragment is the one added to the container, and it is the one the touch, back and
        // configuration handlers below forward to.
        newsDataFragment = NewsDataFragment.newInstance(this, mColumn);
        NewsDataFragment itemFragment = new NewsDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_column", mColumn);
        itemFragment.setArguments(bundle);
        // A column with a subscription bean gets the account toolbar with the follow button; any
        // other column gets the plain toolbar titled with the column name.
        if (mColumn.getSubscriptionBean() != null) {
            setDyhTitle();
        } else {
            setToolBar();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, newsDataFragment);
        transaction.show(newsDataFragment);
        transaction.commit();


    }

    private void setDyhTitle() {
        if (mColumn.getSubscriptionBean() != null && mColumn.getSubscriptionBean().getExpertname() != null) {
            toobar_title.setText(mColumn.getSubscriptionBean().getExpertname());
        }
        bottom_linear = (ImageView) findViewById(R.id.bottom_line);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);

        // The account variant hides the centered title and the divider and shows its own back icon
        // and the follow button.
        toobar_title.setVisibility(View.GONE);
        bottom_linear.setVisibility(View.GONE);
        toolbar_back.setVisibility(View.VISIBLE);
        toobar_meun_text.setVisibility(View.VISIBLE);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any playing video on exit through this icon, as onBackPressed also does.
                finish();
                JCVideoPlayer.stopNowPlay();
            }
        });
        toobar_meun_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils commonUtils = new CommonUtils(NewsDataActivity.this);
                Map<String, String> postParams = new HashMap<String, String>();
                // The tag is set by refreshfollow and loadFollowedList; any other value, including
                // no tag yet, sends a follow request.
                if ("followed".equals(toobar_meun_text.getTag())) {//已经订阅
                    //取消订阅
                    postParams.put("enews", "unfollow");
                } else {//未订阅
                    //订阅
                    postParams.put("enews", "follow");
                }
                postParams.put("udid", commonUtils.getUdId());
                postParams.put("appkey", commonUtils.getAppKey());
                // The column's classid tells the server which account to follow or unfollow.
                postParams.put("classid", mColumn.getClassid());
                NetUtils.getInstance(NewsDataActivity.this);
                NetUtils.followSubscription(postParams, new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        // State -1 opens the login dialog and skips the toast. State 0 reloads the
                        // followed list so the button reflects the change. Any other state only
                        // shows the server message.
                        if (baseResponse.getState() == -1) {

                            CommonUtils.showLoginDialog(NewsDataActivity.this, "");
                            return;
                        } else if (baseResponse.getState() == 0) {
                            //刷新一下订阅列表
                            loadFollowedList();

                        }
                        CommonUtils.showToast(NewsDataActivity.this, baseResponse.getMessage());
                    }
                });
            }
        });

    }

    /**
     * 加载订阅列表 进行刷新
     */
    private void loadFollowedList() {

        // Only subscription-account columns have a follow button to update.
        if (mColumn.getSubscriptionBean() == null) {
            //不是订阅号的头条
            return;
        }
        CommonUtils commonUtils = new CommonUtils(this);
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("udid", commonUtils.getUdId());
        postParams.put("appkey", commonUtils.getAppKey());
        postParams.put("enews", "getuserdyh");
        NetUtils.getInstance(this);
        NetUtils.getUserSubcription(postParams, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserFollowListMode userFollowListMode) {
                LogUtils.getInstace().showEorrLog("订阅id" + userFollowListMode);

                // With no list, an empty list is cached and refreshfollow then finds no match, so
                // the button switches to the unfollowed "订阅" style.
                if (userFollowListMode == null || userFollowListMode.getSubscriptionList() == null) {
                    List<UserFollowListMode.SubscriptionBean> arrayList = new ArrayList<UserFollowListMode.SubscriptionBean>();
                    application.saveObject((Serializable) arrayList, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    refreshfollow();
                    return;
                } else {
                    if ("1".equals(userFollowListMode.getType())) {//推荐的订阅号, 不是已订阅的
                        // A type "1" list is swapped for an empty one before caching, so
                        // recommended accounts are never treated as followed.
                        userFollowListMode.setSubscriptionList(new ArrayList<UserFollowListMode.SubscriptionBean>());
                    }
                    application.saveObject((Serializable) userFollowListMode.getSubscriptionList(), AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);


                }
                boolean isFollowed = false;
                // The column counts as followed when its subscription bean's classid equals the
                // classid of any entry in the fresh list.
                for (UserFollowListMode.SubscriptionBean subscriptionBean : userFollowListMode.getSubscriptionList()) {
                    if (mColumn.getSubscriptionBean() != null && mColumn.getSubscriptionBean().getClassid() != null && mColumn.getSubscriptionBean().getClassid().equals(subscriptionBean.getClassid())) {
                        isFollowed = true;
                        break;
                    }
                }
                if (isFollowed) {


                    toobar_meun_text.setText("已订阅");
                    // The tag "followed" makes the next click send "unfollow".
                    toobar_meun_text.setTag("followed");
                    toobar_meun_text.setTextColor(getResources().getColor(R.color.common_b1b1b1));
                    toobar_meun_text.setBackgroundResource(R.drawable.frame_gray_raduis_big);

                } else {

                    toobar_meun_text.setText("订阅");
                    toobar_meun_text.setTextColor(getResources().getColor(R.color.theme_default));
                    toobar_meun_text.setBackgroundResource(R.drawable.frame_themecolor_raduis_big);
                    // The tag "unfollow" makes the next click send "follow".
                    toobar_meun_text.setTag("unfollow");
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Re-reading the cache on each resume picks up changes that other screens, such as
        // MyShangyouNumActivity, wrote to the same key.
        refreshfollow();
        super.onResume();
    }

    /**
     * 刷新订阅列表
     */
    private void refreshfollow() {

        if (mColumn == null || mColumn.getSubscriptionBean() == null) {
            //不是订阅号的头条
            return;
        }
        followedSubcription = (List<UserFollowListMode.SubscriptionBean>) application.readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);

        // With no cache yet, the button keeps its layout state and has no tag, so a click sends a
        // follow request.
        if (followedSubcription == null) {
            return;
        }
        boolean isFollowed = false;
        for (UserFollowListMode.SubscriptionBean subscriptionBean : followedSubcription) {
            if (mColumn.getSubscriptionBean() != null && mColumn.getSubscriptionBean().getClassid() != null && mColumn.getSubscriptionBean().getClassid().equals(subscriptionBean.getClassid())) {
                isFollowed = true;
                break;
            }
        }
        if (isFollowed) {


            toobar_meun_text.setText("已订阅");
            toobar_meun_text.setTag("followed");
            toobar_meun_text.setTextColor(getResources().getColor(R.color.common_xiaobiaoti));
            toobar_meun_text.setBackgroundResource(R.drawable.frame_gray_raduis_big);

        } else {

            toobar_meun_text.setText("订阅");
            toobar_meun_text.setTextColor(getResources().getColor(R.color.theme_default));
            toobar_meun_text.setBackgroundResource(R.drawable.frame_themecolor_raduis_big);
            toobar_meun_text.setTag("unfollow");
        }
    }


    // 设置自定义标题
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Falls back to "新闻" when the column has no name.
        toobar_title.setText(mColumn.getClassname()!=null?mColumn.getClassname():"新闻");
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


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the fragment holds a video view, each touch goes to that view's gesture detector,
        // and lifting the finger calls hideVudioAndLight.
        if (newsDataFragment != null && newsDataFragment.videoPlayView != null) {
            if (newsDataFragment.videoPlayView.mGestureDetector != null) {
                newsDataFragment.videoPlayView.mGestureDetector.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                newsDataFragment.videoPlayView.hideVudioAndLight();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (newsDataFragment != null && newsDataFragment.videoPlayView != null) {
            // Back first stops the fragment's player, detaches it from its parent and hides the
            // full-screen container.
            newsDataFragment.videoPlayView.stop();
            if (newsDataFragment.videoPlayView != null) {
                FrameLayout parent = (FrameLayout) newsDataFragment.videoPlayView.getParent();
                if (parent != null) {
                    parent.removeView(newsDataFragment.videoPlayView);
                }

                full_screen.setVisibility(View.GONE);

            }
            if (newsDataFragment.tempframelayout != null) {

                newsDataFragment.tempframelayout = null;

                // When tempframelayout is set, it is cleared and this back press is consumed, so
                // the activity stays open; a later press reaches the default back handling.
                return;
            }

        }
        // Any JCVideoPlayer playback is stopped before the activity is closed.
        JCVideoPlayer.stopNowPlay();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passed on so the fragment can respond to the new configuration.
        newsDataFragment.onConfigurationChanged(newConfig);
    }
}
