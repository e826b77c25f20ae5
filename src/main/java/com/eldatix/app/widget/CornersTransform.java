/*
 * Glide transformation identified by its ID string plus the pixel radius. equals, hashCode and the
 * disk-cache key all use both, so cached results are reused only for the same radius.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.eldatix.app.utils.ScreenTools;

import java.security.MessageDigest;

/**
 * Glide 圆角图片：centerCrop 后切 5dp 圆角
 */
public class CornersTransform extends BitmapTransformation {
    private static final String ID = "com.eldatix.app.widget.CornersTransform";
    private int radius;

    public CornersTransform(Context context) {
        // The radius is converted to pixels once: at density 3 it is (int)(15 + 0.5) = 15 px.
        radius = ScreenTools.dip2px(context, 5);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the edges of the final output size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornersTransform && ((CornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever the output would, or Glide serves images cached for another
        // radius.
        messageDigest.update((ID + radius).getBytes());
    }
}
