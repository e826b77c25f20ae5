/*
 * Keeps the application context of the context it is given, not the context itself.
 */
package com.eldatix.app.utils;

import android.content.Context;

/**
 * 权限检查器
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }
}
