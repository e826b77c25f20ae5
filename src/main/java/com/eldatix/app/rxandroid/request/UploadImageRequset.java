/*
 * Carries only the origin and time values for a picture upload; both stay null until set.
 */
package com.eldatix.app.rxandroid.request;

/**
 * 上传有话说图片的参数
 */
public class UploadImageRequset {

    private String origin;
    private String time;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
