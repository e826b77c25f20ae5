/*
 * Shows a paged list of activities loaded from numbered JSON pages. The adapter is filled first
 * from a locally saved copy and then from the network. loaddata drives every fetch. Its subscriber
 * records the page count, moves index to the next page to request, replaces or appends adapter
 * rows and sets the adapter's footer load state. Creation, pull-to-refresh and becoming visible
 * with a stale save time all restart at page 1, while the list's load-more callback requests
 * whatever page index holds. A completed page-1 fetch writes the rows to the cache and stamps the
 * save time in shared preferences, which onHiddenChanged later reads.
 */
package com.eldatix.app.ui.exercise;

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
import com.eldatix.app.adapter.ExerciseAdapter;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.Exercise;
import com.eldatix.app.mode.ExerciseMode;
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

public class ExerciseFragment extends BaseFragment {


    private View rootview;
    private TextView toobar_title;
    private ReflashLayout reflashlayout;
    private CommonListView commonlistView;
    private ExerciseAdapter exerciseAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Next page to request, counted from 1. It is reset to 1 for full reloads and set to pageNo +
     * 1 in onNext only when more pages remain, so a failed load-more asks for the same page again.
     */
    private int index = 1;
    /**
     * Total page count from the last response. It is 0 before any response and also when the
     * server reports no data; both completion paths treat 0 as the empty state.
     */
    private int pagenum;
    private SharedPreferences config;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.exercise_fragment, null);
        findviews(rootview);

        // Set only after findviews, so onHiddenChanged does not touch reflashlayout or config
        // before they exist.
        isPrepared = true;

        config = getActivity().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
        MobclickAgent.onEvent(getActivity(), "exercise");
        // Order matters: setControl creates the adapter that cache() fills. The cached rows stay
        // on screen until the page-1 response clears and replaces them.
        setControl();
        cache();
        index = 1;
        loaddata(index);
        return rootview;
    }

    private void setControl() {
        toobar_title.setText("环保宝活动");

        reflashlayout.registerReflashView();
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start a refresh only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                index = 1;
                loaddata(index);
            }
        });
        commonlistView.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                // No reset here, because index already points at the page after the last one that
                // loaded.
                loaddata(index);
            }


        });
        exerciseAdapter = new ExerciseAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        commonlistView.setLayoutManager(linearLayoutManager);
        commonlistView.setAdapter(exerciseAdapter);

    }

    private void findviews(View view) {
        toobar_title = (TextView) view.findViewById(R.id.toobar_title);

        commonlistView = (CommonListView) view.findViewById(R.id.commonlistView);

        reflashlayout = (ReflashLayout) view.findViewById(R.id.reflashlayout);

    }

    @Override
    protected void initdata() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden == false && isPrepared) {

            // The key is the preferences file name plus "exercise", written by savaExerciseCache;
            // a missing stamp reads as 0. The return on this path skips the log and
            // super.onHiddenChanged.
            if (TimeUtils.differ(config.getLong(AppConfig.SP_FILE_APPCONFIG + "exercise", 0)) > 180) {

                index = 1;

                loaddata(index);

                reflashlayout.autoRefresh();
                return;

            }
        }
        LogUtils.getInstace().showEorrLog("exercise hidden----->" + hidden);
        super.onHiddenChanged(hidden);
    }

    private void loaddata(final int pageNo) {

        // Page 1 maps to index.json and page n to index_n.json; for example, pageNo 3 gives
        // index_3.json.
        String page = pageNo == 1 ? "index.json" : "index_" + pageNo + ".json";
        // The instance call comes before the static loadExercise call, the same pattern used for
        // every NetUtils request here.
        NetUtils.getInstance(getActivity());

        NetUtils.loadExercise(page, new Subscriber<ExerciseMode>() {
            @Override
            public void onCompleted() {

                // Final footer state. pagenum 0 means empty. pageNo at or past pagenum means the
                // last page, e.g. pageNo 2 of 2. Otherwise the footer keeps the loading state,
                // ready for the next load-more.
                if (pagenum == 0) {
                    exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else if (pageNo >= pagenum) {
                    exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                } else {
                    exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_LOADING);
                }

                reflashlayout.refreshComplete();
                exerciseAdapter.notifyDataSetChanged();
                commonlistView.setIsloading(false);

                // Only a completed page-1 load refreshes the cache and the save time, so the saved
                // rows are those present right after a full reload.
                if (pageNo == 1) {
                    savaExerciseCache();
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("e  " + e.toString());
                commonlistView.setIsloading(false);
                // Same state choice as onCompleted, except that the fallback is the error footer
                // instead of loading.
                if (pagenum == 0) {
                    exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else if (index >= pagenum) {
                    exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                } else {
                    exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                }
                exerciseAdapter.notifyDataSetChanged();
                reflashlayout.refreshComplete();

            }

            @Override
            public void onStart() {

                // Runs before the request is made, so the footer and the list's loading flag are
                // set for the whole fetch.
                exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_LOADING);
                commonlistView.setIsloading(true);
            }

            @Override
            public void onNext(ExerciseMode exerciseMode) {
                LogUtils.getInstace().showEorrLog("exerciseMode " + exerciseMode);
                if (exerciseMode != null) {

                    pagenum = exerciseMode.getPagenum();
                    // For example, with pagenum 5 and pageNo 2, more pages remain and index
                    // becomes 3. With pageNo 5, the footer shows no more data and index is left
                    // unchanged.
                    if (pageNo < pagenum) {
                        commonlistView.setIsHaveData(true);

                        index = pageNo + 1;
                    } else {
                        exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        commonlistView.setIsHaveData(false);
                    }


                    // A zero page count overrides the no-more-data state set just above.
                    if (pagenum == 0) {
                        exerciseAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }

                    if (exerciseMode.getActivitylist() != null) {


                        // Page 1 replaces every row, including rows restored from the cache.
                        if (pageNo == 1) {
                            exerciseAdapter.clearDataList();
                        } else {
                            // drop entries of the new page that are already shown
                            for (int i = 0; i < exerciseMode.getActivitylist().size(); i++) {
                                for (int j = 0; j < exerciseAdapter.getDatalist().size(); j++) {
                                    // Removing at i and stepping i back keeps the element that
                                    // shifts into slot i from being skipped. The break stops at
                                    // the first matching id.
                                    if (exerciseMode.getActivitylist().get(i).getId().equals(exerciseAdapter.getDatalist().get(j).getId())) {
                                        exerciseMode.getActivitylist().remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }

                        // The remaining, unseen rows are appended after the existing ones.
                        exerciseAdapter.addDatalist(exerciseMode.getActivitylist());

                    }
                } else {
                    commonlistView.setIsHaveData(false);

                }
            }
        });
    }

    private void savaExerciseCache() {

        // The adapter's list is stored under "column_cacheexercise", the same key cache() reads.
        if (exerciseAdapter.getDatalist() != null)
            application.saveObject((Serializable) exerciseAdapter.getDatalist(), "column_cacheexercise");

        SharedPreferences.Editor editor = config.edit();
        // This is the save time that onHiddenChanged compares against; commit writes it
        // synchronously.
        editor.putLong(AppConfig.SP_FILE_APPCONFIG + "exercise", System.currentTimeMillis());
        editor.commit();


    }

    public void cache() {

        // The result is cast without a check, and the null and size tests cover the case where
        // nothing has been saved yet.
        List<Exercise> old_exercise = (List<Exercise>) application.readObject("column_cacheexercise");

        if (old_exercise != null && old_exercise.size() > 0) {
            exerciseAdapter.clearDataList();
            exerciseAdapter.addDatalist(old_exercise);

        }

        // The loading flag is raised around the redraw and then cleared, and the list is marked as
        // having data even when the cache was empty.
        commonlistView.setIsloading(true);
        exerciseAdapter.notifyDataSetChanged();
        commonlistView.setIsloading(false);
        commonlistView.setIsHaveData(true);
    }

}
