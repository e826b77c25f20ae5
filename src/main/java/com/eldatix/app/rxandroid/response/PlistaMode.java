/*
 * Holds one recommended ad item's title, image and link, read through getters only.
 */
package com.eldatix.app.rxandroid.response;

/**
 * plista 推荐广告
 */
public class PlistaMode {

    private String title;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
