// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config), not served on Maven Central:
// the constants the app passes (selection mode, request code).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
