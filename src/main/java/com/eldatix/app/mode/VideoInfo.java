/*
 * Holds a video link and its box on the page; x, y, width and height are kept as strings, so
 * callers must parse them before using them as numbers.
 */
package com.eldatix.app.mode;

/*网页中视频的地址和位置，由 playVideo 的 JSON 解析*/
public class VideoInfo {

    private String url;
    private String x;
    private String y;
    private String width;
    private String height;

    public String getUrl() {
        return url;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
