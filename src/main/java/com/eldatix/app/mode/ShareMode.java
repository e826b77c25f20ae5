/*
 * Carries what a page shares: ids, title, summary text, link, image and two flags, all strings or
 * booleans, so every field takes part in Java serialization.
 */
package com.eldatix.app.mode;

import java.io.Serializable;

/*分享内容，由网页 getShareInfo() 的 JSON 解析*/
public class ShareMode implements Serializable {

    private String id;
    private String classid;
    private String title;
    private String smalltext;
    private String url;
    private String image;
    /**
     * mall has a getter but no setter, so only deserialization or reflection can set it; talk has
     * both.
     */
    private boolean mall;//商城商品
    private boolean talk;//对话

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isMall() {
        return mall;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    /**
     * Lists every field for logging; strings are quoted, the two flags are not, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "ShareMode{" +
                "id='" + id + '\'' +
                ", classid='" + classid + '\'' +
                ", title='" + title + '\'' +
                ", smalltext='" + smalltext + '\'' +
                ", url='" + url + '\'' +
                ", image='" + image + '\'' +
                ", mall=" + mall +
                ", talk=" + talk +
                '}';
    }
}
