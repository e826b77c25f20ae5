/*
 * Searches either news or companies with the text typed into an auto-complete box and shows the
 * results in one paged list. searchType is set through a two-item dialog and picks which adapter
 * fills the list and which request loaddata makes. index holds the next page number and is shared
 * by two callers: the search button resets it to 1, and the list's load-more callback asks for the
 * next page. Each successful page appends the first inner list of the response and advances index,
 * while the adapter's load state shows loading, no data or no more data. Typed keywords are kept
 * as one comma-separated string in SharedPreferences and offered as suggestions.
 */
package com.eldatix.app.ui.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.NewspAdapter;
import com.eldatix.app.adapter.ServiceAdapter;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.SearchMode;
import com.eldatix.app.mode.SearchQiYiMode;
import com.eldatix.app.mode.ServiceMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.CommonListView;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SearchNewsActivity extends BaseAcitvity {
    private TextView search_type;
    private TextView search;
    private AutoCompleteTextView search_text;
    private CommonListView recycleview;
    private LinearLayoutManager layoutManager;
    private NewspAdapter newsAdapter;
    private ServiceAdapter serviceAdapter;
    private AlertDialog mSearchTypeDialog;
    private ImageButton back;
    /**
     * Suggestions are built once from history in setControl, so keywords saved later only appear
     * after the screen is created again.
     */
    private String[] history_arr;
    private ArrayAdapter< String> arr_adapter=null;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Next page to request, starting at 1; it only advances after a page that actually added rows.
     */
    private int index=1;

    /**
     * Keywords each followed by a comma, e.g. "river,air," after two searches.
     */
    private String history;
    private int pageall;
    private int pagenum;
    /**
     * "1" for news, "2" for companies; it chooses the adapter and the loader and is also sent as
     * the type parameter.
     */
    private String searchType="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.searchnews_acitivity);
        findviews();
        setControl();
    }


    private void findviews() {
        recycleview = (CommonListView) findViewById(R.id.recycleview);
        search = (TextView) findViewById(R.id.search);
        search_type = (TextView) findViewById(R.id.search_type);
        search_text = (AutoCompleteTextView) findViewById(R.id.search_text);
        back = (ImageButton) findViewById(R.id.back);
    }

    private void setControl() {
        setSearch();
        layoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(layoutManager);
        // Scrolling to the end loads the next page for whichever type is current, using the
        // current index.
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                loaddata(searchType);
            }
        });
        // setAdapter needs the layout manager already in place and attaches the adapter for the
        // starting type "1".
        setAdapter();
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is stored before the request, and only the active type's adapter is
                // emptied, so page 1 starts from a blank list.
                save();
                index=1;
                if("1".equals(searchType)){
                    newsAdapter.clearNewsList();
                    newsAdapter.notifyDataSetChanged();

                }
                if("2".equals(searchType)){
                    serviceAdapter.clearDataList();
                    serviceAdapter.notifyDataSetChanged();
                }
                loaddata(searchType);
            }
        });
///搜索自动检索框
         sp =application.getSharedPreferences("SEARCH_HISTORY", Activity.MODE_PRIVATE);
         editor=sp.edit();

         // The empty default means a first run has no history.
         history= sp.getString("history", "");

         // An empty history splits into one empty entry, while "river,air," splits into "river"
         // and "air" because String.split drops trailing empty strings.
         history_arr = history.split(",");

//        数组适配器
         arr_adapter= new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,history_arr);
         search_text.setAdapter(arr_adapter);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                loaddata(searchType);
            }
        });

    }

    private void setSearch() {
        final String[] titles = {"按新闻", "按企业"};
        // Item 0 maps to type "1" and item 1 to type "2". The label shows the chosen title and the
        // list switches to that type's adapter, which keeps whatever results it held. index is
        // left as it is, so only the search button starts again from page 1.
        mSearchTypeDialog = new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    searchType="1";
                }
                if (which == 1) {
                    searchType="2";
                }
                search_type.setText(titles[which]);
                setAdapter();
            }
        }).create();
        search_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTypeDialog.show();
            }
        });
    }

    private void setAdapter() {
        // Each adapter is created once and reused, so switching types back and forth keeps both
        // result lists; the load state is reset to none on every switch.
        if ("1".equals(searchType)) {
            if (newsAdapter == null) {
                newsAdapter = new NewspAdapter(this,null);
            }
            recycleview.setAdapter(newsAdapter);
            newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NONE);
        }
        if ("2".equals(searchType)) {

            if (serviceAdapter == null) {
                serviceAdapter = new ServiceAdapter(this);
            }
            recycleview.setAdapter(serviceAdapter);
            serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NONE);
        }
    }

    /**
     * Requests one page of news: keyword "river" with index 2 sends enews=search, keyword=river,
     * page=2, type=1.
     */
    private void loadNews() {
        Map map = new HashMap();
        map.put("enews", "search");
        String keyword = search_text.getText().toString();
        Log.e("搜索内容",keyword);
        map.put("keyword", keyword);
        map.put("page", index + "");
        map.put("type", searchType);
        NetUtils.getInstance(this);
        NetUtils.searchNews(map, new Subscriber<SearchMode>() {
            @Override
            public void onCompleted() {
               // onNext only sets states; this redraw makes the footer show the state it left.
               recycleview.setIsloading(false);
                newsAdapter.notifyDataSetChanged();//显示"没有相关数据"等加载状态
            }
            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog(e.toString());
                recycleview.setIsloading(false);
                // A failure on the first page reads as no results, and a failure on a later page
                // as the end of the list.
                if (index == 1) {
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else {
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                }
                newsAdapter.notifyDataSetChanged();
            }
            @Override
            public void onStart() {
                super.onStart();
                // Marks the list busy and shows the loading footer before the request runs.
                recycleview.setIsloading(true);
                newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_LOADING);
            }
            @Override
            public void onNext(SearchMode searchMode) {
                MobclickAgent.onEvent(SearchNewsActivity.this,"search");
                LogUtils.getInstace().showEorrLog(String.valueOf(searchMode));
                // A null body counts as no data whatever the page number.
                if (searchMode == null) {
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    return;
                }

                // Results come as a list of lists, and only the first inner list is shown.
                List<List<News>> newslist = searchMode.getNewslist();
                if (newslist == null) {
                    recycleview.setIsHaveData(false);
                    if (index == 1) {
                        newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    } else {
                        newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }
                    return;
                }
                recycleview.setIsHaveData(true);

                // An empty outer list changes neither the rows nor index, so the loading state set
                // in onStart stays.
                if (newslist.size() > 0) {
                    List<News> newsList =  newslist.get(0);
                    // An empty page means no data on page 1 and the end of the list afterwards.
                    if (newsList == null || (newsList != null && newsList.size() == 0)) {//到底了
                        if (index == 1) {
                            newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                        } else {
                            newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        }
                        return;
                    }
                    // Page 1 replaces older rows, and later pages append.
                    if (index == 1) {
                        newsAdapter.clearNewsList();
                    }
                    newsAdapter.addNewsList(newsList);
                    newsAdapter.notifyDataSetChanged();
                    // index moves only after rows were added, so a failed or empty page leaves the
                    // page number unchanged.
                    index += 1;
                }
            }
        });
    }
    /**
     * Sends the same request parameters as loadNews and handles states the same way, but for
     * company results shown through serviceAdapter.
     */
    private void loadQiye() {
        Map map = new HashMap();
        map.put("enews", "search");
        String keyword = search_text.getText().toString();
        Log.e("搜索内容",keyword);
        map.put("keyword", keyword);
        map.put("page", index + "");
        map.put("type", searchType);
        NetUtils.getInstance(this);
        NetUtils.searchQiYe(map, new Subscriber<SearchQiYiMode>() {
            @Override
            public void onCompleted() {
                recycleview.setIsloading(false);
                serviceAdapter.notifyDataSetChanged();//显示"没有相关数据"等加载状态
            }
            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog(e.toString());
                recycleview.setIsloading(false);
                if (index == 1) {
                    serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else {
                    serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                }
                serviceAdapter.notifyDataSetChanged();
            }
            @Override
            public void onStart() {
                super.onStart();
                recycleview.setIsloading(true);
                serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_LOADING);
            }
            @Override
            public void onNext(SearchQiYiMode searchMode) {
                MobclickAgent.onEvent(SearchNewsActivity.this,"search");
                LogUtils.getInstace().showEorrLog(String.valueOf(searchMode));
                if (searchMode == null) {
                    serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    return;
                }
                // Again only the first inner list is used.
                List<List<ServiceMode.ServiceBean>> newslist = searchMode.getNewslist();

                if (newslist == null) {
                    recycleview.setIsHaveData(false);
                    if (index == 1) {
                        serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    } else {
                        serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }
                    return;
                }
                recycleview.setIsHaveData(true);

                if (newslist.size() > 0) {
                    List<ServiceMode.ServiceBean> newsList =  newslist.get(0);
                    if (newsList.size() == 0) {//到底了
                        if (index == 1) {
                            serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                        } else {
                            serviceAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                        }
                        return;
                    }
                    if (index == 1) {
                        serviceAdapter.clearDataList();
                    }
                    serviceAdapter.addDatalist(newsList);
                    serviceAdapter.notifyDataSetChanged();
                    index += 1;
                }
            }
        });
    }
    private void loaddata(String type) {
        // Any type other than "1" or "2" loads nothing.
        if ("1".equals(type)) {
         loadNews();
        }
        if ("2".equals(type)) {
            loadQiye();
        }
    }
    public void save(){  //保存搜索框数据到系统文件中
        String keyword=search_text.getText().toString();
        // The check is a substring test on "keyword,": with history "river," a second "river" is
        // not stored, and neither is "ver", since "ver," is also found inside it.
        if(!history.contains(keyword+",")) {
            StringBuilder builder = new StringBuilder(history).append(keyword + ",");
            history = builder.toString();
            editor.putString("history", history);
            // commit writes synchronously, so the history is on disk before the search request
            // starts.
            editor.commit();
        }
    }
    public void cleanHistory(){  //清除SharedPreferences保存的历史数据
        // Clears every key in the SEARCH_HISTORY file; the in-memory history string and the
        // suggestion list keep their contents.
        editor.clear();
        editor.commit();
    }
    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the current playback is stopped and the
        // screen stays open.
        if (JCVideoPlayer.backPress()) {
            JCVideoPlayer.stopNowPlay();
        } else {
            super.onBackPressed();
        }

    }
}
