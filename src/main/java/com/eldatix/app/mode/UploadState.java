/*
 * Tracks one picture waiting for upload: whether it has gone up, its local path, the path the
 * server returned and an index.
 */
package com.eldatix.app.mode;

/*待上传图片的状态*/
public class UploadState {

    private boolean state;//是否已上传
    private String url;//本地路径
    private String serverurl;//上传后的服务器路径
    /**
     * Stored exactly as given; the class puts no range on it and does not use it.
     */
    private int index;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServerurl() {
        return serverurl;
    }

    public void setServerurl(String serverurl) {
        this.serverurl = serverurl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
