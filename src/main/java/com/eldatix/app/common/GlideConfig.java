/*
 * Builds Glide RequestOptions presets so image loads across the app share placeholders and
 * scaling. Every method creates a fresh RequestOptions on each call, so one caller changing the
 * returned object never affects another. The setter calls change options itself, and their return
 * values are not used.
 */
package com.eldatix.app.common;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.eldatix.app.R;
import com.eldatix.app.widget.GlideCircleTransform;

/**
 * Name：统一glide样式设置
 * Description：
 */
public class GlideConfig {

    /**
     * 获取centerCrop
     */
    public static RequestOptions getCenterCropOptions() {

        // A new instance per call keeps callers from sharing a mutable options object.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.head_default);//默认图片
        options.centerCrop();

        return options;
    }

    /**
     * 只设置默认图片
     */
    public static RequestOptions getDefaultCropOptions() {

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.head_default);//默认图片
        return options;
    }



    /**
     * 获取用户头像-centerCrop
     */
    public static RequestOptions getUserPicCenterCropOptions() {

        RequestOptions options = new RequestOptions();
        // Uses the user-head placeholder instead of head_default, so avatars show a different
        // image while loading.
        options.placeholder(R.mipmap.img_user_head_default);//默认图片
        options.centerCrop();

        return options;
    }

    /**
     * 默认图片，按centerCrop缩放
     */
    public static RequestOptions getFitCenterOptions() {

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.head_default);//默认图片
        // These calls are the same as in getCenterCropOptions: head_default placeholder plus
        // centerCrop.
        options.centerCrop();

        return options;
    }

    /**
     * 获取圆形图片
     * @param context
     * @return
     */
    public static RequestOptions getRoundFitCenterOptions(Context context) {

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.head_default);//默认图片
        options.centerCrop();
        // dontAnimate turns off Glide's transition animation, so the circular image replaces the
        // placeholder without a fade.
        options.dontAnimate();
        // The context goes to GlideCircleTransform, which produces the round shape.
        options.transform(new GlideCircleTransform(context));

        return options;
    }
}
