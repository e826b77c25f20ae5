/*
 * Shows the images picked for a report as a grid of UploadState items followed by one extra
 * add-button cell. getItemCount is the list size plus one, so the last position is always the add
 * cell. That cell shows a padded add icon with no delete button, and a tap on it tells the
 * AddClickLisenter whether fewer than nine images are held. Every other cell loads its image URL,
 * stores its position in the UploadState and removes that item when its delete button is tapped.
 * addData, delete and setData do not notify the RecyclerView themselves.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.ImageViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.UploadState;
import com.eldatix.app.utils.ScreenTools;

import java.util.ArrayList;
import java.util.List;

public class BaoliaoImageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<UploadState> data;
    /**
     * May stay null, and then taps on the add cell do nothing.
     */
    private AddClickLisenter addClickLisenter;

    public BaoliaoImageAdapter(Context mContext) {
        this.mContext = mContext;
        data = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each bind resets the item click listener, so only the add cell ends up clickable.
        if (position == getItemCount() - 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addClickLisenter != null) {
                        // Nine is the image limit: with 8 items the listener gets true, and with 9
                        // it gets false.
                        if (data != null && data.size() < 9) {
                            addClickLisenter.onClick(true);
                        } else {
                            addClickLisenter.onClick(false);
                        }
                    }
                }
            });

        } else {
            holder.itemView.setOnClickListener(null);
        }

        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            if (position != getItemCount() - 1) {
                // Writes the current adapter position into the item, so each UploadState carries
                // its place in the grid.
                data.get(position).setIndex(position);
                imageViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole grid is refreshed after the delete, even if nothing was
                        // removed, so the add cell and the later positions rebind.
                        if (data != null && data.get(position) != null) {
                            delete(data.get(position));
                        }
                        notifyDataSetChanged();
                    }
                });

                imageViewHolder.delete.setVisibility(View.VISIBLE);
                // Image cells use zero padding so the picture fills the cell, while the add cell
                // uses 20dp so its icon sits smaller in the centre.
                int padding = ScreenTools.dip2px(mContext, 0f);
                imageViewHolder.image.setPadding(padding, padding, padding, padding);
                // A failed load shows the gray add icon in place of the picture.
                Glide.with(mContext).load(data.get(position).getUrl()).apply(GlideConfig.getCenterCropOptions()
                        .dontAnimate().error(R.mipmap.btn_add_gray1)).into(imageViewHolder.image);
            } else {
                imageViewHolder.delete.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.btn_add_gray1).into(imageViewHolder.image);
                int padding = ScreenTools.dip2px(mContext, 20f);
                imageViewHolder.image.setPadding(padding, padding, padding, padding);
            }

        }
    }

    public void addData(UploadState data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(data);
    }

    /**
     * Uses List.remove(Object), which drops the first equal element and leaves the list unchanged
     * if none matches.
     */
    public void delete(UploadState data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.remove(data);
    }

    /**
     * Never returns null: a missing list is first replaced with a new empty one.
     */
    public List<UploadState> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Stores the given list itself, not a copy. A null list is allowed, and getItemCount then
     * reports only the add cell.
     */
    public void setData(List<UploadState> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size() + 1;
        } else {
            return 1;
        }
    }

    public AddClickLisenter getAddClickLisenter() {
        return addClickLisenter;
    }

    public void setAddClickLisenter(AddClickLisenter addClickLisenter) {
        this.addClickLisenter = addClickLisenter;
    }

    public interface AddClickLisenter {

        /**
         * canAdd is true when fewer than nine images are held.
         */
        void onClick(boolean canAdd);
    }
}
