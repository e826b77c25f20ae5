// Stand-in for the data-binding compiler's generated DataBinderMapper (android.databinding), which the served
// DataBindingUtil (library 1.3.1) asks for the binding of a layout: it maps photo_preview and item_image_preview
// (root tags "layout/<name>_0") to the app's generated binding classes.
package android.databinding;

import android.view.View;

import com.eldatix.app.R;
import com.eldatix.app.databinding.ItemImagePreviewBindingImpl;
import com.eldatix.app.databinding.PhotoPreviewBindingImpl;

class DataBinderMapper {
    /** 应用的 minSdkVersion */
    static final int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.photo_preview) {
            return new PhotoPreviewBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.item_image_preview) {
            return new ItemImagePreviewBindingImpl(bindingComponent, view);
        }
        return null;
    }

    /** 没有 merge 根布局的绑定 */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/photo_preview_0".equals(tag)) {
            return R.layout.photo_preview;
        }
        if ("layout/item_image_preview_0".equals(tag)) {
            return R.layout.item_image_preview;
        }
        return 0;
    }

    /** BR 只有 _all */
    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
