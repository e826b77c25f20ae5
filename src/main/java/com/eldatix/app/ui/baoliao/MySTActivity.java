/*
 * Lists the user's own image posts page by page, with pull-to-refresh and load-more. loaddata
 * sends a map with enews "mybaoliao" and the page number to NetUtils.getMyST. Its subscriber
 * clears the adapter when the field index is 1, appends the newslist, sets the footer state and
 * then advances index. Refresh resets index to 1 and load-more requests the current index, so
 * index names the next page to fetch.
 */
package com.eldatix.app.ui.baoliao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.VisualdateAdapter;
import com.eldatix.app.mode.VisualMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MySTActivity extends BaseAcitvity {
    private Toolbar toolbar;
    private TextView toobar_title;
    private CommonListView recycleview;
    private LinearLayoutManager layoutManager;
    public ReflashLayout reflashlayout;
    private VisualdateAdapter adapter;
    /**
     * Next page to request; it is incremented after every onNext, including empty ones, and reset
     * to 1 by refresh.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);
        findviews();
        setControl();
        setToolBar();
        // The first load passes 1 literally, and since the field also starts at 1 the response
        // clears the adapter.
        loaddata(1);
    }

    /**
     * The parameter is used only as the page value; the clearing and footer choices read the field
     * index, which matches it because each caller passes 1 or the field.
     */
    private void loaddata(int index) {
        Map<String, String> map=new HashMap<>();
        map.put("enews", "mybaoliao");
        map.put("page", index+"");
        NetUtils.getInstance(this);
        NetUtils.getMyST(map, new Subscriber<VisualMode>() {
            @Override
            public void onCompleted() {
                reflashlayout.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the footer shows the error state and index is not advanced, so the
                // next load-more asks for the same page again.
                reflashlayout.refreshComplete();
                adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
            }

            @Override
            public void onNext(VisualMode visualMode) {
                reflashlayout.refreshComplete();
                // A field value of 1 means the first load or a refresh, so the old items are
                // cleared before the new ones are added.
                if (MySTActivity.this.index==1){
                    adapter.clearDataList();
                }
                if (visualMode != null && visualMode.getNewslist() != null && visualMode.getNewslist().size() > 0) {
                    adapter.addDatalist(visualMode.getNewslist());
                    recycleview.setIsHaveData(true);

                    adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);

                } else {
                    // An empty page shows no data on page 1 and the end-of-list state otherwise;
                    // for example, page 3 returning empty after two filled pages gives no more
                    // data.
                    if (MySTActivity.this.index==1){
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }else {
                        adapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);

                    }
                }
                adapter.notifyDataSetChanged();

                // The index advances even after an empty response, so a further load-more asks for
                // the page after the empty one.
                MySTActivity.this.index++;
            }
        });
    }

    private void findviews() {
        recycleview = (CommonListView) this.findViewById(R.id.recycleview);
        reflashlayout = (ReflashLayout) this.findViewById(R.id.reflashlayout);
    }

    private void setToolBar() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        toobar_title.setText("晒图");
        // The toolbar's own title is blanked, so only the custom toobar_title text is shown.
        toolbar.setTitle("");//主标题
        this.setSupportActionBar(toolbar);
        //获取到ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySTActivity.this.finish();
            }
        });
    }

    private void setControl() {
        layoutManager = new LinearLayoutManager(this
        );
        adapter = new VisualdateAdapter(this);
        adapter.setMy(true);

        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(adapter);
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                loaddata(index);
            }
        });
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.registerReflashView();
        // A pull starts only when the list is scrolled to its top, and a refresh resets index so
        // the response replaces the list.
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                index = 1;
                loaddata(index);
            }
        });

    }

}
