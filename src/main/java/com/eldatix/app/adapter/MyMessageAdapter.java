/*
 * Shows the user's messages as text rows in a RecyclerView, with the last position handed to
 * LoadmoreAdapter. Each non-null Message shows its title. A long press opens a confirm dialog that
 * sends a delmsg request through NetUtils.dealMessage. A state 0 reply schedules an auto refresh
 * on the hosting MyMessageActivity, a -2 reply clears the user and shows the login dialog, and the
 * dialog closes after any reply.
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
import com.eldatix.app.mode.Message;
import com.eldatix.app.mode.MessageMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.my.MyMessageActivity;
import com.eldatix.app.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Description: 我的消息适配器
 */
public class MyMessageAdapter extends LoadmoreAdapter<Message> {
    /**
     * View type for message rows; any other type is created by the superclass.
     */
    private final int MESSAGE_VIEW = 1;


    public MyMessageAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With getItemCount returning 3, positions 0 and 1 get MESSAGE_VIEW and position 2 gets
        // the superclass type.
        if (position != getItemCount() - 1) {
            return MESSAGE_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MESSAGE_VIEW)
            return new CommonTextHolder(LayoutInflater.from(mContext).inflate(R.layout.common_normal_item, null));
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast throws ClassCastException on every bind unless the adapter was built with a
        // MyMessageActivity context.
        final MyMessageActivity context = ((MyMessageActivity) mContext);
        if (position != getItemCount() - 1) {
            CommonTextHolder commonHolder = (CommonTextHolder) holder;
            if (datalist != null && datalist.get(position) != null) {
                final Message message = datalist.get(position);
                // A null title is shown as empty text so a recycled holder does not keep the
                // previous message's title.
                if (message.getTitle() != null)
                    commonHolder.title.setText(message.getTitle());
                else
                    commonHolder.title.setText("");
                commonHolder.title.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final MaterialDialog dialog = new MaterialDialog(mContext);
                        dialog.content("确认删除该条记录？");
                        // Here the button texts are OK then Cancel, so the first listener performs
                        // the delete and the second only closes the dialog, the reverse of the
                        // collection list.
                        dialog.btnText("确定", "取消");
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("enews", "delmsg");
                                        // The message id from getMid is sent under the favaid key.
                                        map.put("favaid", message.getMid());
                                        // The returned instance is not used; the call only runs
                                        // before the static dealMessage request.
                                        NetUtils.getInstance(mContext);
                                        NetUtils.dealMessage(map, new Subscriber<MessageMode>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(MessageMode messageMode) {
                                                // State 0 is handled as success and -2 as a lost
                                                // login; any other state only closes the dialog.
                                                if (messageMode.getState() == 0) {
                                                    // After a 100 ms delay the activity's refresh layout
                                                    // reloads the list; unlike the collection list, no
                                                    // toast is shown and no index is reset.
                                                    context.reflashlayout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            context.reflashlayout.autoRefresh();
                                                        }
                                                    }, 100);
                                                } else if (messageMode.getState() == -2) {
                                                    context.application.clearUserInfo();
                                                    CommonUtils.showLoginDialog(context, "");
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }
                                ,
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();


                        // Returning false leaves the long press unconsumed, so Android may still
                        // treat the release as a click on the title view.
                        return false;
                    }
                });
            }
        }
        super.onBindViewHolder(holder, position);
    }

}
