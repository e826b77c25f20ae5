/*
 * Shows the user's subscribed accounts in a three-column grid, reloading them every time the
 * activity resumes. onCreate sets up the toolbar, the grid, the "more" link to
 * SubscriptionSortActivity and a centered loading view. onResume then asks the server for the
 * list, identifying the user by device id and app key. A response holding followed accounts is
 * shown and cached under SP_KEY_SUBSCRIPTION_USER_LIST. A null response or type "1" clears both
 * the cache and the grid. NewsDataActivity reads the same cache to decide how it draws its follow
 * button.
 */
package com.eldatix.app.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.MyShangyouNumAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.WebLoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Desc 上游订阅号
 */

public class MyShangyouNumActivity extends BaseAcitvity {
    private RecyclerView shangyounum_list;
    private MyShangyouNumAdapter adapter;
    private WebLoadingLayout webLoadingLayout;
    private RelativeLayout content;
    private TextView more;//更多
    private Toolbar toolbar;
    private TextView toobar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshangyounum_activity);
        setToolBar();
        findViewsAndSetControl();
    }

    private void findViewsAndSetControl() {
        adapter = new MyShangyouNumAdapter(this);
        adapter.setMyShangyouActivity(true);
        shangyounum_list = ((RecyclerView) findViewById(R.id.shangyounum_list));
        content = (RelativeLayout) findViewById(R.id.content);
        more = (TextView) findViewById(R.id.more);
        // Three cells per row.
        shangyounum_list.setLayoutManager(new GridLayoutManager(this, 3));
        shangyounum_list.setAdapter(adapter);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyShangyouNumActivity.this, SubscriptionSortActivity.class);
                startActivity(intent);
            }
        });
        // The loading view is created in code and centered over the content container;
        // getUserSubcription shows it when a request starts and hides it when the request ends.
        webLoadingLayout = new WebLoadingLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        webLoadingLayout.setLayoutParams(layoutParams);
        content.addView(webLoadingLayout);


    }

    @Override
    protected void onResume() {
       super.onResume();
        // Fetching in onResume rather than onCreate means the grid is refreshed on return from
        // SubscriptionSortActivity or any other screen.
        getUserSubcription();//获取用户订阅号列表
    }

    // 设置自定义标题
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        toobar_title.setText("我订阅的订阅号");
        // The toolbar's own title is emptied so that only the custom title text view shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * subscription
     */
    private void getUserSubcription() {
        // CommonUtils supplies the device id and app key that the server uses to identify whose
        // subscriptions to return.
        final CommonUtils commonUtils = new CommonUtils(this);
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("udid", commonUtils.getUdId());
        postParams.put("appkey", commonUtils.getAppKey());
        postParams.put("enews", "getuserdyh");
        NetUtils.getInstance(this);
        NetUtils.getUserSubcription(postParams, new Subscriber<UserFollowListMode>() {

            @Override
            public void onCompleted() {
                webLoadingLayout.hide();
            }

            @Override
            public void onStart() {
                // onStart runs before the request is sent, so the loading view covers the whole
                // request.
                webLoadingLayout.show();
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the loading view is hidden, so the grid keeps whatever it showed
                // before.
                webLoadingLayout.hide();
            }

            @Override
            public void onNext(UserFollowListMode userFollowListMode) {
                webLoadingLayout.hide();
                LogUtils.getInstace().showEorrLog("订阅id" + userFollowListMode);
                // With no usable list, the cached list is deleted and the grid is emptied, so
                // accounts dropped on the server no longer appear here or in screens that read the
                // cache.
                if (userFollowListMode == null || userFollowListMode.getSubscriptionList() == null) {
                    application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    adapter.setSubscriptionBeanList(new ArrayList<UserFollowListMode.SubscriptionBean>());
                } else {
                    // Type "1" is handled like an empty result; NewsDataActivity notes that such a
                    // list holds recommended accounts, not followed ones.
                    if ("1".equals(userFollowListMode.getType())) {
                        application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                        adapter.setSubscriptionBeanList(new ArrayList<UserFollowListMode.SubscriptionBean>());
                    } else {
                        adapter.setSubscriptionBeanList(userFollowListMode.getSubscriptionList());
                        // This is the cache entry that NewsDataActivity.refreshfollow checks to
                        // mark an account as followed.
                        application.saveObject((Serializable) userFollowListMode.getSubscriptionList(), AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);

                    }

                }
                // One redraw covers all three branches above.
                adapter.notifyDataSetChanged();

            }
        });
    }


}
