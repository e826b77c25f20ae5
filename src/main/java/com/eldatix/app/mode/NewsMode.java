/*
 * Holds one page of a news list: the News entries themselves, the page position, the list's
 * identity and title, and expert details for the list header. Values arrive through setters and
 * are returned as stored. The list getter hands back the same List object, so changes made through
 * it show in this instance. toString dumps the paging and list fields and each entry through
 * News.toString.
 */
package com.eldatix.app.mode;

import java.util.List;

/*新闻列表实体类*/
public class NewsMode extends BaseMode {
    /*该模式含有新闻列表
    bclassid        string              顶级分类ID
    plista	        number			    1:最热评论	0不是
    expertheadimgurl	string			专家头像
     expertname	    	   string			专家名称
     expertmemo	    	   string			专家介绍
     expertpic	    	   string			专家分类图片
    */
    private String bclassid;
    /**
     * An int while the neighbouring descriptive fields are Strings, so an unset value reads as 0
     * rather than null.
     */
    private int plista;
    private String expertmemo;
    private String expertpic;
    private String expertname;
    private String expertheadimgurl;

    public String getBclassid() {
        return bclassid;
    }

    public void setBclassid(String bclassid) {
        this.bclassid = bclassid;
    }

    public int getPlista() {
        return plista;
    }

    public void setPlista(int plista) {
        this.plista = plista;
    }

    public String getExpertmemo() {
        return expertmemo;
    }

    public void setExpertmemo(String expertmemo) {
        this.expertmemo = expertmemo;
    }

    public String getExpertpic() {
        return expertpic;
    }

    public void setExpertpic(String expertpic) {
        this.expertpic = expertpic;
    }

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    public String getExpertheadimgurl() {
        return expertheadimgurl;
    }

    public void setExpertheadimgurl(String expertheadimgurl) {
        this.expertheadimgurl = expertheadimgurl;
    }

    /**
     * Returns the stored reference itself, which stays null until setNewslist is called, so code
     * iterating it has to allow for null.
     */
    public List<News> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<News> newslist) {
        this.newslist = newslist;
    }

    private List<News>  newslist;
    /**当前页数*/
    private   int thispage;
    /**页数和*/
    private   int  pagenum;
    /**列表ID*/
    private String classid;
    /**列表标题*/
    private String pagetitle;
    /*顶部图片路径(可能为空)*/
    private String classimg;
    /**
     * |    intro	        |	    string	    	    |分类简介，可能为空和无此属性
     */
    private String intro;

    /**
     * Both page counters are ints that default to 0, so an instance that was never filled reports
     * page 0 of 0.
     */
    public int getThispage() {
        return thispage;
    }

    public void setThispage(int thispage) {
        this.thispage = thispage;
    }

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

    /**
     * Leaves out bclassid, plista and the four expert fields. The newslist part prints each entry
     * through News.toString, or null when no list was set.
     */
    @Override
    public String toString() {
        return "NewsMode{" +
                "thispage=" + thispage +
                ", pagenum=" + pagenum +
                ", classid='" + classid + '\'' +
                ", pagetitle='" + pagetitle + '\'' +
                ", classimg='" + classimg + '\'' +
                ", intro='" + intro + '\'' +
                ", newslist=" + newslist +
                '}';
    }
}
