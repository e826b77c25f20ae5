/*
 * Data-binding class for the item_image_preview layout, giving typed access to its background
 * ImageView and its PhotoView. Every inflate overload ends in DataBindingUtil.inflate with that
 * layout id, and overloads without a component pass the default one. The bind overloads do the
 * same for a view that is already inflated. The class is abstract, so callers get instances from
 * these factories rather than by construction.
 */
package com.eldatix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.eldatix.app.R;

public abstract class ItemImagePreviewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bg;
    @NonNull
    public final PhotoView photoview;

    /**
     * Keeps the views found in the inflated layout in final fields set once here, so callers reach
     * them without findViewById.
     */
    protected ItemImagePreviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView bg
        , PhotoView photoview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bg = bg;
        this.photoview = photoview;
    }
    @NonNull
    public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, a non-null root only supplies layout parameters, and the caller
     * still has to add the returned root view.
     */
    @NonNull
    public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemImagePreviewBinding>inflate(inflater, R.layout.item_image_preview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the root view gets no parent layout
     * parameters until the caller adds it somewhere.
     */
    @NonNull
    public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemImagePreviewBinding>inflate(inflater, R.layout.item_image_preview, null, false, bindingComponent);
    }
    public static ItemImagePreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds only when the view was inflated from item_image_preview.
     */
    public static ItemImagePreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemImagePreviewBinding)bind(bindingComponent, view, R.layout.item_image_preview);
    }
}
