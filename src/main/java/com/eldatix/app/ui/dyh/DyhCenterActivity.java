/*
 * Screen with two lists: the user's followed subscription accounts in a three-column grid, and all
 * accounts in a vertical list. Every onResume requests all accounts again. The followed list comes
 * from the cache under SP_KEY_SUBSCRIPTION_USER_LIST, or from the network when that cache is null.
 * loadFollowedList is public so AllDyhAdapter can call it after a follow change. It rewrites or
 * deletes the cache, refills both adapters' follow state and shows or hides the followed section.
 * The adapters are created in onCreate, which runs before onResume uses them.
 */
package com.eldatix.app.ui.dyh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.AllDyhListMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.news.MyShangyouNumActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class DyhCenterActivity extends BaseAcitvity {

    private TextView checkmore;
    private RecyclerView my_dyh,all_dyh;
    private MyDyhAdapter myDyhAdapter;
    private AllDyhAdapter allDyhAdapter;
    private LinearLayout my_dy;
    private ImageView toolbar_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyh_center);
        findViews();
        setControl();
    }

    /**
     * initdata runs on each resume, so returning from another screen refreshes both lists.
     */
    @Override
    protected void onResume() {
        initdata();
        super.onResume();
    }

    private void initdata(){
        // A saved list is used as is and is not checked against the server. It only changes when
        // loadFollowedList saves or deletes it.
        List<UserFollowListMode.SubscriptionBean> followerList=(List<UserFollowListMode.SubscriptionBean>)application.readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
        // All accounts are requested on every resume, whether or not the followed list was cached.
        loadAllDyh();
        if(followerList!=null){
            my_dy.setVisibility(View.VISIBLE);
            my_dyh.setVisibility(View.VISIBLE);
            // Clearing before adding keeps repeated resumes from stacking duplicate tiles.
            myDyhAdapter.clearDataList();
            myDyhAdapter.addDatalist(followerList);
            myDyhAdapter.notifyDataSetChanged();
            // The same list drives the follow buttons in the all-accounts list, so both lists show
            // the same follow state.
            allDyhAdapter.setFollowedSubcription(followerList);
            allDyhAdapter.notifyDataSetChanged();
        }else{
            loadFollowedList();
        }
    }

    private void findViews(){
        checkmore=(TextView)findViewById(R.id.checkmore);
        my_dyh=(RecyclerView)findViewById(R.id.my_dyh);
        all_dyh=(RecyclerView)findViewById(R.id.all_dyh);
        my_dy=(LinearLayout)findViewById(R.id.my_dy);
        toolbar_back=(ImageView)findViewById(R.id.toolbar_back);
    }

    /**
     * This needs the views found in findViews, so findViews must run first.
     */
    private void setControl(){
        myDyhAdapter=new MyDyhAdapter(this);
        // A three-column grid together with MyDyhAdapter's cap of three items makes a single row
        // of tiles.
        my_dyh.setLayoutManager(new GridLayoutManager(this,3));
        my_dyh.setAdapter(myDyhAdapter);
        all_dyh.setLayoutManager(new LinearLayoutManager(this));
        allDyhAdapter=new AllDyhAdapter(this);
        all_dyh.setAdapter(allDyhAdapter);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        checkmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DyhCenterActivity.this, MyShangyouNumActivity.class);
                startActivity(intent);
            }
        });
    }


    public void loadFollowedList() {
        final CommonUtils commonUtils = new CommonUtils(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("udid", commonUtils.getUdId());
        params.put("appkey", commonUtils.getAppKey());
        params.put("enews", "getuserdyh");
        NetUtils.getInstance(this);
        NetUtils.getUserSubcription(params, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(UserFollowListMode subscriptioModels) {
                LogUtils.getInstace().showEorrLog("订阅id"+subscriptioModels.toString());
                // The adapter is cleared first, so each branch below starts from an empty followed
                // list.
                myDyhAdapter.clearDataList();
                my_dy.setVisibility(View.VISIBLE);
                my_dyh.setVisibility(View.VISIBLE);

                // A response of type "1", or one with no subscription list, counts as "nothing
                // followed". The section is hidden, the follow buttons are reset and the cache is
                // deleted, so the next resume requests again.
                if(subscriptioModels!=null && !"1".equals(subscriptioModels.getType()) && subscriptioModels.getSubscriptionList()!=null){
                    // Cached so the next resume can show the followed list without a request.
                    application.saveObject((Serializable)subscriptioModels.getSubscriptionList(), AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    myDyhAdapter.addDatalist(subscriptioModels.getSubscriptionList());
                    allDyhAdapter.setFollowedSubcription(subscriptioModels.getSubscriptionList());
                }else{
                    allDyhAdapter.setFollowedSubcription(null);
                    my_dy.setVisibility(View.GONE);
                    my_dyh.setVisibility(View.GONE);
                    application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                }
                myDyhAdapter.notifyDataSetChanged();
                allDyhAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests the full account list with the fixed parameters below. There is no paging.
     */
    public void loadAllDyh(){
        Map params=new HashMap<String,String>();
        params.put("enews","get_syhclassifylist");
        params.put("classid","8");
            NetUtils.getInstance(this);
            NetUtils.getAllDyh(params, new Subscriber<AllDyhListMode>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.d("sss",e.toString());

                }

                @Override
                public void onNext(AllDyhListMode allDyhListMode) {
                    // The footer is set to its no-more-data state on every response, since the
                    // whole list arrives at once.
                    allDyhAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);

                    // A null or empty list keeps whatever rows were already shown.
                    if(allDyhListMode.getClassifylist()!=null && allDyhListMode.getClassifylist().size()>0){
                        allDyhAdapter.clearDataList();
                        allDyhAdapter.addDatalist(allDyhListMode.getClassifylist());
                        allDyhAdapter.notifyDataSetChanged();
                    }

                }
            });
    }


}
