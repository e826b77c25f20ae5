/*
 * Full-screen dialog that pages through photo URLs with an "n/total" counter. Callers set
 * photoInfos, and optionally the image views the photos came from, then call show(index). That
 * call installs a fresh adapter, moves to the index and shows the dialog. Each page loads its URL
 * with Glide, using the source view's current drawable as placeholder.
 */
package com.eldatix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.app.databinding.ItemImagePreviewBinding;
import com.eldatix.app.databinding.PhotoPreviewBinding;

import java.util.List;

/**
 * 全屏图片预览：左右滑动切换，双击缩放，单击关闭；加载大图前先显示列表中的缩略图
 */
public class PhotoPreview extends Dialog {
    private PhotoPreviewBinding binding;
    /**
     * Matched to photoInfos by index and used only for their current drawables.
     */
    private List<? extends ImageView> fromViews;
    private List<PhotoInfo> photoInfos;

    public PhotoPreview(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        binding = PhotoPreviewBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.num.setText((position + 1) + "/" + photoInfos.size());
            }
        });
    }

    public void setFromViews(List<? extends ImageView> fromViews) {
        this.fromViews = fromViews;
    }

    public void setPhotoInfos(List<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
    }

    public void show(int index) {
        // A new adapter on each call picks up a changed photoInfos list.
        binding.images.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoInfos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ItemImagePreviewBinding item = ItemImagePreviewBinding.inflate(LayoutInflater.from(getContext()), container, false);
                // A page without a matching source view gets no placeholder: with 5 photos and 3
                // views, pages 3 and 4 stay blank until loaded.
                Drawable thumb = fromViews != null && position < fromViews.size() ? fromViews.get(position).getDrawable() : null;
                Glide.with(getContext()).load(photoInfos.get(position).getUrl())
                        .apply(new RequestOptions().placeholder(thumb)).into(item.photoview);
                // Turns on zooming for this page's photo view.
                item.photoview.enable();
                item.photoview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any page closes the whole preview.
                        dismiss();
                    }
                });
                container.addView(item.getRoot());
                return item.getRoot();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This must follow setAdapter, since ViewPager ignores setCurrentItem while it has no
        // adapter.
        binding.images.setCurrentItem(index);
        // The counter is set directly so it is right even if no page-selected event fires for the
        // start page.
        binding.num.setText((index + 1) + "/" + photoInfos.size());
        show();
    }

    public static class PhotoInfo {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
