/*
 * Lists the user's saved favourites in a RecyclerView. Every row except the last is a
 * CommonTextHolder showing a Collection title, and the last position is handed to LoadmoreAdapter.
 * A long press on a title opens a confirm dialog whose OK button posts a delfava request; a state
 * 0 reply refreshes the hosting MyCollectionActivity, and a -2 reply clears the stored user and
 * asks for a login. A tap builds a News from the item and opens it through
 * CommonUtils.skipToActivity. Because the adapter reads the activity's reflashlayout, index and
 * application fields, it only works when hosted by that activity.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.CommonTextHolder;
import com.eldatix.app.mode.Collection;
import com.eldatix.app.mode.CollectionMode;
import com.eldatix.app.mode.News;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.my.MyCollectionActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Description: 我的收藏适配器
 */
public class MyCollectionAdapter extends LoadmoreAdapter<Collection> {
    /**
     * View type for data rows; any other type falls through to the superclass in
     * onCreateViewHolder.
     */
    private final int COLLECTION_VIEW = 1;


    public MyCollectionAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Every position but the last is a data row: with getItemCount returning 4, positions 0 to 2
     * get COLLECTION_VIEW and position 3 gets the superclass type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position != getItemCount() - 1) {
            return COLLECTION_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == COLLECTION_VIEW)
            return new CommonTextHolder(LayoutInflater.from(mContext).inflate(R.layout.common_normal_item, null));
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast throws ClassCastException on every bind unless the adapter was built with a
        // MyCollectionActivity context.
        final MyCollectionActivity context = ((MyCollectionActivity) mContext);
        if (position != getItemCount() - 1) {
            CommonTextHolder commonHolder = (CommonTextHolder) holder;
            if (datalist != null && datalist.get(position) != null) {
                final Collection collection = datalist.get(position);
                // Setting an empty string for a null title stops a recycled holder from keeping
                // the previous row's text.
                if (collection.getTitle() != null)
                    commonHolder.title.setText(collection.getTitle());
                else
                    commonHolder.title.setText("");
                commonHolder.title.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final MaterialDialog dialog = new MaterialDialog(mContext);
                        dialog.content("确认删除该条记录？");
                        dialog.btnText("取消", "确定");
                        // Listeners pair with the button texts in order: the first, Cancel, only
                        // closes the dialog, and the second, OK, sends the delete.
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        // The favourite is identified by its favaid, with enews
                                        // selecting the delfava action.
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("enews", "delfava");
                                        map.put("favaid", collection.getFavaid());
                                        // The returned instance is not used; the call only runs
                                        // before the static dealCollection request.
                                        NetUtils.getInstance(mContext);
                                        NetUtils.dealCollection(map, new Subscriber<CollectionMode>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed request shows a retry toast and closes
                                                // the dialog, leaving the list unchanged.
                                                CommonUtils.showToast(mContext, "删除失败，请稍后再试");
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onNext(CollectionMode collectionMode) {
                                              LogUtils.getInstace().showEorrLog("删除收藏---->"+collectionMode.toString());
                                                // State 0 is handled as success and -2 as a lost
                                                // login; any other state only closes the dialog.
                                                if (collectionMode.getState() == 0) {
                                                    // The toast, the auto refresh and the reset of the
                                                    // activity's index to 0 all run together 100 ms
                                                    // later on the refresh layout.
                                                    context.reflashlayout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CommonUtils.showToast(mContext, "删除成功");
                                                            context.reflashlayout.autoRefresh();
                                                            context.index = 0;
                                                        }
                                                    }, 100);
                                                }else if(collectionMode.getState() == -2){
                                                    // The stored user is cleared before the login dialog
                                                    // is shown, so the dialog opens with no user kept.
                                                    context.application.clearUserInfo();
                                                    CommonUtils.showLoginDialog(context,"");
                                                }
                                                // The dialog is dismissed on every reply, whatever
                                                // its state.
                                                dialog.dismiss();
                                            }
                                        });

                                    }
                                });
                        dialog.show();
                        return true;
                    }
                });
                commonHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        News news = new News();
                        // Only the 图集 (photo set) title type sets video to 2 and isurl to 1 before
                        // navigation; other types keep the News defaults.
                        if ("图集".equals(collection.getTitletype())) {
                            news.setVideo("2");
                            news.setIsurl("1");
                        }
                        news.setTitleurl(collection.getTitleurl());
                        news.setTitle(collection.getTitle());
                        CommonUtils.skipToActivity(mContext,news);
                    }
                });

            }
        }
        // The superclass binding runs for every position, data rows included, after the row setup
        // above.
        super.onBindViewHolder(holder, position);
    }
}
