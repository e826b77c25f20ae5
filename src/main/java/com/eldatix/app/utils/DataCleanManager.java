/*
 * Sums file sizes recursively under a directory, and empties the app's internal cache, external
 * cache and external pictures directories. The directories themselves are kept; only their
 * contents are deleted.
 */
package com.eldatix.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存清理：内部/外部缓存目录和压缩图片目录
 */
public class DataCleanManager {

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // A null argument, a plain file or an unreadable directory all give 0, because listFiles
        // returns null for them.
        if (file == null || file.listFiles() == null) {
            return size;
        }
        for (File f : file.listFiles()) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    public static void cleanApplicationData(Context context) {
        // The external directories can be null when external storage is unavailable;
        // deleteContents then does nothing.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    private static void deleteContents(File dir) {
        if (dir == null || dir.listFiles() == null) {
            return;
        }
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                // Subdirectories are emptied first, because File.delete fails on a directory that
                // still has entries.
                deleteContents(f);
            }
            f.delete();
        }
    }
}
