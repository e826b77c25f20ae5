/*
 * Binds a paged list of user-submitted report posts into a RecyclerView, and hands the last
 * adapter position to the LoadmoreAdapter superclass as its footer. getItemViewType returns -1 for
 * every other position, so onCreateViewHolder inflates a baoliao_item row for it, and
 * onBindViewHolder fills that row from the matching datalist entry. A post with exactly one image
 * shows one large image that opens a full-screen preview when tapped. A post with more images
 * shows a three-column grid of up to six thumbnails. Tapping the row opens the detail screen with
 * the post id.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.BaoliaoViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.BiaoliaoListMode;
import com.eldatix.app.ui.baoliao.BaoliaoDetailActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.TimeUtils;
import com.eldatix.app.widget.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 爆料cp適配器
 */

public class BaoliaoAdapter extends LoadmoreAdapter<BiaoliaoListMode.Baoliao> {

    /**
     * Used for Glide requests, for layout inflation and for starting the detail activity from
     * click listeners.
     */
    private Context mContext;

    public BaoliaoAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Gives the list an empty starting value before any data is loaded.
        datalist = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The final position is the load-more footer, so the superclass binds it and datalist is
        // not read for it.
        if (position == getItemCount() - 1) {
            super.onBindViewHolder(holder, position);
        } else {
            final BiaoliaoListMode.Baoliao bean = datalist.get(position);
            if (bean != null) {
                final BaoliaoViewHolder baoliaoViewHolder = (BaoliaoViewHolder) holder;
                // A null or empty heading falls back to a fixed placeholder title.
                baoliaoViewHolder.heading.setText(bean.getHeading() != null && !"".equals(bean.getHeading()) ? bean.getHeading() : "无标题");
                Glide.with(mContext).load(CommonUtils.getHeadimageURL(bean.getAvatar()))
                        .apply(GlideConfig.getCenterCropOptions()).into(baoliaoViewHolder.circleImageView);
                // Both image areas are hidden and the old click listener is cleared first, because
                // a recycled holder may still show the previous post's images.
                baoliaoViewHolder.images.setVisibility(View.GONE);
                baoliaoViewHolder.onlyOnImage.setVisibility(View.GONE);
                baoliaoViewHolder.onlyOnImage.setOnClickListener(null);

                // Exactly one image uses the single large view and two or more use the grid. A
                // null or empty list leaves both hidden.
                if (bean.getImages() != null && bean.getImages().size() == 1) {
                    baoliaoViewHolder.onlyOnImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(CommonUtils.getHeadimageURL(bean.getImages().get(0)))
                            .apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(baoliaoViewHolder.onlyOnImage);

                    baoliaoViewHolder.onlyOnImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds one-element lists that pair the tapped view with its URL, so
                            // PhotoPreview can open from that view at index 0.
                            List<PhotoView> imageviews = new ArrayList<>();
                            List<PhotoPreview.PhotoInfo> photoInfolist = new ArrayList<>();
                            PhotoPreview.PhotoInfo info = new PhotoPreview.PhotoInfo();
                            info.setUrl(CommonUtils.getHeadimageURL(bean.getImages().get(0)));
                            imageviews.add(baoliaoViewHolder.onlyOnImage);
                            photoInfolist.add(info);
                            PhotoPreview photoPreview = new PhotoPreview(mContext);
                            photoPreview.setFromViews(imageviews);
                            photoPreview.setPhotoInfos(photoInfolist);
                            photoPreview.show(0);
                        }
                    });

                } else if (bean.getImages() != null && bean.getImages().size() > 0) {
                    baoliaoViewHolder.images.setVisibility(View.VISIBLE);
                    // A new ItemImageAdapter and GridLayoutManager are built on each bind, so the
                    // grid holds only this post's images.
                    ItemImageAdapter adapter = new ItemImageAdapter(mContext);
                    List<String> url = new ArrayList<>();
                    // Copies at most the first six image names, because i runs from 0 to 5
                    // inclusive: a post with 9 images shows 6, and one with 4 shows all 4.
                    for (int i = 0; i < bean.getImages().size() && i <= 5; i++) {
                        url.add(bean.getImages().get(i));
                    }
                    adapter.setList(url);
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                    baoliaoViewHolder.images.setLayoutManager(layoutManager);
                    baoliaoViewHolder.images.setAdapter(adapter);
                }

                // Null names and times are set to empty text, so a recycled row does not keep the
                // previous post's values.
                if (bean.getUsername() != null) {
                    baoliaoViewHolder.label_name.setText(bean.getUsername());
                } else {
                    baoliaoViewHolder.label_name.setText("");
                }

                if (bean.getNewstime() != null) {
                    // newstime is passed to TimeUtils as milliseconds to build the shown date
                    // string.
                    baoliaoViewHolder.label_time.setText(TimeUtils.millisToDateStr(bean.getNewstime()));
                } else {
                    baoliaoViewHolder.label_time.setText("");
                }

                baoliaoViewHolder.content.setText(bean.getContent());
                baoliaoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BaoliaoDetailActivity.class);
                        // Only the post id is passed, under the "data" key.
                        intent.putExtra("data", bean.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // FOOT_VIEW comes from the superclass, which also builds the footer holder.
        if (viewType == FOOT_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return new BaoliaoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.baoliao_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {

        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        }
        // -1 is the type for every post row, and onCreateViewHolder treats any type other than
        // FOOT_VIEW as a post row.
        return -1;
    }
}
