// Stand-in for FlycoDialog's MaterialDialog (com.flyco.dialog.widget), not served on Maven Central:
// the same title/text/buttons dialog as the NormalDialog stand-in (the original differs only in its look).
package com.flyco.dialog.widget;

import android.content.Context;

public class MaterialDialog extends NormalDialog {
    public MaterialDialog(Context context) {
        super(context);
    }
}
