/*
 * Formats a byte count using binary units from B up to TB.
 */
package com.eldatix.app.utils;

import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 格式化文件大小
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; for example, 1536
        // becomes 1.5 and prints as "1.5KB", with at most two decimals and trailing zeros dropped.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("0.##").format(size) + units[i];
    }
}
