/*
 * Reply to a picture upload; OssUpload treats state 0 as success and takes url as the stored path.
 */
package com.eldatix.app.rxandroid.response;

/**
 * 上传图片的返回：state -1 未登录，-2 出错；url 为服务器上的路径
 */
public class UploadResopnse {

    private int state;
    private String url;

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UploadResopnse{" +
                "state=" + state +
                ", url='" + url + '\'' +
                '}';
    }
}
