/*
 * Derives an app key as the MD5 hex of the device id.
 */
package com.eldatix.app.utils;

public class ToolUtils {

    /**
     * 由设备id生成appkey
     */
    public String getAppkey(String imei) {
        return MD5Util.MD(imei);
    }
}
