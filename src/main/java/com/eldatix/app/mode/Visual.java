/*
 * Holds one list entry's text, count, flag and media fields, with getters and setters and no
 * logic. It extends BaseDataMode rather than BaseMode like most of its sibling types, and
 * VisualMode keeps a list of these. Every field except ischecked is a String, so values that look
 * numeric come back as text and must be parsed before use.
 */
package com.eldatix.app.mode;

public class Visual extends BaseDataMode {

    private String titletype;
    private String morepicnum;
    private String newstime;
    private String smalltext;
    private String befrom;
    private String writer;
    private String onclick;
    private String classid;
    /**
     * Like morepicnum and imgnum, this is text, and an empty or non-numeric value reaches callers
     * unchanged.
     */
    private String plnum;

    public int getIschecked() {
        return ischecked;
    }

    public void setIschecked(int ischecked) {
        this.ischecked = ischecked;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImgnum() {
        return imgnum;
    }

    public void setImgnum(String imgnum) {
        this.imgnum = imgnum;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * The fields below are declared after accessors that read them; declaration order has no
     * effect on those methods.
     */
    private String asdfg;
    private String ftitle;
    private String imgnum;
    private String isurl;
    /**
     * The one int field here. It reads 0 until set, and any value a caller stores is kept as is.
     */
    private int ischecked;
    private String username;
    /**
     * video and videourl are separate Strings with no rule linking them; either may be null while
     * the other is set.
     */
    private String video;
    private String videourl;

    public String getIsurl() {
        return isurl;
    }

    public void setIsurl(String isurl) {
        this.isurl = isurl;
    }

    public String getFtitle() {
        return ftitle;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
    }

    public String getTitletype() {
        return titletype;
    }

    public void setTitletype(String titletype) {
        this.titletype = titletype;
    }

    public String getMorepicnum() {
        return morepicnum;
    }

    public void setMorepicnum(String morepicnum) {
        this.morepicnum = morepicnum;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public String getBefrom() {
        return befrom;
    }

    public void setBefrom(String befrom) {
        this.befrom = befrom;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getPlnum() {
        return plnum;
    }

    public void setPlnum(String plnum) {
        this.plnum = plnum;
    }

    public String getAsdfg() {
        return asdfg;
    }

    public void setAsdfg(String asdfg) {
        this.asdfg = asdfg;
    }
}
