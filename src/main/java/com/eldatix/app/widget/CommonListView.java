/*
 * Extends RecyclerView with load-more detection: every onScrolled call records whether the last
 * item is on screen, and when scrolling goes idle or starts settling, the listener's loadmore is
 * called if the caller reports more data and no load in progress. Callers own both flags through
 * setIsHaveData and setIsloading.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.R;

public class CommonListView extends RecyclerView {

    /**
     * Recomputed on each onScrolled call and read only when the scroll state changes.
     */
    private boolean isScrollToBottom;   //标志位，标志已经划到底部
    private boolean isloading;          //是否已经在刷新
    /**
     * Starts false, so loadmore is never requested until a caller sets it true.
     */
    private boolean isHaveData;         //外部调用，标志是否还有更多的数据
    private View footview;
    private TextView loadtext;
    private LoadmoreListener loadmoreListener;  //加载更多的接口

    public CommonListView(Context context) {
        this(context,null);
    }

    public CommonListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footview = LayoutInflater.from(context).inflate(R.layout.loadmore_footview,null);//加载底部布局
        loadtext= (TextView) footview.findViewById(R.id.loadstring);

        addOnScrollListener(new CommonListViewOnscrollListener());  //绑定滑动监听事件
    }

    public void setLoadmoreListener(LoadmoreListener loadmoreListener) {
        this.loadmoreListener = loadmoreListener;
    }

    public void setIsHaveData(boolean isHaveData){
        this.isHaveData=isHaveData;
    }

    public boolean isHaveData() {
        return isHaveData;
    }

    /**
     * Only callers change this flag; set it true when a load starts and false when it ends,
     * otherwise every idle or settle at the bottom calls loadmore again.
     */
    public void setIsloading(boolean isloading) {
        this.isloading = isloading;
    }

    private class CommonListViewOnscrollListener extends OnScrollListener {
        public CommonListViewOnscrollListener() {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Requires a LinearLayoutManager to be set; any other manager fails this cast.
            LinearLayoutManager linearLayoutManager= (LinearLayoutManager) getLayoutManager();
            int firstPosition=linearLayoutManager.findFirstVisibleItemPosition();    /*获取第一个可见条目*/
            // The bottom counts as reached when first visible index plus attached child count
            // equals item count, e.g. 10 + 5 == 15; with no items the first position is -1, so
            // this stays false.
            if (firstPosition+linearLayoutManager.getChildCount()==linearLayoutManager.getItemCount()){
                isScrollToBottom=true;
            }else {
                isScrollToBottom=false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            /*滑动停止或惯性滑动时，若已到底部且还有数据，则加载更多*/
            if(newState == SCROLL_STATE_IDLE || newState == SCROLL_STATE_SETTLING){
                if(isHaveData){
                    if(isScrollToBottom && !isloading){
                        // With no listener set, reaching the bottom does nothing.
                        if (loadmoreListener != null) {
                            loadmoreListener.loadmore();
                        }
                    }
                }
            }
        }
    }

    public interface LoadmoreListener{
        /**
         * 加载更多
         */
        void loadmore();
    }

}
