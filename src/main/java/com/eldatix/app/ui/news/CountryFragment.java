/*
 * Shows a vertical list of countries, using a list cached in the application object under
 * "appconfig_country_list" when one exists and fetching from the server only when it does not. A
 * successful fetch with a non-empty list is written back to that same key before it is shown, so
 * the fragment reads the cache the next time it is created instead of sending the request again.
 */
package com.eldatix.app.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.adapter.CountyAdapter;
import com.eldatix.app.mode.AllCountryMode;
import com.eldatix.app.rxandroid.NetUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Desc 国家
 */

public class CountryFragment extends BaseFragment {
    View rootView;
    RecyclerView list;
    CountyAdapter adapter;
    List<AllCountryMode.ClassiFyListEntrty> datas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout parameters are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_country, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        list = (RecyclerView) rootView.findViewById(R.id.list);
        adapter = new CountyAdapter();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);


        // The cached object is cast back to a list; a null result means nothing has been saved
        // yet, so the network load runs instead.
        datas = (List<AllCountryMode.ClassiFyListEntrty>) application.readObject("appconfig_country_list");
        if (datas != null) {
            initData(datas);
        } else {
            loadAllCountry();
        }

    }

    /**
     * Replaces the adapter's whole list and redraws every row, both for cached data and for a
     * fresh response.
     */
    private void initData(List<AllCountryMode.ClassiFyListEntrty> datas) {
        adapter.setColumnlists(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * 得到所有的国家
     */
    public void loadAllCountry() {

        // The "enews" entry selects the server action for the request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("enews", "get_county");
        NetUtils.getInstance(this.getContext());
        NetUtils.getALLCountry(map, new Subscriber<AllCountryMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the list stays empty and nothing retries until the
                // fragment is created again.
                Log.d("sss", e.toString());
            }

            @Override
            public void onNext(AllCountryMode allCountryMode) {
                // A null or empty list from the server leaves both the cache and the screen
                // unchanged.
                if (allCountryMode.getClassifylist() == null
                        || allCountryMode.getClassifylist() == null || allCountryMode.getClassifylist() == null || allCountryMode.getClassifylist().size() <= 0) {
                    return;
                } else {
                    // The cache is written before display, so later creations take the cached
                    // branch in initView.
                    application.saveObject((Serializable) allCountryMode.getClassifylist(),
                            "appconfig_country_list");
                    initData(allCountryMode.getClassifylist());

                }

            }
        });
    }

    @Override
    protected void initdata() {

    }
}
