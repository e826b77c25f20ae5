// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity), not served on Maven Central:
// one picked image as a local file path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 系统选图不裁剪 */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
