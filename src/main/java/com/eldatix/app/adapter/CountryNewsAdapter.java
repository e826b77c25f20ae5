/*
 * Shows News items as rows with a title, a column name and a center-cropped head image, using the
 * mContext and datalist fields inherited from MBaseAdapter. Tapping a row passes its News item to
 * CommonUtils.skipToActivity. Tapping the column name instead builds a Column for that item and
 * opens NewsDataActivity with it as the "data" extra. Both listeners read datalist at click time,
 * using the position captured when the row was bound.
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
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.CountryNewsItemViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.utils.CommonUtils;

public class CountryNewsAdapter extends MBaseAdapter<News> {

    public CountryNewsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CountryNewsItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_country_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // This adapter creates only CountryNewsItemViewHolder, so the check just guards the cast.
        if (holder instanceof CountryNewsItemViewHolder) {
            CountryNewsItemViewHolder viewHolder = (CountryNewsItemViewHolder) holder;

            if (datalist.get(position) != null) {
                News bean = datalist.get(position);

                // Empty strings are set explicitly, so a recycled row never keeps the previous
                // item's title or column name.
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    viewHolder.news_name.setText(bean.getTitle());
                } else {
                    viewHolder.news_name.setText("");
                }
                if (!TextUtils.isEmpty(bean.getClassname())) {
                    viewHolder.country_name.setText(bean.getClassname());
                } else {
                    viewHolder.country_name.setText("");
                }

                // headpic1 is passed to Glide as is, with the shared center-crop options from
                // GlideConfig. The request is scoped to mContext.
                Glide.with(mContext).load(bean.getHeadpic1()).apply(GlideConfig.getCenterCropOptions()
                ).into(viewHolder.news_image);
            }

            // Both listeners are attached even when the entry is null, and each one fetches the
            // item again from datalist when clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.skipToActivity(mContext, datalist.get(position));
                }
            });

            viewHolder.country_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Column is marked as a subscription, with a fixed classname label and an
                    // empty image. It carries the news item's classpath and classid, and its
                    // nested SubscriptionBean receives only the classid.
                    Column column = new Column();
                    column.setClassname("订阅号");
                    column.setClassimg("");
                    column.setClasspath(datalist.get(position).getClasspath());
                    column.setClassid(datalist.get(position).getClassid());
                    column.setIshavesubscription(true);
                    UserFollowListMode.SubscriptionBean subscriptionBean = new UserFollowListMode.SubscriptionBean();
                    subscriptionBean.setClassid(datalist.get(position).getClassid());
                    column.setSubscriptionBean(subscriptionBean);
                    Intent intent = new Intent(mContext, NewsDataActivity.class);
                    // putExtra accepts a Column only because Column is Serializable or Parcelable.
                    intent.putExtra("data", column);
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
