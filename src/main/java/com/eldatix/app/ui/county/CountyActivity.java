/*
 * Shows a list of regions in a RecyclerView, filling the adapter from a list the application
 * object saved under the key "appconfig_country_list". If there is no saved list, it fetches one
 * from the network. A non-empty network result is first saved under that same key and then shown,
 * so later launches skip the request. Two private helpers work on subscription beans by the pinyin
 * spelling of their class names: one groups the beans by first letter, and the other sorts those
 * groups alphabetically.
 */
package com.eldatix.app.ui.county;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.CountyAdapter;
import com.eldatix.app.mode.AllCountryMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.PinyinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CountyActivity extends BaseAcitvity {

    RecyclerView list;
    ImageView backbutton;
    CountyAdapter adapter;
    List<AllCountryMode.ClassiFyListEntrty> datas;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county);
        backbutton=(ImageView)findViewById(R.id.toolbar_back);
        list=(RecyclerView)findViewById(R.id.list);
        adapter=new CountyAdapter();
        backbutton.setVisibility(View.VISIBLE);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A null read counts as "nothing saved" and triggers a network load. A saved list that is
        // non-null but empty is passed straight to the adapter and is not refetched.
        datas=(List<AllCountryMode.ClassiFyListEntrty>) application.readObject("appconfig_country_list");
        if(datas!=null){
            initData(datas);
        }else{
            loadAllCountry();
        }
    }


    /**
     * Orders groups by the uppercased first pinyin letter of each group's first class name, so 'A'
     * groups come before 'B' groups ('B'-'A' = 1). A group whose letter is A–Z comes before one
     * whose letter is not. Each group must be non-empty, and its first spelling must have at least
     * one character, or get(0) or charAt(0) throws.
     */
    private void sortList(List<List<UserFollowListMode.SubscriptionBean>> list){
        Collections.sort(list, new Comparator<List<UserFollowListMode.SubscriptionBean>>() {
            @Override
            public int compare(List<UserFollowListMode.SubscriptionBean> o1, List<UserFollowListMode.SubscriptionBean> o2) {

                String left=PinyinUtils.converterToSpell(o1.get(0).getClassname());
                String right=PinyinUtils.converterToSpell(o2.get(0).getClassname());
                char lp=left.toUpperCase().charAt(0);
                char rp=right.toUpperCase().charAt(0);

                if(lp>='A' && lp<='Z'){
                    if(rp>='A' && rp<='Z'){
                        return lp-rp;
                    }else{
                        return -1;
                    }
                }else{
                    return 1;
                }
            }
        });
    }



    /**
     * Puts each bean into the first group whose leading pinyin character matches its own, and
     * opens a new group when none matches. Groups keep the order in which they first appear. For
     * example, spellings anhui, beijing, aomen give [[anhui, aomen], [beijing]].
     */
    private List<List<UserFollowListMode.SubscriptionBean>> getLists(List<UserFollowListMode.SubscriptionBean> beans){
       List<List<UserFollowListMode.SubscriptionBean>> lists=new ArrayList<>();
        for (UserFollowListMode.SubscriptionBean bean:beans
                ) {
            List<UserFollowListMode.SubscriptionBean> list=new ArrayList<>();
            list.add(bean);
            if(list.size()>0){
                boolean found=false;
                int i=0;
                for (List<UserFollowListMode.SubscriptionBean> group:lists
                        ) {
                    // This compares the raw first characters without uppercasing, so 'a' and 'A'
                    // land in different groups.
                    if(PinyinUtils.converterToSpell(bean.getClassname()).charAt(0)==PinyinUtils.converterToSpell(group.get(0).getClassname()).charAt(0)){
                        found=true;
                        // i counts the groups passed by the for-each, so lists.get(i) is the
                        // matching group.
                        lists.get(i).addAll(list);
                        break;
                    }
                    i++;
                }
                if(!found){
                    lists.add(list);
                }

            }
        }

        return  lists;
    }


    /**
     * Requests the full region list with enews=get_county. getInstance is called with this
     * activity before the static request method is used.
     */
    public void loadAllCountry(){
        Map params=new HashMap<String,String>();
        params.put("enews","get_county");
        NetUtils.getInstance(this);
        NetUtils.getALLCountry(params, new Subscriber<AllCountryMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged, so the list stays as it was, empty on first load.
                Log.d("sss",e.toString());

            }

            @Override
            public void onNext(AllCountryMode model) {

                // Only a non-empty list is saved and shown. A null or empty response changes
                // nothing and saves nothing, so the next launch requests again.
                if(model.getClassifylist()!=null && model.getClassifylist()!=null&& model.getClassifylist()!=null && model.getClassifylist().size()>0){

                    application.saveObject((Serializable) model.getClassifylist(),"appconfig_country_list");
                    initData(model.getClassifylist());

                }

            }
        });
    }

    /**
     * Replaces the adapter's whole data set and redraws every row.
     */
    private void initData(List<AllCountryMode.ClassiFyListEntrty> data){
        adapter.setColumnlists(data);
        adapter.notifyDataSetChanged();
    }

}
