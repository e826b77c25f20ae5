// Stand-in for PictureSelector (com.luck.picture.lib), not served on Maven Central: hands the choice to the
// platform's own picker (ACTION_GET_CONTENT for images, ACTION_IMAGE_CAPTURE into DCIM for the camera) with the app's
// request code, and turns the answer into LocalMedia file paths (picked content is copied into the app's cache).
// Of the builder options only maxSelectNum/selectionMode (multiple pick) mean something to the platform picker;
// the others (theme, crop, compress, ...) are accepted and not used.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets an activity pick images through the platform: forResult launches the chosen intent under
 * the caller's request code, and obtainMultipleResult later reads the returned Intent, falling
 * back to the static camera path that the last forResult stored.
 */
public class PictureSelector {
    private static Context sContext;
    private static String sCameraPath;

    private final Activity mActivity;
    private boolean mCamera;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        mCamera = false;
        return this;
    }

    public PictureSelector openCamera(int mimeType) {
        mCamera = true;
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        return this;
    }

    public PictureSelector imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelector previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelector isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelector sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelector enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelector showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelector rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (mCamera) {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            sCameraPath = file.getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            sCameraPath = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // More than mMaxSelectNum images can come back, since the platform picker has no
            // limit; the library stops at the maximum.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectNum > 1 && mSelectionMode == PictureConfig.MULTIPLE);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    /** 选择结果：系统选图返回的每张图（复制到缓存目录的文件），或拍照存下的文件 */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(result, clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            addUri(result, data.getData());
        } else if (sCameraPath != null && new File(sCameraPath).exists()) {
            result.add(new LocalMedia(sCameraPath));
        }
        return result;
    }

    private static void addUri(List<LocalMedia> result, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            result.add(new LocalMedia(uri.getPath()));
            return;
        }
        File file = new File(sContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try {
            InputStream in = sContext.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            result.add(new LocalMedia(file.getAbsolutePath()));
        } catch (Exception e) {
            // 读不到的图片跳过
        }
    }
}
