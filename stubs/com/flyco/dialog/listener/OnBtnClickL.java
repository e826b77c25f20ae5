// Stand-in for FlycoDialog's OnBtnClickL (com.flyco.dialog.listener), not served on Maven Central:
// the click callback of one NormalDialog/MaterialDialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
