/*
 * Sets the text and state of each cell in a draggable grid of Column channels used for sorting and
 * removal. It relies on drag state fields kept in the DragAdapter superclass. setData greys out
 * and disables the first channel and any forced-subscription channel. It also hides the cell being
 * dragged, the last cell while isVisible is false, and the cell at remove_position.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.R;
import com.eldatix.app.mode.Column;

import java.util.List;

/**
 * 排序和删除適配器
 */
public class ChannelDragAdapter extends DragAdapter<Column> {


    private Context mContext;

    public ChannelDragAdapter(Context context, List channellist, int resource) {
        super(context, channellist, resource);
        this.mContext = context;
    }

    @Override
    public void setData(View relativelayout, int position) {
        TextView textView = (TextView) relativelayout.findViewById(R.id.text);
        textView.setText(getItem(position).getClassname());

        // Position 0 and forced-subscription columns cannot be edited, so they get the plain text
        // colour and are disabled.
        if (position == 0 || (channelList != null && channelList.get(position) != null && "强制订阅".equals(channelList.get(position).getSubscribe()))) {
            //系统栏目不能进行编辑、排序
            textView.setTextColor(mContext.getResources().getColor(R.color.common_text));
            textView.setEnabled(false);
        }
        if (isChanged && (position == holdPosition) && !isItemShow) {
            textView.setVisibility(View.INVISIBLE);
            textView.setSelected(true);
            textView.setEnabled(true);
            // Clearing isChanged means the held cell is hidden on this bind only, and later binds
            // draw it normally.
            isChanged = false;
        }
        // While isVisible is false, the last channel's cell is hidden but kept selected and
        // enabled.
        if (!isVisible && (position == (channelList.size() - 1))) {
            textView.setVisibility(View.INVISIBLE);
            textView.setSelected(true);
            textView.setEnabled(true);
        }
        if (remove_position == position) {
            textView.setVisibility(View.INVISIBLE);
        }
    }

}
