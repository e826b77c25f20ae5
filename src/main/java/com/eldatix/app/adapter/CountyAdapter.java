/*
 * Renders groups of subscription columns. Each row shows a group title above a FlexboxLayout
 * filled at bind time with one tappable TextView per non-null SubscriptionBean. Rows come from
 * setColumnlists, and getItemCount reports zero until it is called. Tapping a label builds a
 * Column describing that subscription and starts NewsDataActivity with it under the "data" extra.
 */
package com.eldatix.app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.CountryViewHolder;
import com.eldatix.app.mode.AllCountryMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.ScreenTools;

import java.util.List;

/**
 *
 * 县区列表数据显示
 */

public class CountyAdapter extends RecyclerView.Adapter<CountryViewHolder> {

    /**
     * Each entry supplies a title and a list of SubscriptionBean. The field is null until
     * setColumnlists is called.
     */
    private List<AllCountryMode.ClassiFyListEntrty> columnlists;

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_county_list, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, int position) {

        // If any check fails, the holder keeps whatever it showed before, including its title.
        if (columnlists != null && position < columnlists.size() && columnlists.get(position) != null) {

            // Clearing comes first because holders are recycled. Without it, labels from a
            // previously bound row would pile up alongside the new ones.
            holder.container.removeAllViews();
            if (columnlists.get(position).getData() != null && columnlists.get(position).getData().size() > 0) {
                for (final UserFollowListMode.SubscriptionBean bean : columnlists.get(position).getData()) {
                    // Null beans are skipped, so a group whose data has 4 entries, one of them
                    // null, shows 3 labels.
                    if (bean != null) {
                        TextView textView = new TextView(holder.container.getContext());
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                        // The margins are 10 horizontally and 5 vertically, each passed through
                        // ScreenTools.dip2px with the container's context.
                        params.setMargins(ScreenTools.dip2px(holder.container.getContext(), 10), ScreenTools.dip2px(holder.container.getContext(), 5), ScreenTools.dip2px(holder.container.getContext(), 10), ScreenTools.dip2px(holder.container.getContext(), 5));
                        textView.setLayoutParams(params);
                        textView.setText(bean.getClassname());

                        // The listener captures the loop's final bean itself, so a click uses that
                        // bean directly rather than looking it up by position.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The Column is marked as a subscription, with a fixed label and
                                // an empty image, and carries the bean's classpath and classid.
                                // The nested SubscriptionBean also receives the expert memo, name
                                // and head image URL, not just the classid.
                                Column column = new Column();
                                column.setClassname("订阅号");
                                column.setClassimg("");
                                column.setClasspath(bean.getClasspath());
                                column.setClassid(bean.getClassid());
                                column.setIshavesubscription(true);
                                UserFollowListMode.SubscriptionBean subscriptionBean = new UserFollowListMode.SubscriptionBean();
                                subscriptionBean.setClassid(bean.getClassid());
                                subscriptionBean.setExpertmemo(bean.getExpertmemo());
                                subscriptionBean.setExpertname(bean.getExpertname());
                                subscriptionBean.setExpertheadimgurl(bean.getExpertheadimgurl());
                                column.setSubscriptionBean(subscriptionBean);
                                Intent intent = new Intent(holder.container.getContext(), NewsDataActivity.class);
                                intent.putExtra("data", column);
                                holder.container.getContext().startActivity(intent);
                            }
                        });
                        holder.container.addView(textView);
                    }

                }
            }
            // The title is set even when the group has no beans, so an empty group shows only its
            // heading.
            holder.firstchar.setText(columnlists.get(position).getTitle());
        }
    }


    /**
     * The adapter keeps the caller's list reference rather than a copy, so later changes to that
     * list show up on the next bind.
     */
    public void setColumnlists(List<AllCountryMode.ClassiFyListEntrty> columnlists) {
        this.columnlists = columnlists;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which also keeps onBindViewHolder from being called before
        // data exists.
        return columnlists != null ? columnlists.size() : 0;
    }
}
