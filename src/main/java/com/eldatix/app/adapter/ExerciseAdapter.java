/*
 * Binds Exercise entries into a RecyclerView list whose last position belongs to the load-more
 * superclass. getItemViewType gives every other position EXERCISE_VIEW, and onCreateViewHolder
 * inflates exercise_item for that type and hands any other type to super. Binding fills the title,
 * the click count, a status label chosen by comparing the current time with the start and end
 * times, and the cover image. It also wires tapping a row to open its details and the share button
 * to a share window. datalist and mContext are fields of the superclass.
 */
package com.eldatix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.ExerciseViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.Exercise;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

public class ExerciseAdapter extends LoadmoreAdapter<Exercise> {

    /**
     * View type for ordinary rows; any other type is left to LoadmoreAdapter.
     */
    private  final int EXERCISE_VIEW=1;

    public ExerciseAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==EXERCISE_VIEW){
            return new ExerciseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.exercise_item,null));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last index is the footer, so only earlier positions are read from datalist and cast
        // to ExerciseViewHolder.
        if(position!=getItemCount() - 1){
            final Exercise exercise=datalist.get(position);
            ExerciseViewHolder exerciseHolder=(ExerciseViewHolder)holder;
            // Listeners are set again on every bind, so a recycled holder opens and shares the
            // exercise now at this position.
            exerciseHolder.itemView .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(mContext, "exercisedetail");
                    CommonUtils.skipToActivity(mContext,exercise);
                }
            });
            exerciseHolder.item_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareMode shareMode=new ShareMode();
                    shareMode.setImage(exercise.getTitlepic());
                    shareMode.setUrl(exercise.getTitleurl());
                    shareMode.setTitle(exercise.getTitle());
                    shareMode.setId(exercise.getId());
                    shareMode.setSmalltext(exercise.getSmalltext());
                    // The context is cast to Activity here, so the adapter must be built with an
                    // Activity context for sharing to work.
                    UmShare.showShareWindows(false, (Activity) mContext,view,shareMode);
                }
            });
            if(datalist!=null&&datalist.get(position)!=null){
                if(exercise.getTitle()!=null){
                    exerciseHolder.talk_title.setText(exercise.getTitle());
                }else {
                    exerciseHolder.talk_title.setText("");
                }
                // Prefixing an empty string turns the numeric click count into text.
                exerciseHolder.talk_count.setText(""+exercise.getOnclick());
                // A start time later than now (result -1) shows the first label and hides the
                // countdown. A result of 1 shows the running label and a countdown to the end
                // time. A result of 0 matches neither branch and leaves the status views as the
                // holder last had them.
                if(TimeUtils.compare_date(TimeUtils.getStringDate(),exercise.getStarttime())==-1){
                    exerciseHolder.talk_status.setText("预告中");
                    exerciseHolder.time_linear.setVisibility(View.GONE);
                    exerciseHolder.talk_status.setBackgroundResource(R.drawable.stroke_color_green);
                    exerciseHolder.talk_status.setTextColor(mContext.getResources().getColor(R.color.green));
                }else if(TimeUtils.compare_date(TimeUtils.getStringDate(),exercise.getStarttime())==1){
                    exerciseHolder.talk_status.setText("进行中");
                    // The countdown text is only updated when an end time is present.
                    if(!"".equals(exercise.getEndtime())&&exercise.getEndtime()!=null){
                        exerciseHolder.item_time.setText(TimeUtils.showDateAsleaftTime(exercise.getEndtime()));
                    }
                    exerciseHolder.time_linear.setVisibility(View.VISIBLE);
                    exerciseHolder.talk_status.setBackgroundResource(R.drawable.stroke_color_theme);
                    exerciseHolder.talk_status.setTextColor(mContext.getResources().getColor(R.color.theme_default));
                }
                // Checked after the start-time branches, so a passed end time overrides either
                // label with the ended style.
                if(TimeUtils.compare_date(TimeUtils.getStringDate(),exercise.getEndtime())==1){
                    exerciseHolder.talk_status.setText("已结束");
                    exerciseHolder.time_linear.setVisibility(View.GONE);
                    exerciseHolder.talk_status.setBackgroundResource(R.drawable.stroke_color_gray);
                    exerciseHolder.talk_status.setTextColor(mContext.getResources().getColor(R.color.common_text));
                }
                Glide.with(mContext).load(CommonUtils.getURL(exercise.getTitlepic())).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(exerciseHolder.titlepic);
            }
        }
        // Called for every position, so the superclass also sees exercise rows, not only the
        // footer.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with onBindViewHolder, which treats this same last index as the
        // non-exercise row.
        if(position!=getItemCount()-1){
            return EXERCISE_VIEW;
        }else {
            return super.getItemViewType(position);
        }
    }
}
