/*
 * Holds one page of Visual entries with a class image, an intro, paging ints, a class id and a
 * page title, all through plain getters and setters. The list setter keeps the caller's list
 * reference, so later changes to that list show through getNewslist.
 */
package com.eldatix.app.mode;

import java.util.List;

public class VisualMode extends BaseMode {


    private String classimg;
    private String intro;
    private List<Visual> newslist;

    public List<Visual> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<Visual> newslist) {
        this.newslist = newslist;
    }

    public int getThispage() {
        return thispage;
    }

    public void setThispage(int thispage) {
        this.thispage = thispage;
    }

    /**
     * Like pagenum below, this is 0 until set, and no check keeps it within pagenum.
     */
    private int thispage;

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getPagetitle() {
        return pagetitle;
    }

    public void setPagetitle(String pagetitle) {
        this.pagetitle = pagetitle;
    }

    private int pagenum;
    private String classid;
    private String pagetitle;

    public String getClassimg() {
        return classimg;
    }

    public void setClassimg(String classimg) {
        this.classimg = classimg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
