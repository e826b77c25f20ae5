/*
 * Loads an image into a view through Glide, passing the url through CommonUtils.getURL and
 * applying GlideConfig's center-crop options.
 */
package com.eldatix.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldatix.app.common.GlideConfig;

public class ImageLoader {

    /**
     * 加载图片，带默认图
     */
    public static void loadDef(Context context, String url, ImageView imageView) {
        Glide.with(context).load(CommonUtils.getURL(url)).apply(GlideConfig.getCenterCropOptions()).into(imageView);
    }
}
