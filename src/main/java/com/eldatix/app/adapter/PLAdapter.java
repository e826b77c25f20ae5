/*
 * Lists the user's own comments in a RecyclerView. Each row except the last is a CommentViewHolder
 * with the commenter's name, time, text, the commented article's title and two images, and the
 * last position goes to LoadmoreAdapter. A delete button asks for confirmation and sends a delmypl
 * request with the device id and an app key computed from it; a state 0 reply removes the comment
 * from datalist and redraws the list. Tapping a row opens BaseWebActivity on the article's title
 * URL. Each listener reads datalist using the position captured when the row was bound.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.CommentViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.PlcontentsEntity;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Description: 评论的适配器
 */
public class PLAdapter extends LoadmoreAdapter<PlcontentsEntity> {
    /**
     * View type for comment rows; any other type is created by the superclass.
     */
    private final int COMMENT_ITEM = 2;

    public PLAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position != getItemCount() - 1) {
            if (holder instanceof CommentViewHolder) {
                final CommentViewHolder commentHolder = (CommentViewHolder) holder;
                // Each text field falls back to an empty string, so a recycled holder never shows
                // the previous comment's text.
                if (!TextUtils.isEmpty(datalist.get(position).getUsername())) {
                    commentHolder.name.setText(datalist.get(position).getUsername());
                } else {
                    commentHolder.name.setText("");
                }
                if (!TextUtils.isEmpty(datalist.get(position).getSaytime())) {
                    commentHolder.saytime.setText(datalist.get(position).getSaytime());
                } else {
                    commentHolder.saytime.setText("");
                }
                if (!TextUtils.isEmpty(datalist.get(position).getSaytext())) {
                    commentHolder.content.setText(datalist.get(position).getSaytext());
                } else {
                    commentHolder.content.setText("");
                }
                if (!TextUtils.isEmpty(datalist.get(position).getTitle())) {
                    commentHolder.newstitle.setText(datalist.get(position).getTitle());
                } else {
                    commentHolder.newstitle.setText("");
                }


                // Both images go through CommonUtils.getURL and show a placeholder while loading:
                // the default user head for the avatar and the default image for the article
                // picture.
                Glide.with(commentHolder.newstitle.getContext()).load(CommonUtils.getURL(datalist
                        .get(position).getUserpic()))
                        .apply(GlideConfig.getRoundFitCenterOptions(mContext)
                                .placeholder(R.mipmap.img_user_head_default))
                        .into(commentHolder.image);
                Glide.with(commentHolder.newstitle.getContext()).load(CommonUtils.getURL(datalist
                        .get(position).getTitlepic()))
                        .apply(GlideConfig.getRoundFitCenterOptions(mContext)
                                .placeholder(R.mipmap.img_default))
                        .into(commentHolder.newsimage);
                commentHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MaterialDialog dialog = new MaterialDialog(mContext);
                        dialog.content("确认删除该条记录？");
                        // The button texts are OK then Cancel, so the first listener below deletes
                        // and the second only closes the dialog.
                        dialog.btnText("确定", "取消");
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        //删除评论
                                        Map<String, String> map = new HashMap<String, String>();
                                        // udid is the IMEI from CommonUtils, and ToolUtils
                                        // computes appkey from that same value, so both fields
                                        // come from one device id.
                                        map.put("udid", CommonUtils.getIMEI(mContext));
                                        map.put("appkey", new ToolUtils().getAppkey(CommonUtils
                                                .getIMEI(mContext)));
                                        map.put("enews", "delmypl");
                                        // The comment is identified by the plid of the item at the
                                        // position captured at bind time.
                                        map.put("plid", datalist.get(position).getPlid());
                                        // The returned instance is not used; the call only runs
                                        // before the static deletePl request.
                                        NetUtils.getInstance(mContext);
                                        NetUtils.deletePl(map, new Subscriber<BaseResponse>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(BaseResponse baseResponse) {
                                                // Only a state 0 reply removes the item locally, and
                                                // notifyDataSetChanged then rebinds the visible rows
                                                // with their shifted positions; the dialog is closed
                                                // after any reply.
                                                if (baseResponse.getState() == 0) {
                                                    datalist.remove(position);
                                                    notifyDataSetChanged();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                });
                commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the title URL is set on the BaseDataMode passed to BaseWebActivity
                        // under the data extra.
                        BaseDataMode mode = new BaseDataMode();
                        mode.setTitleurl(datalist.get(position).getTitleurl());
                        Intent intent = new Intent(mContext, BaseWebActivity.class);
                        intent.putExtra("data", mode);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        // The superclass binding runs for every position, comment rows included, after the row
        // setup above.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The comment row is inflated with a null parent, so the inflater does not apply the root
        // layout parameters from item_my_comment.
        return viewType == COMMENT_ITEM ? new CommentViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.item_my_comment, null, false)) : super
                .onCreateViewHolder(parent, viewType);
    }


    /**
     * With getItemCount returning 5, positions 0 to 3 get COMMENT_ITEM and position 4 gets the
     * superclass type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position != getItemCount() - 1) {
            return COMMENT_ITEM;
        }
        return super.getItemViewType(position);
    }
}
