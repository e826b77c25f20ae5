// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config), not served on Maven Central:
// the media type the app asks for (images only here).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
