/*
 * Shows a grid of image thumbnails from a list of image paths, sized so three fit across the
 * screen, and opens a full-screen PhotoPreview when one is tapped. setList stores the paths and
 * builds one PhotoPreview.PhotoInfo with the resolved URL for each, so infos index i matches list
 * index i. While binding, each thumbnail view is tagged with its position and collected once into
 * imageViews. On tap, imageViews is sorted by those tags, so the preview gets views and infos in
 * the same order and opens at the tapped position.
 */
package com.eldatix.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.adapter.viewholder.BaoliaoItemImageViewHolder;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.ScreenTools;
import com.eldatix.app.widget.PhotoPreview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemImageAdapter extends RecyclerView.Adapter {
    private List<String> list;
    private Context mContext;
    /**
     * Distinct thumbnail views that have been bound, collected so PhotoPreview can animate from
     * them; it grows to at most getItemCount entries.
     */
    private List<PhotoView> imageViews;
    private PhotoPreview photoPreview;
    /**
     * Preview URLs rebuilt by setList, in the same order as list.
     */
    private List<PhotoPreview.PhotoInfo> infos;

    public ItemImageAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
        imageViews = new ArrayList<>();
        infos = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaoliaoItemImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof BaoliaoItemImageViewHolder) {
            if (list.get(position) != null) {
                BaoliaoItemImageViewHolder imageViewHolder = (BaoliaoItemImageViewHolder) holder;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewHolder.image.getLayoutParams();
                int[] size = ScreenTools.getScreenWidthAndHeight(mContext);
                // Two equal sides take the screen width less 40dp and divide it by three; if
                // dip2px gives 120 on a 1080-pixel-wide screen, each side is (1080 - 120) / 3 =
                // 320 pixels.
                layoutParams.width = (size[0] - ScreenTools.dip2px(mContext, 40)) / 3;
                layoutParams.height = (size[0] - ScreenTools.dip2px(mContext, 40)) / 3;
                imageViewHolder.image.setLayoutParams(layoutParams);
                // The tag carries the bound position, which the sort on tap uses to order the
                // collected views.
                imageViewHolder.image.setTag(R.id.tag_imageveiw, position);
                // A view is added only when it is not already in the list, compared with equals,
                // and only while fewer views than items are held.
                if (imageViews.size() < getItemCount()) {
                    boolean isExist = false;
                    if (imageViews.size() > 0) {
                        for (PhotoView imageView : imageViews) {
                            if (imageView.equals(imageViewHolder.image)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            imageViews.add(imageViewHolder.image);
                        }
                    } else {
                        imageViews.add(imageViewHolder.image);
                    }

                }
                Glide.with(mContext).load(CommonUtils.getHeadimageURL(list.get(position))).apply(GlideConfig.getCenterCropOptions().dontAnimate()).into(imageViewHolder.image);
                imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sorts by the position tags in ascending order, so index i in imageViews
                        // lines up with index i in infos before the preview is shown.
                        Collections.sort(imageViews, new Comparator<ImageView>() {
                            @Override
                            public int compare(ImageView lhs, ImageView rhs) {
                                boolean flag = (int) lhs.getTag(R.id.tag_imageveiw) > (int) rhs.getTag(R.id.tag_imageveiw);
                                if (flag) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });
                        photoPreview = new PhotoPreview(mContext);
                        photoPreview.setFromViews(imageViews);
                        photoPreview.setPhotoInfos(infos);
                        // Opens at the position this holder was bound for, captured as a final
                        // parameter when the listener was made.
                        photoPreview.show(position);
                        photoPreview.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Drops the reference once closed, so the next tap always builds a
                                // new preview.
                                photoPreview = null;

                            }
                        });
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list, which setList accepts, yields an empty grid.
        return list != null ? list.size() : 0;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Does not notify the adapter; a null list leaves the earlier preview infos unchanged, while
     * any other list rebuilds them from scratch.
     */
    public void setList(List<String> list) {
        this.list = list;
        if (list != null) {
            infos.clear();
            for (int i = 0; i < list.size(); i++) {
                PhotoPreview.PhotoInfo info = new PhotoPreview.PhotoInfo();
                info.setUrl(CommonUtils.getHeadimageURL(list.get(i)));
                infos.add(info);
            }
        }
    }
}
