/*
 * Data-binding class for the photo_preview layout, exposing a ViewPager named images and a
 * TextView named num. The inflate overloads resolve to DataBindingUtil.inflate with that layout
 * id, either under a given parent or with none. The bind overloads wrap a view that is already
 * inflated. A missing component is replaced by DataBindingUtil's default one, so the short forms
 * behave like the full ones.
 */
package com.eldatix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.app.R;

public abstract class PhotoPreviewBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager images;
    @NonNull
    public final TextView num;

    /**
     * Receives the views already located by the concrete binding and exposes them as final public
     * fields.
     */
    protected PhotoPreviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ViewPager images
        , TextView num
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.images = images;
        this.num = num;
    }
    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * When attachToRoot is true, the layout is added to root as part of inflation.
     */
    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PhotoPreviewBinding>inflate(inflater, R.layout.photo_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so no parent layout parameters are applied.
     */
    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PhotoPreviewBinding>inflate(inflater, R.layout.photo_preview, null, false, bindingComponent);
    }
    public static PhotoPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must come from photo_preview, or the returned binding cannot match its layout.
     */
    public static PhotoPreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (PhotoPreviewBinding)bind(bindingComponent, view, R.layout.photo_preview);
    }
}
