/*
 * Shows one column's items as a paged pull-to-refresh list, using the column read from the
 * arguments set by newInstance. onCreateView restores the list saved for that column and then
 * loads page 1. Pulling down resets to page 1, and scrolling to the end requests the page held in
 * index. Each response sets the total page count, decides whether more pages remain and drops
 * items already listed by id; a completed page-1 load saves the list and a refresh timestamp. In
 * the video column, players are stopped when their rows leave the screen and when the fragment
 * pauses.
 */
package com.eldatix.app.ui.visual;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.eldatix.app.adapter.VisualdateAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.mode.VisualMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.TimeUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class VisualDataFragment extends BaseFragment {


    private ReflashLayout reflashlayout;
    private CommonListView commonlistView;


    private LinearLayoutManager layoutManager;
    private VisualdateAdapter visualdateAdapter;
    /**
     * Column read from the arguments under the key data; its class id keys the saved list and its
     * path picks the request location.
     */
    private Column mCloumn;//数据 来源
    /**
     * Next page to request; advanced only when a response reports more pages.
     */
    private int index = 1;//开始索引
    /**
     * Page count from the last response; 0 means the column has no data.
     */
    private int pagenum;// 总页数
    private boolean isVideoFragment = false;//当前页是否为视频Fragment

    private View rootview;
    private SharedPreferences config;

    /**
     * Stores the column as a serializable argument so onCreateView can read it back, including
     * after the system recreates the fragment.
     */
    public static VisualDataFragment newInstance(Column column) {
        VisualDataFragment fragment = new VisualDataFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", column);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.visual_video_fragment, null);
        findviews();
        mCloumn = (Column) getArguments().getSerializable("data");
        config = getActivity().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
        Map<String, String> data = new HashMap<>();
        // Tags the analytics event with the column's class id mapped to its name.
        data.put(mCloumn.getClassid(), mCloumn.getClassname());
        MobclickAgent.onEvent(getActivity(), "visually", data);
        // Only a column whose class name is exactly 视频 stops playback in onPause.
        isVideoFragment = mCloumn != null
                && "视频".equals(mCloumn.getClassname());
        setControl();
        // cache must follow setControl, which creates the adapter it fills.
        cache();
        index = 1;
        loaddata(index);
        return rootview;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // isPrepared becomes true only in onCompleted, so showing the fragment again causes no
        // reload until one load has finished. The timestamp key is the same for every column
        // rather than per class id.
        if (!hidden && isPrepared) {
            long lastRefresh = config.getLong(AppConfig.SP_FILE_APPCONFIG + "visual", 0);
            long diff = TimeUtils.differ(lastRefresh);
            if (diff > 180) {
                index = 1;
                loaddata(index);
                reflashlayout.autoRefresh();
                return;
            }
        }
        LogUtils.getInstace().showEorrLog("visual hidden----->" + hidden);
        super.onHiddenChanged(hidden);
    }


    @Override
    protected void initdata() {

    }

    private void setControl() {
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
        // Stops a playing video in any row scrolled out of the list; rows without a video view
        // return null and are skipped.
        commonlistView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JCVideoPlayer videoPlayer = (JCVideoPlayer) view.findViewById(R.id.video);
                if (videoPlayer != null) {
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.stopPlay();
                    }
                }
            }
        });
        // Load more uses the current index, so it asks for the page after the last one that
        // reported more pages.
        commonlistView.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                loaddata(index);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        visualdateAdapter = new VisualdateAdapter(getActivity());
        commonlistView.setLayoutManager(layoutManager);
        commonlistView.setAdapter(visualdateAdapter);
    }


    private void findviews() {
        commonlistView = (CommonListView) rootview.findViewById(R.id.commonlistView);
        reflashlayout = (ReflashLayout) rootview.findViewById(R.id.reflashlayout);
    }


    private void loaddata(final int indexT) {
        LogUtils.getInstace().showEorrLog("visual  当前第" + indexT + "页");
        // Page 1 is index.json and page n is index_n.json, so indexT 3 requests index_3.json.
        String jsonfile = indexT == 1 ? "index.json" : "index_" + indexT + ".json";
        // Splits the column path on slashes: for /video/ the leading slash gives an empty first
        // part and the trailing empty part is dropped, so the two path arguments are an empty
        // string and video.
        String[] pathParts = mCloumn.getClasspath().split("/");
        if (null == pathParts)
            return;
        LogUtils.getInstace().showEorrLog("temp " + pathParts.toString());
        NetUtils.getInstance(getActivity());
        NetUtils.loadVisual(pathParts[0], pathParts[1], jsonfile, new Subscriber<VisualMode>() {

            @Override
            public void onCompleted() {
                isPrepared = true;
                reflashlayout.refreshComplete();
                visualdateAdapter.notifyDataSetChanged();
                commonlistView.setIsloading(false);
                // Only a page-1 load saves the list and timestamp, so loading later pages never
                // rewrites the saved copy.
                if (indexT == 1) {
                    saveVisualCache();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("visual加载 e--->" + e.toString());
                commonlistView.setIsloading(false);
                visualdateAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                reflashlayout.refreshComplete();
                visualdateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                commonlistView.setIsloading(true);
                super.onStart();
            }

            @Override
            public void onNext(VisualMode visualMode) {
                if (null != visualMode) {
                    pagenum = visualMode.getPagenum();
                    // A page-1 response replaces the list, so the clear happens before the new
                    // items are filtered and added.
                    if (indexT == 1) {
                        visualdateAdapter.clearDataList();
                        SharedPreferences.Editor editor = config.edit();
                        editor.putLong(AppConfig.SP_FILE_APPCONFIG + "visual", System.currentTimeMillis());
                        editor.commit();
                    }
                    // With pagenum 3, indexT 2 sets index to 3 and keeps load-more enabled, while
                    // indexT 3 marks no more data.
                    if (indexT < pagenum) {
                        commonlistView.setIsHaveData(true);
                        index = indexT + 1;
                    } else {
                        visualdateAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        commonlistView.setIsHaveData(false);
                    }
                    // Checked after the branch above, so with pagenum 0 and indexT 1 the
                    // no-more-data state is replaced by the no-data state.
                    if (pagenum == 0) {//还没有数据
                        visualdateAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }
                    if (null != visualMode.getNewslist()) {
                        if (visualdateAdapter.getDatalist() != null) {
                            // 去掉已在列表中的条目
                            Iterator<Visual> iter = visualMode.getNewslist().iterator();
                            while (iter.hasNext()) {
                                Visual visual = iter.next();
                                for (int i = 0; i < visualdateAdapter.getDatalist().size(); i++) {
                                    if (visual.getId().equals(visualdateAdapter.getDatalist().get(i).getId())) {
                                        iter.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        visualdateAdapter.addDatalist(visualMode.getNewslist());
                    }

                } else {
                    // A null response only disables load-more; pagenum and the list stay as they
                    // were.
                    commonlistView.setIsHaveData(false);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isVideoFragment)
            return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the current player only when JCVideoPlayer.backPress returns true; this runs for
        // every column, not only the video one.
        if (JCVideoPlayer.backPress()) {
            JCVideoPlayer.stopNowPlay();
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the video column stops the current player on pause.
        if (!isVideoFragment)
            return;
        JCVideoPlayer.stopNowPlay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves the adapter list under column_cache plus the class id, the key cache() reads, and
     * stamps the shared visual refresh time, which onNext also writes for page 1.
     */
    private void saveVisualCache() {

        if (visualdateAdapter.getDatalist() != null) {
            application.saveObject((Serializable) visualdateAdapter.getDatalist(), "column_cache" + mCloumn.getClassid());
        }
        SharedPreferences.Editor editor = config.edit();
        editor.putLong(AppConfig.SP_FILE_APPCONFIG + "visual", System.currentTimeMillis());
        editor.commit();
    }


    /**
     * Fills the adapter from this column's saved copy and enables load-more; with no saved items
     * the list is left untouched.
     */
    public void cache() {
        List<Visual> mlist = (List<Visual>) application.readObject("column_cache" + mCloumn.getClassid());
        if (null != mCloumn) {
            LogUtils.getInstace().showEorrLog("visual cache--->" + mCloumn.toString());
        } else {
            LogUtils.getInstace().showEorrLog("visual cache---> null");
        }
        if (null != mlist && mlist.size() > 0) {
            visualdateAdapter.clearDataList();
            visualdateAdapter.addDatalist(mlist);
            commonlistView.setIsloading(true);
            visualdateAdapter.notifyDataSetChanged();
            commonlistView.setIsloading(false);
            commonlistView.setIsHaveData(true);
        }
    }
}
