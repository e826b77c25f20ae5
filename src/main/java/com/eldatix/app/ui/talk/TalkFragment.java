/*
 * Shows a single-page list of talk items in a pull-to-refresh list. It first fills the list from a
 * locally saved copy, then replaces it with a network load. onCreateView wires the views and
 * adapter, restores the saved list through cache(), then calls loaddata. When that load completes,
 * saveTalkCache writes the list back along with a timestamp in shared preferences, and
 * onHiddenChanged reads that timestamp to decide whether showing the fragment again should reload.
 * The adapter, list view, refresh layout and page counter are shared between the lifecycle
 * callbacks and the subscriber callbacks.
 */
package com.eldatix.app.ui.talk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.TalkNewsAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.TimeUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.List;

import rx.Subscriber;

public class TalkFragment extends BaseFragment {

    private ReflashLayout reflashlayout;
    private CommonListView commonlistView;

    private View rootview;
    private LinearLayoutManager layoutManager;
    private TalkNewsAdapter talkNewsAdapter;
    private TextView toobar_title;
    /**
     * Page counter that each full reload resets to 1 and each non-null response advances; the
     * request itself does not use it.
     */
    private int index = 1;
    private SharedPreferences config;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.talknews_fragment, null);
        findviews(rootview);
        MobclickAgent.onEvent(getActivity(), "talk");
        // Marked ready here, before any data arrives, so a later onHiddenChanged may reload even
        // if the first load has not finished yet.
        isPrepared = true;
        // setControl must run after findviews, which fills the view fields it configures, and
        // before cache, which needs the adapter it creates.
        setControl();
        config = getActivity().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
        cache();
        index = 1;
        loaddata(index);
        return rootview;
    }

    private void setControl() {
        toobar_title.setText("环保宝对话");
        reflashlayout.registerReflashView();
        reflashlayout.requestDisallowInterceptTouchEvent(true);
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //分页还原为初始状态
                index = 1;
                loaddata(index);
            }
        });
        talkNewsAdapter = new TalkNewsAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        commonlistView.setLayoutManager(layoutManager);
        commonlistView.setAdapter(talkNewsAdapter);
        talkNewsAdapter.setFootpadding(true);
    }


    /**
     * Always requests index.json; pageNO only decides whether onNext clears the adapter first, so
     * page 1 replaces the list and any other value appends. Completion marks the list as having no
     * more data and saves it, so this fragment shows a single page.
     */
    private void loaddata(final int pageNO) {
        NetUtils.getInstance(getActivity());
        NetUtils.loadTalkNews("index.json", new Subscriber<List<TalkNews>>() {


            @Override
            public void onCompleted() {
                talkNewsAdapter.notifyDataSetChanged();
                reflashlayout.refreshComplete();
                commonlistView.setIsHaveData(false);
                commonlistView.setIsloading(false);
                talkNewsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                saveTalkCache();
            }

            @Override
            public void onError(Throwable e) {
                commonlistView.setIsloading(false);
                talkNewsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                reflashlayout.refreshComplete();
                talkNewsAdapter.notifyDataSetChanged();
                LogUtils.getInstace().showEorrLog("talk  e" + e.toString());

            }

            @Override
            public void onStart() {
                commonlistView.setIsloading(true);
                super.onStart();
            }

            @Override
            public void onNext(List<TalkNews> talkNewses) {
                LogUtils.getInstace().showEorrLog("talk  e" + talkNewses);
                // A null batch leaves the list and the counter unchanged.
                if (null != talkNewses) {
                    if (pageNO == 1) {
                        talkNewsAdapter.clearDataList();
                    }
                    talkNewsAdapter.addDatalist(talkNewses);
                    index++;
                    commonlistView.setIsHaveData(false);
                }
            }
        });

    }

    private void findviews(View rootview) {
        reflashlayout = (ReflashLayout) rootview.findViewById(R.id.reflashlayout);
        commonlistView = (CommonListView) rootview.findViewById(R.id.commonlistView);
        toobar_title = (TextView) rootview.findViewById(R.id.toobar_title);
    }

    @Override
    protected void initdata() {
    }

    /**
     * Fragment 加载与隐藏时动作
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if (!hidden && isPrepared) {
            index = 1;
            // Reads the completion time of the last successful load, or 0 if none was saved yet;
            // the reload below runs only when TimeUtils.differ reports more than 180 since then.
            long lastRefresh = config.getLong(AppConfig.SP_FILE_APPCONFIG + "talk", 0);
            long diff = TimeUtils.differ(lastRefresh);
            if (diff > 180) {
                loaddata(index);
                reflashlayout.autoRefresh();
                // Returning here skips the log line and the base class call for this case.
                return;
            }
        }
        LogUtils.getInstace().showEorrLog("talk hidden----->" + hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * Saves the adapter's current list under column_cachetalk for cache() to read back, then
     * stamps the current time that onHiddenChanged compares against; commit writes the preference
     * synchronously.
     */
    private void saveTalkCache() {

        if (talkNewsAdapter.getDatalist() != null) {
            application.saveObject((Serializable) talkNewsAdapter.getDatalist(), "column_cachetalk");
        }
        SharedPreferences.Editor editor = config.edit();
        editor.putLong(AppConfig.SP_FILE_APPCONFIG + "talk", System.currentTimeMillis());
        editor.commit();
    }


    /**
     * Needs the adapter, so it runs after setControl; a missing or empty saved list leaves the
     * adapter as it is but still refreshes the view.
     */
    public void cache() {
        List<TalkNews> mlist = (List<TalkNews>) application.readObject("column_cachetalk");
        if (null != mlist && mlist.size() > 0) {
            talkNewsAdapter.clearDataList();
            talkNewsAdapter.addDatalist(mlist);
        }
        commonlistView.setIsloading(true);
        talkNewsAdapter.notifyDataSetChanged();
        commonlistView.setIsloading(false);
    }
}
