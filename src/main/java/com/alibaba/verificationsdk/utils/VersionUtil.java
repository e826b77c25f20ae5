/*
 * Compares dotted version strings by turning each into one int and comparing the ints.
 * isVersionUpdate is false only when the first version is lower.
 */
package com.alibaba.verificationsdk.utils;

import android.text.TextUtils;

public class VersionUtil {
    /**
     * @param oldVersion 老版本号
     * @param newVersion 新版本号
     * @return true  oldVersion 不低于 newVersion </br>
     * false oldVersion 低于 newVersion
     */
    public static boolean isVersionUpdate(String oldVersion, String newVersion) {
        int result = compareVersion(oldVersion, newVersion);
        // Equal versions also return true, so "1.2" against "1.2" gives true.
        if (result != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param v1
     * @param v2
     * @return -1 v1 < v2 </br>
     * 1 v1 > v2  </br>
     * 0 v1 = v2
     */
    private static int compareVersion(String v1, String v2) {
        // 1.8 1.9 2.0  1.11 1.12 1.11.1
        int oldValue = parseVersionValue(v1);
        int newValue = parseVersionValue(v2);
        if (oldValue > newValue) {
            return 1;
        } else if (oldValue < newValue) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 将版本号转换为int
     */
    private static int parseVersionValue(String version) {
        int totalValue = 0;
        try {
            // 版本号总过三位 xx.xx.xx
            int unit = 1000000;
            String[] values = version.split("\\.");
            if (values.length <= 0) return 0;
            int[] allValues = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                // Empty parts such as the middle of "1..2" count as 0.
                if (!TextUtils.isEmpty(values[i])) {
                    allValues[i] = Integer.parseInt(values[i]);
                } else {
                    allValues[i] = 0;
                }
            }
            for (int value : allValues) {
                // The first part is weighted by 1000000 and each later one by a hundredth of that.
                // "1.11.1" gives 1000000+110000+100 = 1110100, which ranks above "1.9" at 1090000.
                totalValue += value * unit;
                unit /= 100;
            }
        } catch (Exception e) {
            // A null version or a non-numeric part parses as 0.
            return 0;
        }
        return totalValue;
    }
}
