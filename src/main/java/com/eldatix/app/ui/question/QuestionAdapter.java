/*
 * Fills the shared news row layout with question items. Each row loads the item's picture, hides
 * the video overlay and sets the title. It also shows a status badge whose text and outline colour
 * depend on the item's status code.
 */
package com.eldatix.app.ui.question;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatix.app.R;
import com.eldatix.app.mode.QuestionMode;
import com.eldatix.app.utils.ImageLoader;

import java.util.ArrayList;

public class QuestionAdapter extends BaseQuickAdapter<QuestionMode.ListBean, BaseViewHolder> {

    public QuestionAdapter() {
        super(R.layout.news_item_default, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionMode.ListBean item) {
        ImageView imageView = helper.getView(R.id.newsimage);
        ImageLoader.loadDef(mContext, item.getTitlepic(), imageView);

        helper.setVisible(R.id.video_layout, false)
                .setText(R.id.titlestring, item.getTitle());
        // Only the exact string "1" gets the answered badge with the green outline; any other
        // status, null included, gets the in-progress badge.
        if ("1".equals(item.getStatus())) {
            helper.setText(R.id.newstype, "已回复")
                    .setBackgroundRes(R.id.newstype, R.drawable.stroke_color_theme_green);
        } else {
            helper.setText(R.id.newstype, "正在问")
                    .setBackgroundRes(R.id.newstype, R.drawable.stroke_color_theme);

        }
    }
}
