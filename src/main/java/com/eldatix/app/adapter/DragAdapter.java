/*
 * A generic adapter for a drag-sortable list of items. Subclasses fill each inflated row in
 * setData, while addItem, exchange and setRemove/remove edit the shared channelList and then call
 * notifyDataSetChanged so the view redraws. The public fields isChanged, isVisible, isItemShow and
 * holdPosition are set here for callers or subclasses to read. remove depends on setRemove having
 * stored an index first.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class DragAdapter<T> extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * 是否显示删除图标
     */
    public boolean isItemShow = false;
    private Context context;
    public List<T> channelList;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    private TextView item_text;
    /**
     * 是否改变
     */
    public boolean isChanged = false;
    public boolean isVisible = true;
    private int resource;
    public int holdPosition;


    public DragAdapter(Context context, List<T> channelList, int resource) {
        this.context = context;
        this.channelList = channelList;
        this.resource = resource;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return channelList == null ? 0 : channelList.size();
    }

    public T getItem(int position) {
        // Returns null when the list is null or empty; otherwise position must be in range.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh view from resource with no parent and leaves all filling to
        // the subclass.
        View view=LayoutInflater.from(context).inflate(resource, null);
        setData(view,position);
        return view;
    }

    /**
     * 添加频道列表
     */
    public void addItem(T contentItem) {
        channelList.add(contentItem);
        notifyDataSetChanged();
    }

    public abstract void setData(View convertView, int position);

    /**
     * 拖动变更频道排序
     */
    public void exchange(int startPostion, int endPosition) {
        // Records the target slot so callers can see where the dragged item lands.
        holdPosition = endPosition;
        T endObject = getItem(startPostion);
        Log.d(TAG, "startPostion=" + startPostion + ";endPosition=" + endPosition);
        // This moves the item rather than swapping it. With [A,B,C,D], exchange(0,2) inserts A at
        // 3, giving [A,B,C,A,D], then removes index 0 to give [B,C,A,D]. exchange(3,1) inserts D
        // at 1 and then removes the shifted original at 4, giving [A,D,B,C].
        if (startPostion < endPosition) {
            channelList.add(endPosition + 1, endObject);
            channelList.remove(startPostion);
        } else {
            channelList.add(endPosition, endObject);
            channelList.remove(startPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<T> getChannnelLst() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // Needs a prior setRemove with a valid index; the marker then goes back to -1, meaning
        // nothing is marked.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<T> list) {
        // Replaces the list without notifyDataSetChanged, so the caller must refresh the view.
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 显示放下的ITEM
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 显示或隐藏频道列表的删除图标
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }
}
