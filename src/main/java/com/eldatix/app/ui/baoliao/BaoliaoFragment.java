/*
 * Shows a paged, pull-to-refresh list of posts fetched from the URL given to newInstance, with two
 * tab labels that switch a type query value between 1 and 2. index holds the next page to request
 * and pagenum the page count from the last response. loadBaoliaoList sends url + "?type=" + type
 * with a page number, and its subscriber advances index, sets the adapter's footer state and
 * merges the new items. Page 1 replaces the shown list, while later pages are appended after
 * dropping items whose id is already shown. Pull-to-refresh and tab switches reset index to 1,
 * load-more requests the current index, and the add buttons open the posting screen only when
 * preferences mark the user logged in.
 */
package com.eldatix.app.ui.baoliao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.adapter.BaoliaoAdapter;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BiaoliaoListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.news.SearchNewsActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Iterator;

import rx.Subscriber;

public class BaoliaoFragment extends BaseFragment {
    private View rootview;
    private CommonListView commonlistView;
    private ReflashLayout reflashlayout;
    private BaoliaoAdapter adapter;
    /**
     * Next page to request, starting at 1; onNext raises it only while it is below pagenum.
     */
    private int index = 1;
    /**
     * Total pages from the last response. It is 0 before any response and also when the server has
     * no items, and the callbacks read both cases as no data.
     */
    private int pagenum;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout search_layout;
    private ImageView add;
    private String url;
    private ImageView add_blue;
    private TextView tousu;
    private RelativeLayout top;
    private TextView advance;
    /**
     * Sent as the type query value: the advance tab sets 1, the tousu tab sets 2, and the first
     * load uses 1.
     */
    private int type = 1;
    private SharedPreferences userinfo_sp;


    /**
     * Stores the list URL in the fragment arguments, so it survives fragment recreation;
     * onCreateView reads it back.
     */
    public static BaoliaoFragment newInstance(String url) {
        BaoliaoFragment baoliaoFragment = new BaoliaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        baoliaoFragment.setArguments(bundle);
        return baoliaoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        rootview = inflater.inflate(R.layout.baoliao_fragment, null);
        userinfo_sp = getActivity().getSharedPreferences(AppConfig.SP_FILE_USERINFO, Context.MODE_PRIVATE);
        findviews(rootview);
        setControl();
        // isPrepared belongs to BaseFragment and is set only after the views and listeners exist.
        isPrepared = true;
        return rootview;
    }

    private void setControl() {
        // The "my posts" URL hides the top bar and the blue add button, which leaves the list as
        // the main content.
        if (UrlConfig.MY_YOU_HUA_SHUO.equals(url)) {
            top.setVisibility(View.GONE);
            add_blue.setVisibility(View.GONE);
        }

        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                startActivity(intent);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both add buttons use the same check: the login flag in the user-info
                // preferences, which defaults to false, so a missing flag counts as logged out.
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    Intent intent = new Intent(getActivity(), BaoliaoActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showLoginDialog(getActivity(), "");
                }
            }
        });
        add_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userinfo_sp.getBoolean(AppConfig.SP_FILE_USERINFO_ISLOGIN, false)) {
                    Intent intent = new Intent(getActivity(), BaoliaoActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showLoginDialog(getActivity(), "");
                }
            }
        });
        reflashlayout.registerReflashView();
        reflashlayout.disableWhenHorizontalMove(true);
        // A pull starts only when the content is scrolled to its top. A refresh resets index to 1,
        // so the response is handled as page 1 and clears the list.
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                index = 1;
                loadBaoliaoList(index);
            }
        });

        commonlistView.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                // Requests the field index, which onNext has already advanced past the last loaded
                // page.
                loadBaoliaoList(index);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new BaoliaoAdapter(getActivity());

        commonlistView.setLayoutManager(linearLayoutManager);
        commonlistView.setAdapter(adapter);
        adapter.setFootpadding(true);
        // Switching tabs restyles both labels and then reloads from page 1 with the new type; the
        // page-1 response clears the previous tab's items.
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tousu.setTextColor(getResources().getColor(R.color.white));
                tousu.setBackgroundResource(R.drawable.half_right_corner_background_green);
                //左边灰色
                advance.setTextColor(getResources().getColor(R.color.common_xiaobiaoti));
                advance.setBackgroundResource(0);
                index = 1;
                type = 2;
                loadBaoliaoList(index);

            }
        });
        advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advance.setTextColor(getResources().getColor(R.color.white));
                advance.setBackgroundResource(R.drawable.half_left_corner_background_green);
                //右边灰色
                tousu.setTextColor(getResources().getColor(R.color.common_xiaobiaoti));
                tousu.setBackgroundResource(0);
                index = 1;
                type = 1;
                loadBaoliaoList(index);

            }
        });
        // The first load starts here, once the views and adapter exist; initdata does nothing.
        loadBaoliaoList(index);
    }

    private void findviews(View rootview) {
        add = (ImageView) rootview.findViewById(R.id.add);
        add_blue = (ImageView) rootview.findViewById(R.id.btn_add_blue);
        commonlistView = (CommonListView) rootview.findViewById(R.id.commonlistView);
        reflashlayout = (ReflashLayout) rootview.findViewById(R.id.reflashlayout);
        search_layout = (LinearLayout) rootview.findViewById(R.id.search_layout);
        tousu = (TextView) rootview.findViewById(R.id.tousu);
        top = (RelativeLayout) rootview.findViewById(R.id.top);
        advance = (TextView) rootview.findViewById(R.id.advance);

    }


    @Override
    protected void initdata() {

    }


    /**
     * 加载爆料列表数据
     *
     * @param index
     */
    private void loadBaoliaoList(final int index) {
        // The return value is ignored, so this call is made only for its effect on NetUtils before
        // the static request.
        NetUtils.getInstance(getActivity());
        // Type is appended on every call, so the query reflects the tab selected at call time; the
        // page number is passed separately.
        NetUtils.loadBaoliaoList(url + "?type=" + type, index, new Subscriber<BiaoliaoListMode>() {
            @Override
            public void onStart() {
                // Marks the footer as loading and sets the list's loading flag, which onCompleted
                // or onError clears again.
                adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_LOADING);
                commonlistView.setIsloading(true);
            }

            @Override
            public void onCompleted() {
                // The footer state compares the requested page with pagenum. For example, with
                // pagenum 3, page 3 gives no more data and page 2 gives completed, while pagenum 0
                // gives no data.
                if (pagenum == 0) {
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else if (index >= pagenum) {
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                } else {
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);
                }
                reflashlayout.refreshComplete();
                adapter.notifyDataSetChanged();
                commonlistView.setIsloading(false);

            }

            @Override
            public void onError(Throwable e) {
                commonlistView.setIsloading(false);
                // Uses the same decision as onCompleted, except that a failed request with pages
                // still to come shows the error footer.
                if (pagenum == 0) {
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else if (index >= pagenum) {
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                } else {
                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                }


                adapter.notifyDataSetChanged();

                reflashlayout.refreshComplete();
            }

            @Override
            public void onNext(BiaoliaoListMode biaoliaoListMode) {
                if (biaoliaoListMode != null) {
                    pagenum = biaoliaoListMode.getPagenum();
                    // Compares the field, not the parameter. With pagenum 3, a field index of 1
                    // becomes 2 and load-more stays enabled; at 3 it stays put, load-more is
                    // turned off and the footer shows no more data.
                    if (BaoliaoFragment.this.index < pagenum) {
                        commonlistView.setIsHaveData(true);
                        BaoliaoFragment.this.index++;
                    } else {
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        commonlistView.setIsHaveData(false);
                    }
                    // An empty result overrides the no-more-data state set just above, because a
                    // field index of at least 1 is never below 0.
                    if (pagenum == 0) {
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }
                    // Items are merged only when the adapter already holds a list object;
                    // otherwise this page's items are dropped.
                    if (adapter.getDatalist() != null) {
                        // Uses the parameter, the page that was requested, so page 1 from a
                        // refresh or a tab switch replaces everything shown.
                        if (index == 1) {
                            adapter.clearDataList();
                        } else {//需要删除交集的集合
                            // Removes incoming items whose getId() equals a shown item's id, and
                            // it does so by changing the response list itself. For example, shown
                            // ids 5 and 6 with incoming 6 and 7 append only 7. The cost is
                            // incoming times shown comparisons.
                            Iterator<BiaoliaoListMode.Baoliao> iterator = biaoliaoListMode.getList().iterator();
                            while (iterator.hasNext()) {
                                BiaoliaoListMode.Baoliao baoliao = iterator.next();
                                for (int i = 0; i < adapter.getDatalist().size(); i++) {
                                    BiaoliaoListMode.Baoliao shownBaoliao = adapter.getDatalist().get(i);
                                    if (baoliao.getId().equals(shownBaoliao.getId())) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        adapter.addDatalist(biaoliaoListMode.getList());
                    }
                } else {
                    // A null response turns off load-more, while pagenum and the footer keep their
                    // previous values.
                    commonlistView.setIsHaveData(false);
                }
                adapter.notifyDataSetChanged();

            }
        });

    }

}
