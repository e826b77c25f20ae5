/*
 * Base RecyclerView adapter keeping a lazily created item list that subclasses render; the item
 * count tracks this list.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类adapter
 */
public abstract class MBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> datalist;
    public Context mContext;

    public MBaseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // A list that was never filled counts as zero items.
        return datalist != null ? datalist.size() : 0;
    }

    public List<T> getDatalist() {
        return datalist;
    }

    public void addDatalist(List<T> datalist) {
        // The list is created on the first add, so later adds append to it.
        if (this.datalist == null) {
            this.datalist = new ArrayList<>();
        }
        this.datalist.addAll(datalist);
    }

    public void clearDataList() {
        // Clearing empties the same list object rather than setting it to null.
        if (datalist != null) {
            this.datalist.clear();
        }
    }
}
