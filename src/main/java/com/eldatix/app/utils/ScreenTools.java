/*
 * Reads a context's display metrics to give the screen size in pixels and to convert dp to pixels.
 */
package com.eldatix.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenTools {

    /**
     * 屏幕宽高(px) {宽, 高}
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, so 14.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
