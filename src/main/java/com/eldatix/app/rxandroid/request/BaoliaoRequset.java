/*
 * Holds the form fields for submitting a report, together with a sign field. When passed to
 * SignUtils.sign, every non-null field except sign enters the signature by field name, so renaming
 * or adding a field changes the signed string.
 */
package com.eldatix.app.rxandroid.request;

/**
 * 提交有话说的参数
 */
public class BaoliaoRequset {

    private String time;
    private String origin;
    private String location;
    private String appkey;
    /**
     * location has a setter but no getter, so code that uses getters cannot read it back, though
     * reflection over the fields still sees it.
     */
    private String enews;
    private String udid;
    private String classid;
    private String content;
    private String heading;
    private String reportname;
    /**
     * SignUtils.sign skips a field with this name, so filling it before or after signing gives the
     * same signature.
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

    public void setLocation(String location) {
        this.location = location;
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

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getReportname() {
        return reportname;
    }

    public void setReportname(String reportname) {
        this.reportname = reportname;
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
     * Prints every field, including sign and location, with strings quoted; a null field prints as
     * null.
     */
    @Override
    public String toString() {
        return "BaoliaoRequset{" +
                "time='" + time + '\'' +
                ", origin='" + origin + '\'' +
                ", location='" + location + '\'' +
                ", appkey='" + appkey + '\'' +
                ", enews='" + enews + '\'' +
                ", udid='" + udid + '\'' +
                ", classid='" + classid + '\'' +
                ", content='" + content + '\'' +
                ", heading='" + heading + '\'' +
                ", reportname='" + reportname + '\'' +
                ", sign='" + sign + '\'' +
                ", image_file='" + image_file + '\'' +
                '}';
    }
}
