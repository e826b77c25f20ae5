/*
 * Caches the views of a live weather row: temperature, weather text and icon, pollution degree and
 * value, and a "more" link, each found once by id in the constructor.
 */
package com.eldatix.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;

/**
 * viewholder-实时播报
 */

public class WeatherAndTempertureViewHodler extends RecyclerView.ViewHolder {
    /**
     * All five text fields are TextViews, so numeric readings have to be converted to strings
     * before they are set.
     */
    public TextView tv_temperature,tv_weather,tv_degree_pollution,tv_pollution,tv_more;
    public ImageView img_weather;

    public WeatherAndTempertureViewHodler(View itemView) {
        super(itemView);

        tv_degree_pollution= (TextView) itemView.findViewById(R.id.tv_degree_pollution);
        tv_pollution= (TextView) itemView.findViewById(R.id.tv_pollution);
        tv_temperature= (TextView) itemView.findViewById(R.id.tv_temperature);
        tv_weather= (TextView) itemView.findViewById(R.id.tv_weather);
        tv_more= (TextView) itemView.findViewById(R.id.tv_more);
        img_weather= (ImageView) itemView.findViewById(R.id.img_weather);

    }
}
