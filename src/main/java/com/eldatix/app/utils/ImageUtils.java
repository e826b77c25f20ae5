/*
 * Shrinks a picture file into a JPEG copy in the app's external Pictures directory and returns the
 * copy's path, or the input path if decoding or writing fails.
 */
package com.eldatix.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    private static final int MAX_SIZE = 1280;

    /**
     * 压缩图片(最长边不超过MAX_SIZE，jpg质量80)，返回压缩后的文件路径，失败时返回原路径
     */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. For 4000x3000, 4000/2 = 2000 is
        // still above 1280 but 4000/4 = 1000 is not, so it ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // The bitmap is recycled on both success and failure, so its pixel memory is released
            // either way.
            bitmap.recycle();
        }
        return file.getPath();
    }
}
