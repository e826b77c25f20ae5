/*
 * Shows a paged topic list in a pull-to-refresh list view. The BaseDataMode passed in the intent
 * supplies three things: the toolbar title, the share data behind the menu icon, and the base URL
 * whose JSON pages loadData fetches through NetUtils. Load-more and pull-to-refresh both call
 * loadData and share the index field as the next page to fetch. Refresh resets index to 1, and
 * each accepted page increments it. The first page also clears the adapter and puts a header item
 * built from the response ahead of its entries.
 */
package com.eldatix.app.ui.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.ZhuanTiAdapter;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.NewsMode;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ZhuanTiActivity extends BaseAcitvity {
    private CommonListView recycleview;
    private ReflashLayout reflashlayout;
    private ZhuanTiAdapter newspAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * index is the next page to request and starts at 1. pageall is the page count from the latest
     * response.
     */
    private int index=1,pageall;
    private Toolbar toolbar;
    private TextView toobar_title;
    private ImageView toobar_meun;
    /**
     * Read from the intent extra "data". setToolBar dereferences it without a null check, so the
     * activity must be started with that extra.
     */
    private BaseDataMode baseDataMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_list_activity);
        baseDataMode=(BaseDataMode) getIntent().getSerializableExtra("data");
        // Order matters: views must be found before the toolbar and controls use them, and the
        // adapter must exist before loadData delivers results.
        findViews();
        setToolBar();
        setControl();
        loadData();
    }

    private void findViews() {
        recycleview=(CommonListView)findViewById(R.id.recycleview);
        reflashlayout=(ReflashLayout)findViewById(R.id.reflashlayout);
    }

    /**
     * 设置ToolBar
     */
    private void setToolBar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toobar_title=(TextView)findViewById(R.id.toobar_title);
        toobar_meun=(ImageView)findViewById(R.id.toobar_meun);
        // Falls back to a fixed title when the data has none.
        toobar_title.setText(baseDataMode.getTitle()!=null?baseDataMode.getTitle():"专题");
        toolbar.setTitle("");
        toobar_meun.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toobar_meun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share is built from the topic's id, title, title image and title URL.
                ShareMode shareMode=new ShareMode();
                shareMode.setId(baseDataMode.getId());
                shareMode.setTitle(baseDataMode.getTitle());
                shareMode.setImage(baseDataMode.getTitlepic());
                shareMode.setUrl(baseDataMode.getTitleurl());
                UmShare.showShareWindows(false, ZhuanTiActivity.this, v, shareMode);
            }
        });
    }

    private void setControl() {
        newspAdapter=new ZhuanTiAdapter(this);
        layoutManager=new LinearLayoutManager(this);
        recycleview.setAdapter(newspAdapter);
        recycleview.setLayoutManager(layoutManager);
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                loadData();
            }
        });
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.registerReflashView();
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts from the first page; when that page arrives it replaces the
                // list instead of appending to it.
                index=1;
                loadData();
            }
        });
    }

    /**
     * 获得数据
     */
    private void loadData() {
        // Without data or a base URL, no request is made.
        if(baseDataMode==null||baseDataMode.getTitleurl()==null)
            return;
        String url=CommonUtils.getURL(baseDataMode.getTitleurl());
        // The base URL gets a trailing slash and a page file name: index 1 gives "index.json", and
        // index 3 gives "index_3.json".
        url=url.endsWith("/")?url:(url+"/");
        String jsonfile=index==1?"index.json":("index_"+index+".json");
        NetUtils netUtils=NetUtils.getInstance(ZhuanTiActivity.this);
        netUtils.getZhuanTi(url, jsonfile, new Subscriber<NewsMode>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading flag is set when the request starts and cleared on completion or
                // error.
                recycleview.setIsloading(true);
            }

            @Override
            public void onCompleted() {
                reflashlayout.refreshComplete();
                recycleview.setIsloading(false);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog(e.toString());
                reflashlayout.refreshComplete();
                recycleview.setIsloading(false);
                // An error marks the footer as failed. index is unchanged, so the next load-more
                // retries the same page.
                newspAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                newspAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(NewsMode newsMode) {
                if(newsMode==null)
                    return;
                LogUtils.getInstace().showEorrLog(newsMode.toString());
                pageall=newsMode.getPagenum();
                News news=new News();
                news.setId(newsMode.getClassid());
                news.setTitle(newsMode.getPagetitle());
                news.setSmalltext(newsMode.getIntro());
                news.setTitlepic(newsMode.getClassimg());
                news.setTitleurl(baseDataMode.getTitleurl());
                List<News> newsModelList=new ArrayList<>();
                // pageall 0 means an empty topic, and a page beyond pageall adds nothing. For
                // example, with pageall 3, page 3 is appended, load-more is turned off, the footer
                // shows no more data, and index becomes 4.
                if(pageall==0){
                    recycleview.setIsHaveData(false);
                    newspAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                }else if(index<=pageall){
                    // Only page 1 clears the old entries and adds the header item built from the
                    // response's class fields.
                    if(index==1){
                        newspAdapter.clearDataList();
                        newsModelList.add(news);
                    }
                    newsModelList.addAll(newsMode.getNewslist());
                    newspAdapter.addDatalist(newsModelList);
                    if(index==pageall){
                        recycleview.setIsHaveData(false);
                        newspAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }else {
                        recycleview.setIsHaveData(true);
                        newspAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NONE);
                    }
                    index=index+1;
                }
                newspAdapter.notifyDataSetChanged();
            }
        });
    }


}
