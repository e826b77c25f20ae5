// Stand-in for FlycoDialog's OnOperItemClickL (com.flyco.dialog.listener), not served on Maven Central:
// the click callback of one ActionSheetDialog item.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
