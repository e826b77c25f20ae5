/*
 * Holds the fields for submitting a question, together with a sign field. type is an int, so it is
 * never null; if the object goes through SignUtils.sign, type=0 is signed even when it was never
 * set.
 */
package com.eldatix.app.rxandroid.request;

/**
 * 提交问政的参数
 */
public class QuestionRequest {

    private String time;
    private String origin;
    private String appkey;
    private String enews;
    private String udid;
    private String title;
    /**
     * The setter accepts any int; only 1, 2 and 3 have the meanings given.
     */
    private int type;//1 不平常 2 难办事 3 被感动
    private String content;
    /**
     * SignUtils.sign leaves out a field named sign, so filling it does not change the signature.
     */
    private String sign;
    private String image_file;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getEnews() {
        return enews;
    }

    public void setEnews(String enews) {
        this.enews = enews;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getImage_file() {
        return image_file;
    }

    public void setImage_file(String image_file) {
        this.image_file = image_file;
    }

    /**
     * Unlike the string fields, type is printed without quotes.
     */
    @Override
    public String toString() {
        return "QuestionRequest{" +
                "time='" + time + '\'' +
                ", origin='" + origin + '\'' +
                ", appkey='" + appkey + '\'' +
                ", enews='" + enews + '\'' +
                ", udid='" + udid + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", sign='" + sign + '\'' +
                ", image_file='" + image_file + '\'' +
                '}';
    }
}
