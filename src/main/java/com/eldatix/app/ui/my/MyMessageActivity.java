/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. onCreate finds the
 * views, wires the adapter and both refresh paths, sets up the toolbar, then requests page 1. The
 * field index holds the next page to ask for: load-more reads it, a refresh resets it to 1, and
 * only a page that arrives with items moves it forward. Each response sets one of the adapter's
 * load states (completed, no data, no more data, error). A server state of -2 clears the stored
 * user and shows the login dialog instead.
 */
package com.eldatix.app.ui.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.MyMessageAdapter;
import com.eldatix.app.mode.MessageMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.ReflashLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MyMessageActivity extends BaseAcitvity {
    private LinearLayoutManager layoutManager;
    private MyMessageAdapter myMessageAdapter;
    private CommonListView recycleview;
    /**
     * Next page to request. It stays put after an empty, failed or rejected load, so the next
     * load-more asks for the same page again.
     */
    private int index=1;

    public ReflashLayout reflashlayout;

    private Toolbar toolbar;
    private TextView toobar_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_list_activity);
        // findviews must come first because setControl and setToolBar use the fields it sets.
        // loaddata runs last because its callbacks use the adapter that setControl creates.
        findviews();
        setControl();
        setToolBar();
        loaddata(1);
    }
    private void findviews(){
        recycleview=(CommonListView)findViewById(R.id.recycleview);
        reflashlayout=(ReflashLayout)findViewById(R.id.reflashlayout);
    }
    private void setToolBar(){
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toobar_title= (TextView) findViewById(R.id.toobar_title);
        toobar_title.setText("我的消息");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns a bar after setSupportActionBar, so this line must stay
        // below it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void setControl(){
        layoutManager=new LinearLayoutManager(this);
        myMessageAdapter=new MyMessageAdapter(this);
        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(myMessageAdapter);
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                // Reads the field, which is the page after the last page that had items.
                loaddata(index);
            }
        });
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.registerReflashView();
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll up any further, so the pull
                // does not fight normal scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes onNext clear the list before adding, so a refresh replaces
                // the list instead of appending to it.
                index = 1;
                loaddata(index);
            }
        });
    }
    /**
     * The parameter shadows the field. The parameter decides whether to clear the list and which
     * empty state to show, while the field is advanced through MyMessageActivity.this.index.
     */
    private void loaddata(final int index){
        Map<String,String> parmas=new HashMap<String, String>();
        parmas.put("enews", "msglist");
        parmas.put("page", index+"");
        NetUtils.getInstance(this);
        NetUtils.dealMessage(parmas, new Subscriber<MessageMode>() {
            @Override
            public void onCompleted() {
                // refreshComplete is called on both completion and error, so the pull header is
                // released however the request ends.
                reflashlayout.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                reflashlayout.refreshComplete();
                LogUtils.getInstace().showEorrLog(e.toString());
                myMessageAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
            }

            @Override
            public void onNext(MessageMode messageMode) {
                if (messageMode.getState()==0){//成功获取数据
                    // Example: pages 1 to 3 are loaded and index is 4. A refresh sets index to 1,
                    // the list is cleared, page 1 is added, and index becomes 2.
                    if (index==1){
                        myMessageAdapter.clearDataList();
                    }
                    if (messageMode.getMsglist()!=null&&messageMode.getMsglist().size()>0){
                        myMessageAdapter.addDatalist(messageMode.getMsglist());
                        recycleview.setIsHaveData(true);
                        // This advances the field, not the parameter, and only when items arrived.
                        MyMessageActivity.this.index++;
                        myMessageAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_COMPLETED);
                    }else{//返回数据为空
                        if (index==1){//第一页就获取不到数据
                            myMessageAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                        }else{//没有更多数据
                            myMessageAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        }
                    }
                }else if (messageMode.getState()==-2){//未登陆或者是登陆过期
                    // The existing list and index are left untouched. Only the stored user info is
                    // cleared before the prompt.
                    application.clearUserInfo();
                    CommonUtils.showLoginDialog(MyMessageActivity.this,"");
                }else{//返回error 信息
                    // A rejected response maps to the same load states as an empty one, and the
                    // server's message is also shown as a toast.
                    if (index==1){//第一页或者返回不成功
                        myMessageAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }else{//没有更多数据
                        myMessageAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }
                    CommonUtils.showToast(MyMessageActivity.this,messageMode.getMessage());
                }
                // This runs for every response, including the -2 branch where the data did not
                // change.
                myMessageAdapter.notifyDataSetChanged();
            }
        });
    }
}
