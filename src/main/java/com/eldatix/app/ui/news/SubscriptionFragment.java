/*
 * Lists the user's subscriptions in a RecyclerView with pull-to-refresh, fetching them each time
 * the fragment resumes and on every pull. The request carries the device's udid and app key. The
 * response sets the adapter's recommend flag, its rows and its load state. The list received, or
 * an empty list when there is none, is also saved through application.saveObject under
 * SP_KEY_SUBSCRIPTION_USER_LIST, except when the response has type "1" and a state other than -1.
 */
package com.eldatix.app.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.SubscriptionAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SubscriptionFragment extends BaseFragment {
    private LinearLayoutManager linearLayoutManager;
    private SubscriptionAdapter subscriptionAdapter;
    /**
     * Starts as an empty list handed to the adapter and is replaced by each response's list, which
     * is what gets saved.
     */
    private List<UserFollowListMode.SubscriptionBean> subscriptionBeanList;
    private ReflashLayout reflashlayout;
    private RecyclerView subscription_list;
    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout parameters are not applied.
        root = inflater.inflate(R.layout.subscription_fragment, null);
        findView(root);
        setControl();

        return root;
    }

    @Override
    public void onResume() {
        // Loading on each resume refreshes the list whenever the user returns to this screen; the
        // request starts before the base class's onResume runs.
        initdata();
        super.onResume();
    }

    private void findView(View root) {
        subscription_list = (RecyclerView) root.findViewById(R.id.subscription_list);
        reflashlayout = (ReflashLayout) root.findViewById(R.id.reflashlayout);
    }

    private void setControl() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        subscriptionAdapter = new SubscriptionAdapter(getActivity());
        subscription_list.setLayoutManager(linearLayoutManager);
        subscription_list.setAdapter(subscriptionAdapter);
        subscriptionBeanList = new ArrayList<>();
        subscriptionAdapter.addDatalist(subscriptionBeanList);
        // Horizontal swipes do not start a pull.
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.registerReflashView();//注册滑动View
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initdata();
            }
        });
    }

    @Override
    protected void initdata() {
        CommonUtils commonUtils = new CommonUtils(getActivity());
        Map<String, String> loadingParams = new HashMap<>();
        // The same udid and appkey from CommonUtils are sent on every load, whether from a resume
        // or a pull.
        loadingParams.put("udid", commonUtils.getUdId());
        loadingParams.put("appkey", commonUtils.getAppKey());
        loadingParams.put("enews", "getuserdyh");
        NetUtils.getInstance(getActivity());
        NetUtils.getUserSubcription(loadingParams, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {
                // Ends the pull animation and redraws for the state set in onNext.
                reflashlayout.refreshComplete();
                subscriptionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                reflashlayout.refreshComplete();
                // On failure the saved list is left as it was and the footer shows the error
                // state.
                subscriptionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                subscriptionAdapter.notifyDataSetChanged();
                LogUtils.getInstace().showEorrLog("加载用户订阅号---》e" + e.toString());
            }
            @Override
            public void onNext(UserFollowListMode userSubcription) {
                LogUtils.getInstace().showEorrLog("订阅id" + String.valueOf(userSubcription));
                if (userSubcription != null) {
                    // Type "1" sets the adapter's recommend flag; any other type clears it.
                    if ("1".equals(userSubcription.getType())) {
                        subscriptionAdapter.setRecommand(true);
                    } else {
                        subscriptionAdapter.setRecommand(false);
                    }
                    // State -1 shows no data and saves an empty list; the adapter's current rows
                    // are not cleared.
                    if (userSubcription.getState() == -1) {
                        subscriptionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                        subscriptionBeanList = new ArrayList<>();
                        application.saveObject((Serializable) subscriptionBeanList, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    } else {
                        subscriptionBeanList = userSubcription.getSubscriptionList();
                        if (subscriptionBeanList != null && subscriptionBeanList.size() > 0) {
                            // A full answer replaces the rows and ends paging at once, since the
                            // whole list arrives in one response.
                            subscriptionAdapter.clearDataList();
                            subscriptionAdapter.addDatalist(subscriptionBeanList);
                            subscriptionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        } else if (subscriptionBeanList == null || (subscriptionBeanList != null && subscriptionBeanList.size() == 0)) {
                            subscriptionAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                            // A null list is swapped for an empty one, so the save below never
                            // stores null.
                            subscriptionBeanList = new ArrayList<>();
                        }
                        // Lists of type "1" are shown but not saved.
                        if (!"1".equals(userSubcription.getType())) {
                            application.saveObject((Serializable) subscriptionBeanList, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                        }
                    }
                    subscriptionAdapter.notifyDataSetChanged();
                } else {
                    // A null response saves an empty list but leaves the rows and load state on
                    // screen untouched.
                    subscriptionBeanList = new ArrayList<>();
                    application.saveObject((Serializable) subscriptionBeanList, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                }
                reflashlayout.refreshComplete();
            }
        });
    }
}
