/*
 * Shows one news column as a pull-to-refresh, paged list. On view creation it wires the adapter,
 * shows the banner, articles and subscription data cached for the column's classid, and then
 * fetches the banner; the banner callback resets the page to 1 and fetches the first article page.
 * Load-more then asks for the page held in index, which each successful page advances. One
 * VideoPlayView is moved between list cells for inline playback and is pulled out of its cell when
 * that row detaches, on pause and on destroy. The last refresh time per classid is kept in
 * SharedPreferences and checked when the fragment is shown again.
 */
package com.eldatix.app.ui.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.adapter.HeadRecommanNumAdapter;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.adapter.MyShangyouNumAdapter;
import com.eldatix.app.adapter.NewspAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.ijkplayer.VideoPlayView;
import com.eldatix.app.minterface.VideoInterface;
import com.eldatix.app.mode.BannerMode;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.NewsMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.NetManager;
import com.eldatix.app.utils.TimeUtils;
import com.eldatix.app.widget.CommonListView;
import com.eldatix.app.widget.CustomGridViewLayouyManager;
import com.eldatix.app.widget.ReflashLayout;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Handed to NetManager.showNoWifiWindow as the VideoInterface, so the no-wifi window reports its
 * decision back through canPlay.
 */
public class NewsDataFragment extends BaseFragment implements VideoInterface {

    /**
     * Comes from the fragment arguments but is changed later: the area dialog rewrites its classid
     * and classpath, and each page response sets its bclassid and subscription bean.
     */
    private Column mColumn;
    public SharedPreferences config;
    private View rootview;
    private CommonListView recycleview;
    private ReflashLayout reflashlayout;
    private List<String> chooselist;
    /**
     * Next page to request, starting at 1. loaddata moves it to the loaded page plus one only
     * while more pages remain, and the error handlers read it to pick a load state.
     */
    private int index = 1;//页码
    private NewspAdapter newsAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set from NewsMode.getPagenum on every response and 0 until the first one arrives, so before
     * that loaddata builds an empty file name for any page above 1.
     */
    private int pageall;//总页数
    /**
     * The cell FrameLayout picked by the last play click. play() adds the shared player to it, and
     * returning to portrait re-attaches the player here.
     */
    public FrameLayout tempframelayout;
    private CustomGridViewLayouyManager customGridViewLayouyManager;
    /**
     * A single player shared by all rows, moved between cells rather than created for each item.
     */
    public VideoPlayView videoPlayView;
    /**
     * Set true by the completion listener and false whenever play() starts a different video.
     */
    private boolean playstate;//是否播放完成
    /**
     * Adapter position of the last started video. The initial -1 matches no position, so the first
     * play always takes the new-video branch.
     */
    private int lastposition = -1;//最后播放的位置
    private String videourl;
    private TextView follow;
    private LinearLayout follow_layout;
    /**
     * Rebuilt from the expert fields of every page response, or read back from the cache.
     * savaColumnCache stores it under "subscription_cache" plus the classid.
     */
    private UserFollowListMode.SubscriptionBean subscriptionBean;
    /**
     * Created only for columns with bclassid "2" and an area list, so its click listener
     * null-checks it.
     */
    private AlertDialog mAreaAlerDialog;


    /**
     * 创建实例
     *
     * @param context
     * @param mColumn
     * @return
     */
    public static NewsDataFragment newInstance(Context context, Column mColumn) {
        NewsDataFragment fragment = new NewsDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_column", mColumn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        mColumn = (Column) getArguments().getSerializable("bundle_column");
        config = getActivity().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the root come only from the XML.
        rootview = inflater.inflate(R.layout.news_data_fragment, null);
        findviews();
        // Records an analytics event whose single entry maps the column's class name to its class
        // path.
        Map<String,String> map = new HashMap<>();
        map.put(mColumn.getClassname(),mColumn.getClasspath());
        MobclickAgent.onEvent(getActivity(),"classclick",map);
        setControl();
        // Reset before anything loads, so the first request is always page 1.
        index = 1;
        // Needs newsAdapter from setControl, so it must come after it. It shows the cached content
        // before any network answer arrives.
        cache();
        // The banner callback chains into the page 1 fetch, whether the banner succeeds or fails.
        loadbanner();
        // loadData starts a banner fetch of its own and, for classid "1", also loads the
        // recommendation block.
        loadData();
        updateSubscripition();
        return rootview;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // isPrepared is set in loaddata's onCompleted, so the stale check below runs only after a
        // first page load has finished.
        if (!hidden && isPrepared) {
            // Same key format that loadbanner, loaddata and savaColumnCache write:
            // SP_FILE_APPCONFIG + "_" + classid. A missing key gives 0 as the last refresh time.
            long time = config.getLong(AppConfig.SP_FILE_APPCONFIG + "_" + mColumn.getClassid(), 0);//上次刷新时间，超时自动刷新
            long differTime = TimeUtils.differ(time);
            // Reloads when TimeUtils.differ returns more than 180. Otherwise only the banner
            // auto-scroll is stopped.
            if (differTime > 180) {
                loadbanner();
                loadData();
                // autoRefresh fires the PtrHandler's onRefreshBegin, which calls loadbanner and
                // loadData once more.
                reflashlayout.autoRefresh();
                return;
            } else {
                LogUtils.getInstace().showEorrLog("newsDataFragment hidden----->" + mColumn.getClassname() + "  " + hidden);
                if (newsAdapter != null) {
                    newsAdapter.stopBanner();
                }
            }
        } else {
            // When the fragment is hidden, or has not yet finished a page load, only the banner
            // auto-scroll is stopped.
            if (newsAdapter != null) {
                newsAdapter.stopBanner();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void findviews() {
        recycleview = (CommonListView) rootview.findViewById(R.id.recycleview);
        reflashlayout = (ReflashLayout)rootview.findViewById(R.id.reflashlayout);
        follow = (TextView)rootview.findViewById(R.id.follow);
        follow_layout = (LinearLayout)rootview.findViewById(R.id.follow_layout);
    }

    @Override
    protected void initdata() {

    }

    /**
     * 绑定数据和控件
     */
    private void setControl() {
        layoutManager = new LinearLayoutManager(getActivity());
        newsAdapter = new NewspAdapter(getActivity(),mColumn);
        // Any non-null sub list sets the child-column flag here. The later check at the mColumn
        // block also needs the list to be non-empty.
        if (mColumn.getSub()!=null){
            newsAdapter.setIshavechildcolumn(true);//将当前column是否含有子栏目赋值给adapter
        }
        // Footer padding is turned on only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            newsAdapter.setFootpadding(true);
        }

        videoPlayView = new VideoPlayView(getActivity());
        // When a video finishes, the player is taken out of its cell and playstate is marked done.
        videoPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer iMediaPlayer) {
                FrameLayout mviewGroup = (FrameLayout) videoPlayView.getParent();
                if (mviewGroup != null && mviewGroup.getChildCount() > 0) {
                    mviewGroup.removeView(videoPlayView);
                }
                playstate = true;
            }
        });

        // While the subscription header row is on screen in NewsDataActivity, the toolbar title is
        // blanked and hidden. When that row scrolls away, the detach branch below shows the expert
        // name instead.
        recycleview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view.findViewById(R.id.subscription_head)!=null&&mColumn!=null&&mColumn.ishavesubscription()){
                    if (getActivity() instanceof NewsDataActivity){
                        NewsDataActivity activity = (NewsDataActivity) getActivity();
                        if (activity.toobar_title!=null){
                            activity.toobar_title.setText("");
                            activity.toobar_title.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                // A detaching row that holds a playlayout takes the shared player out of whatever
                // cell it is in and pauses it. Playback does not go on off screen, and a recycled
                // view never keeps the player.
                if (view.findViewById(R.id.playlayout) != null) {
                    FrameLayout mviewGroup = (FrameLayout) videoPlayView.getParent();
                    if (mviewGroup != null && mviewGroup.getChildCount() > 0) {
                        mviewGroup.removeView(videoPlayView);
                    }
                    if (videoPlayView.isPlay()) {
                        videoPlayView.pause();
                    }
                }

                if (view.findViewById(R.id.subscription_head)!=null&&mColumn!=null&&mColumn.ishavesubscription()){
                    if (getActivity() instanceof NewsDataActivity){
                        NewsDataActivity activity = (NewsDataActivity) getActivity();
                        if (activity.toobar_title!=null&&mColumn!=null&&mColumn.getSubscriptionBean()!=null&& mColumn.getSubscriptionBean().getExpertname()!=null){
                            activity.toobar_title.setText(mColumn.getSubscriptionBean().getExpertname());
                            activity.toobar_title.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

        });

        // Finds the cell container from the clicked view: a playlayout is the container itself,
        // while iamge1 and playbutton_layout use their parent, cast to FrameLayout. Any other view
        // id leaves it null and the click is ignored.
        newsAdapter.setPlayVideoLisenter(new NewspAdapter.PlayVideoLisenter() {
            @Override
            public void onclick(View view, int position) {

                tempframelayout = null;

                if (view.getId() == R.id.playlayout) {
                    tempframelayout = (FrameLayout) view;
                } else if (view.getId() == R.id.iamge1 || view.getId() == R.id.playbutton_layout) {
                    tempframelayout = (FrameLayout) view.getParent();
                }

                if (tempframelayout == null) {
                    return;
                }

                // This local config hides the field of the same name but reads the same
                // preferences file.
                SharedPreferences config = getActivity().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, Context.MODE_PRIVATE);
                boolean isplaywithoutwifi = config.getBoolean(AppConfig.SP_KEY_PLAY_VIDEO_WITHOUT_WIFI, false);
                // If the user allows playing without wifi, playback starts at once. Otherwise
                // NetManager shows its window and later calls canPlay with the user's choice.
                if (isplaywithoutwifi) {
                    play(position);
                } else {
                    NetManager.showNoWifiWindow(getActivity(), position, NewsDataFragment.this, view);
                }

            }
        });

        // After a follow action in the header, the followed list is fetched again. That can in
        // turn call getUserSubcription.
        newsAdapter.setLisenter(new HeadRecommanNumAdapter.OnFollowLisenter() {
            @Override
            public void onFollowed() {
                loadFollowedList();
            }
        });

        if (mColumn!=null){
            if (mColumn.getSub()!=null&&mColumn.getSub().size()>0){
                newsAdapter.setIshavechildcolumn(true);
            }

            // Only a column with bclassid "2" and a non-null area list gets the area header and a
            // picker built from the area class names.
            if ("2".equals(mColumn.getBclassid())&&mColumn.getAreasub()!=null){
                newsAdapter.setHaveAreaView(true);
                // A local counter that hides the page index field. It only fills areaNames in list
                // order.
                int index = 0;
                String [] areaNames = new String[mColumn.getAreasub().size()];
                for (Column.SubBean subBean:mColumn.getAreasub()){
                    areaNames[index]=subBean.getClassname();
                    index++;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                mAreaAlerDialog = builder.setItems(areaNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an area points mColumn at that area's classpath and classid. The
                        // refresh that follows loads the area's feed, and its cache and timestamp
                        // keys follow the new classid.
                        Column.SubBean subBean = mColumn.getAreasub().get(which);
                        if (subBean!=null){
                            mColumn.setAreaBackgroup(subBean.getExpertpic());
                            mColumn.setAreaName(subBean.getClassname());
                            mColumn.setClasspath(subBean.getClasspath());
                            mColumn.setClassid(subBean.getClassid());
                        }
                        reflashlayout.autoRefresh();
                    }
                }).create();
                newsAdapter.setOnAreaClickLisenter(new NewspAdapter.onAreaClickLisenter() {
                    @Override
                    public void onClick() {
                        if (mAreaAlerDialog!=null){
                            mAreaAlerDialog.show();
                        }
                    }
                });
            }
        }
        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(newsAdapter);

        // Load-more asks for the page held in index, which onNext advanced after the previous
        // page.
        recycleview.setLoadmoreListener(new CommonListView.LoadmoreListener() {
            @Override
            public void loadmore() {
                loaddata(index);
            }
        });
        reflashlayout.disableWhenHorizontalMove(true);
        reflashlayout.registerReflashView();

        // A pull-down starts a refresh only when the list content is scrolled to its top.
        reflashlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadbanner();
                loadData();
            }
        });
        // A second attach listener, for rows that hold a JCVideoPlayer with id video. It stops
        // that player when its row detaches, apart from the shared VideoPlayView.
        recycleview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JCVideoPlayer mVideoPlayer = (JCVideoPlayer) view.findViewById(R.id.video);
                if (mVideoPlayer!=null&&mVideoPlayer.isPlaying()) {
                    mVideoPlayer.stopPlay();
                }
            }

        });
    }

    /**
     * Reports a last-visit time for the column's classid, along with the device udid and app key.
     * It runs only for the column whose class name is 订阅号, and it ignores errors.
     */
    private void updateSubscripition() {
        if ("订阅号".equals(mColumn.getClassname())){
            CommonUtils commonUtils = new CommonUtils(getActivity());
            Map<String,String> map = new HashMap<>();
            map.put("enews","updatelastvisittime");
            map.put("udid",commonUtils.getUdId());
            map.put("appkey",commonUtils.getAppKey());
            map.put("classid",mColumn.getClassid());
            // Every NetUtils call in this class comes after getInstance(getActivity()), and its
            // return value is never kept.
            NetUtils.getInstance(getActivity());
            NetUtils.updateCheckTime(map, new Subscriber<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    LogUtils.getInstace().showEorrLog(baseResponse.getMessage());
                }
            });
        }
    }

    private void loadbanner() {
        // The banner file is named from the classid. For example, classid 12 requests
        // "class12_firstnews.js".
        String indexstring = "class" + mColumn.getClassid() + "_firstnews.js";
        LogUtils.getInstace().showEorrLog("indexstring" + indexstring);
        NetUtils.getInstance(getActivity());
        NetUtils.loadBanner(indexstring, new Subscriber<BannerMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("新闻列表banner  e" + e.toString());
                // With no banner, the header is turned off and a load state is picked. Index 1
                // gives NODATE; index 3 with pageall 2 gives NOMOREDATA; anything else gives
                // ERROR. Page 1 is then loaded anyway, and its onStart switches the state to
                // LOADING.
                newsAdapter.setIshaveheadview(false);

                if (index == 1) {
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else if (index > pageall) {
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                } else {
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                }

                reflashlayout.refreshComplete();
                newsAdapter.notifyDataSetChanged();
                index = 1;
                loaddata(index);
            }

            @Override
            public void onNext(BannerMode bannerMode) {
                LogUtils.getInstace().showEorrLog("新闻列表banner  bannerMode" + bannerMode.toString());
                // Only a non-empty banner list updates the refresh time and replaces the banner.
                // An empty list keeps whatever banner the adapter already holds.
                if (bannerMode != null && bannerMode.getNewslist() != null && bannerMode.getNewslist().size() > 0) {
                    SharedPreferences.Editor edit = config.edit();
                    edit.putLong(AppConfig.SP_FILE_APPCONFIG + "_" + mColumn.getClassid(), System.currentTimeMillis());//刷新时缓存刷新时间
                    edit.commit();
                    newsAdapter.setBannerList(bannerMode.getNewslist());
                    newsAdapter.setIshaveheadview(true);
                }
                // Both the success path and the error path end by loading page 1, so articles load
                // whether or not a banner came.
                index = 1;
                loaddata(index);
            }
        }
        );
    }


    /**
     * Builds the page file name and subscribes a handler that merges the page into the adapter.
     * Page 1 or below uses "index.json". Pages 2 to pageall use "index_N.json", so page 3 of 5 is
     * "index_3.json". A page above pageall leaves the name empty.
     */
    private void loaddata(final int curremtindex) {

        LogUtils.getInstace().showEorrLog("加载新闻 当前第" + curremtindex + "页");
        //地址拼接
        String indexstring = "";
        if (curremtindex <= 1) {
            indexstring = "index.json";
        } else if (curremtindex > 1 && curremtindex <= pageall) {
            indexstring = "index_" + curremtindex + ".json";
        }

        Subscriber<NewsMode> subscriber = new Subscriber<NewsMode>() {
            @Override
            public void onCompleted() {
                // Lets onHiddenChanged run its stale-refresh check from now on.
                isPrepared = true;//视图加载完成后，标志位置为true
                LogUtils.getInstace().showEorrLog("onCompleted");
                newsAdapter.notifyDataSetChanged();
                reflashlayout.refreshComplete();
                recycleview.setIsloading(false);
                // Only a completed first page is written to the column cache.
                if (curremtindex == 1) {
                    savaColumnCache();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("新闻列表  e" + e.toString());
                recycleview.setIsloading(false);
                //判断当前第几页。
                if (index == 1) {//第一页
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                } else if (index > pageall) {//超出总页面数
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                } else {//加载失败
                    newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_ERROR);
                }
                reflashlayout.refreshComplete();
                newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                // Marking the list as loading before the request keeps load-more from firing a
                // second request for the same page.
                recycleview.setIsloading(true);
                newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_LOADING);
                super.onStart();
            }

            @Override
            public void onNext(NewsMode newsMode) {
                LogUtils.getInstace().showEorrLog("onNext");
                LogUtils.getInstace().showEorrLog("新闻列表  " + newsMode);
                if (newsMode != null) {
                    // For a "zhuanti" column the adapter gets the whole response and shows a
                    // header.
                    if ("zhuanti".equals(mColumn.getType())){
                        newsAdapter.setNewsMode(newsMode);
                        newsAdapter.setIshaveheadview(true);
                    }
                    pageall = newsMode.getPagenum();

                    // The expert fields of each response become the column's subscription bean.
                    // The toolbar title and savaColumnCache both read it.
                    subscriptionBean = new UserFollowListMode.SubscriptionBean();
                    subscriptionBean.setExpertheadimgurl(newsMode.getExpertheadimgurl());
                    subscriptionBean.setClassid(newsMode.getClassid());
                    subscriptionBean.setExpertname(newsMode.getExpertname());
                    subscriptionBean.setExpertmemo(newsMode.getExpertmemo());
                    subscriptionBean.setExpertpic(newsMode.getExpertpic());
                    mColumn.setSubscriptionBean(subscriptionBean);

                    mColumn.setBclassid(newsMode.getBclassid());

                    // With page 1 of 3 there is more data and index becomes 2. With page 3 of 3,
                    // load-more is turned off and the footer shows no more data.
                    if (curremtindex < pageall) {
                        recycleview.setIsHaveData(true);
                        index = curremtindex + 1;
                    } else {
                        recycleview.setIsHaveData(false);
                        newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }

                    // Page 1 clears the list, so a refresh replaces the articles instead of adding
                    // to them. It also stamps the refresh time.
                    if (curremtindex == 1) {
                        SharedPreferences.Editor edit = config.edit();
                        edit.putLong(AppConfig.SP_FILE_APPCONFIG + "_" + mColumn.getClassid(), System.currentTimeMillis());//刷新时缓存刷新时间
                        edit.commit();
                        newsAdapter.clearNewsList();//清空之前栏目数据
                    }

                    if (pageall == 0) {
                        newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    }

                    // Removes every incoming item whose id matches one already shown. If the list
                    // holds ids 5 and 6 and the page brings 6 and 7, only 7 is added. Each id is
                    // compared with equals, so it must not be null.
                    if (newsMode.getNewslist() != null) {
                        //去掉已经存在的，再添加到list
                        if (newsAdapter.getDatalist() != null) {
                            Iterator<News> iterator = newsMode.getNewslist().iterator();
                            while (iterator.hasNext()) {
                                News news = iterator.next();
                                for (int i = 0; i < newsAdapter.getNewsList().size(); i++) {
                                    if (news.getId().equals(newsAdapter.getNewsList().get(i).getId())) {
                                        iterator.remove();
                                    }
                                }
                            }

                        }
                        newsAdapter.addNewsList(newsMode.getNewslist());

                    }
                } else {
                    // A null response turns off load-more. Index 1 shows NODATE, and an index past
                    // pageall shows NOMOREDATA.
                    recycleview.setIsHaveData(false);
                    if (index == 1) {//第一页
                        newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NODATE);
                    } else if (pageall < index) {//超出总页面数
                        newsAdapter.setLoadState(LoadmoreAdapter.LOAD_STATE_NOMOREDATA);
                    }
                }


                newsAdapter.notifyDataSetChanged();
            }
        };
        String finalurl = CommonUtils.getURL(mColumn.getClasspath());
        // The page file name is appended straight to this base, so a trailing slash is added if it
        // is missing.
        if (!finalurl.endsWith("/")) {
            finalurl = finalurl + "/";//补全路径
        }
        NetUtils.getInstance(getActivity());
        NetUtils.loadNews(finalurl, indexstring, subscriber);//订阅
        // Subscription columns always get the header, whatever the response holds.
        if (mColumn != null && mColumn.ishavesubscription()) {
            newsAdapter.setIshaveheadview(true);
        }
    }


    /**
     * The banner fetch chains into page 1. Classid "1" also reloads the adapter's recommendation
     * block.
     */
    private void loadData() {
        loadbanner();
        if (newsAdapter != null && mColumn != null) {
            if ("1".equals(mColumn.getClassid())) {
                newsAdapter.loadDyhRecommand();
            }
        }
    }

    /**
     * Fetches the user's subscriptions. Type "1" switches the adapter into recommendation mode and
     * clears the cached list. Any other type saves the list to the cache. A failure falls back to
     * loading page 1.
     */
    private void getUserSubcription() {
        CommonUtils commonUtils = new CommonUtils(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("udid", commonUtils.getUdId());
        map.put("appkey", commonUtils.getAppKey());
        map.put("enews", "getuserdyh");

        NetUtils.getInstance(getActivity());
        NetUtils.getUserSubcription(map, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                index = 1;
                loaddata(index);
               newsAdapter.setShangYouNum(false);
            }

            @Override
            public void onNext(UserFollowListMode userFollowListMode) {
                LogUtils.getInstace().showEorrLog("订阅id"+userFollowListMode.toString());

                if (userFollowListMode!=null&&userFollowListMode.getSubscriptionList()!=null){
                    newsAdapter.setShangYouNum(true);
                    newsAdapter.setSubscriptionBeanList(userFollowListMode.getSubscriptionList());
                    if ("1".equals(userFollowListMode.getType())){
                        application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                        newsAdapter.setTuijian(true);
                        // Shows the follow bar while an item is being chosen. When a choice is
                        // cleared, the bar stays only if at least one subscription remains
                        // selected.
                        newsAdapter.setChooseLisenter(new MyShangyouNumAdapter.ChooseLisenter() {
                            @Override
                            public void onChoose(boolean choose) {
                                if (choose){
                                    follow_layout.setVisibility(View.VISIBLE);
                                }else{
                                    List<String> list = new ArrayList<String>();
                                    for (UserFollowListMode.SubscriptionBean subscriptionBean:newsAdapter.getSubscriptionBeanList()){
                                        if (subscriptionBean.isSelected()){
                                            list.add(subscriptionBean.getClassid());
                                        }
                                    }
                                    if (list.size()>0){
                                        follow_layout.setVisibility(View.VISIBLE);
                                    }else{
                                        follow_layout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }else{
                        newsAdapter.setTuijian(false);
                        follow_layout.setVisibility(View.GONE);
                        application.saveObject((Serializable) userFollowListMode.getSubscriptionList(),AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    }
                }else {
                    newsAdapter.setTuijian(false);
                    application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    newsAdapter.setShangYouNum(false);
                }

                // Runs after both branches, so the follow bar always starts hidden. Only the
                // choose listener shows it again.
                follow_layout.setVisibility(View.GONE);
                newsAdapter.notifyShangyouNum();
            }
        });
    }

    /**
     * Fetches the subscription list again after a follow action or on resume. It calls
     * getUserSubcription unless the adapter is already in recommendation mode and the new type is
     * still "1". The cached list is deleted for type "1" or an empty result, and saved otherwise.
     */
    private void loadFollowedList() {
        CommonUtils commonUtils = new CommonUtils(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("udid", commonUtils.getUdId());
        map.put("appkey", commonUtils.getAppKey());
        map.put("enews", "getuserdyh");

        NetUtils.getInstance(getActivity());
        NetUtils.getUserSubcription(map, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserFollowListMode userFollowListMode) {
                LogUtils.getInstace().showEorrLog("订阅id" + userFollowListMode.toString());
                if (!newsAdapter.isTuijian()||(!"1".equals(userFollowListMode.getType()))){
                    getUserSubcription();
                }
                if ("1".equals(userFollowListMode.getType())||(userFollowListMode==null||userFollowListMode.getSubscriptionList()==null)){
                    application.deleteCache(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                }else{
                    application.saveObject((Serializable) userFollowListMode.getSubscriptionList(),AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                }

            }
        });
    }

    @Override
    public void onResume() {
        LogUtils.getInstace().showEorrLog("NewsDataFragment onResume");
        // Classid "281" reloads the followed list on each resume. Classid "1" refreshes the
        // recommendation count.
        if (mColumn!=null&&"281".equals(mColumn.getClassid())) {
            loadFollowedList();
        }else if (mColumn!=null&&"1".equals(mColumn.getClassid())){
            newsAdapter.notifyRecommandNum();
        }

        // Creates a new player if none exists, for example when the field was cleared.
        if (videoPlayView==null){
            videoPlayView = new VideoPlayView(getActivity());
        }
        super.onResume();

    }


    /**
     * Frees the shared player. removeAllViews clears every child of the cell that holds it, not
     * just the player. The player is then stopped, released, destroyed and cleared, so later calls
     * find it null.
     */
    @Override
    public void onDestroy() {
        LogUtils.getInstace().showEorrLog("NewsDataFragment onDestroy");
        super.onDestroy();
        if (videoPlayView != null) {
            ViewGroup groupView = (ViewGroup) videoPlayView.getParent();
            if (groupView != null) {
                groupView.removeAllViews();//这里注意要移除
            }

            videoPlayView.stop();
            videoPlayView.release();
            videoPlayView.onDestroy();
            videoPlayView = null;
        }
    }

    @Override
    public void onPause() {
        LogUtils.getInstace().showEorrLog("NewsDataFragment onPause");
        super.onPause();
        // Stops and releases the player, then takes it out of its cell. A later play() on the same
        // item re-adds it and goes through the same-item branch.
        if (videoPlayView != null) {
            videoPlayView.stop();
            videoPlayView.release();
        }
        FrameLayout mviewGroup = (FrameLayout)videoPlayView.getParent();
        if (mviewGroup!=null&&mviewGroup.getChildCount()>0){
            mviewGroup.removeView(videoPlayView);
        }

    }

    /**
     * Passes the new configuration to the player. Portrait shows the list again and, if a video is
     * playing, puts the player back into the last clicked cell. Landscape takes the player out of
     * its cell and hides the list while the player has a parent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayView != null) {
            videoPlayView.onChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                reflashlayout.setVisibility(View.VISIBLE);
                recycleview.setVisibility(View.VISIBLE);
                if (!videoPlayView.isPlay()) {
                    return;
                }
                if (tempframelayout != null && videoPlayView != null) {
                    // Removing before adding stops the player from being added twice to the same
                    // cell.
                    tempframelayout.removeView(videoPlayView);
                    tempframelayout.addView(videoPlayView);
                    videoPlayView.setShowContoller(true);
                }
            } else {
                ViewGroup parent = (ViewGroup) videoPlayView.getParent();
                if (parent != null) {
                    parent.removeView(videoPlayView);
                    videoPlayView.setShowContoller(true);
                    recycleview.setVisibility(View.INVISIBLE);
                    reflashlayout.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Saves the banner, the article list and the subscription bean under keys ending in the
     * classid, then stamps the refresh time. For the "/headline/" column each small title image is
     * downloaded into "widget". Its file name is the last "/" segment, so ".../d/abc.jpg" gives
     * "abc.jpg". It is stored as SP_KEY_LOCAL_CACHE + "widget/abc.jpg" before the list is saved.
     */
    private void savaColumnCache() {
        if (newsAdapter.getBannerList() != null) {
            application.saveObject((Serializable) newsAdapter.getBannerList(), "column_cachebanner" + mColumn.getClassid());
        }

        if (newsAdapter.getNewsList() != null) {
            if ("/headline/".equals(mColumn.getClasspath())) {
                for (int i = 0; i < newsAdapter.getNewsList().size(); i++) {
                    DownLoadUtils.downloadWithPath(CommonUtils.getURL(newsAdapter.getNewsList().get(i).getSmalltitlepic()), "widget");

                    String[] split = newsAdapter.getNewsList().get(i).getSmalltitlepic().split("/");
                    String filename = split[split.length - 1];
                    String localImagePath = AppConfig.SP_KEY_LOCAL_CACHE + "widget/" + filename;
                    newsAdapter.getNewsList().get(i).setLocal_image(localImagePath);
                }
            }
            application.saveObject((Serializable) newsAdapter.getNewsList(), "column_cache" + mColumn.getClassid());
        }

        if (mColumn!=null&&mColumn.ishavesubscription()&&subscriptionBean!=null){
            application.saveObject(subscriptionBean,"subscription_cache"+mColumn.getClassid());
        }


        SharedPreferences.Editor edit = config.edit();
        edit.putLong(AppConfig.SP_FILE_APPCONFIG + "_" + mColumn.getClassid(), System.currentTimeMillis());//刷新时缓存刷新时间
        edit.commit();
    }

    /**
     * Restores the banner, articles and subscription bean saved by savaColumnCache for the current
     * classid. It sets the header, child-column and tag flags first, so the single notify below
     * draws the cached content with the right layout.
     */
    public void cache() {
        List<News> newbannerlist = (List<News>) application.readObject("column_cachebanner" + mColumn.getClassid());//获取缓存的banner列表
        List<News> news = (List<News>) application.readObject("column_cache" + mColumn.getClassid());//获取缓存的文章列表
        subscriptionBean = (UserFollowListMode.SubscriptionBean) application.readObject("subscription_cache" + mColumn.getClassid());
        if (subscriptionBean!=null){
            mColumn.setSubscriptionBean(subscriptionBean);
           if (mColumn!=null&&mColumn.ishavesubscription()){
               newsAdapter.setIshaveheadview(true);
           }
        }
        if (newbannerlist != null && newbannerlist.size() > 0) {
            newsAdapter.setIshaveheadview(true);
        }
        if (mColumn.getSub()!=null&&mColumn.getSub().size()>0){
            newsAdapter.ishavechildcolumn();
        }

        if (mColumn.getSubscribetag()!=null&&!"".equals(mColumn.getSubscribetag())){
            newsAdapter.ishavetag();
        }

        if (newbannerlist != null && newbannerlist.size() > 0) {
            newsAdapter.setBannerList(newbannerlist);
        }

        // Replaces the list only when cached articles exist. An empty or missing cache leaves the
        // adapter as it is.
        if (news != null && news.size() > 0) {
            newsAdapter.clearNewsList();//清空之前栏目数据
            newsAdapter.addNewsList(news);
        }
        // Turns loading on around the notify and off again, then turns load-more on until the
        // first response sets the real page state.
        recycleview.setIsloading(true);
        newsAdapter.notifyDataSetChanged();
        recycleview.setIsloading(false);
        recycleview.setIsHaveData(true);
    }


    /**
     * Called back from the no-wifi window. A true currenttype plays the item. Anything else clears
     * the chosen cell so a later rotation does not re-attach the player to it.
     */
    @Override
    public void canPlay(int position, boolean currenttype, View view) {
        if (currenttype && videoPlayView != null) {
            play(position);
        } else {
            tempframelayout = null;
        }

    }

    /**
     * Needs tempframelayout to be set by the click listener first. A different item stops and
     * releases the player, moves it into the new cell and starts that item's URL. The same item
     * re-adds the player if it was detached. Then it returns if the video is playing, resumes for
     * status 4, and otherwise restarts from the URL.
     */
    private void play(int position) {
        videourl = newsAdapter.getNewsList().get(position).getVideourl();
        if (position != lastposition) {//点击的不与上次是同一个播放item.播放当前点击item
            videoPlayView.stop();
            videoPlayView.release();

            FrameLayout mviewGroup = (FrameLayout) videoPlayView.getParent();
            if (mviewGroup != null) {
                mviewGroup.removeView(videoPlayView);
            }
            tempframelayout.addView(videoPlayView);
            videoPlayView.start(newsAdapter.getNewsList().get(position).getVideourl());
            playstate = false;
            lastposition = position;
        } else {//点击的与上次是一个视频，判断播放状态
            if (videoPlayView.getParent() == null) {
                tempframelayout.addView(videoPlayView);
            }

            if (videoPlayView.isPlay()) {//正在播放中
                return;
            } else if (videoPlayView.VideoStatus() == 4) {//暂停状态
                LogUtils.getInstace().showEorrLog("继续播放");
                videoPlayView.start();
            } else {
                LogUtils.getInstace().showEorrLog("重新播放");
                videoPlayView.start(newsAdapter.getNewsList().get(position).getVideourl());
            }
        }

    }

}
