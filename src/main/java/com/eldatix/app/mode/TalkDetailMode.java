/*
 * Holds one page of a detail response: paging numbers, class and expert text fields, a status
 * string, and a list of nested Answer entries. Every member is a plain field with a getter and
 * setter, so values come only from whoever calls the setters; nothing is computed or checked here.
 * The outer object and each Answer are filled separately, and the list links them. setNewslist
 * keeps the caller's list reference, so later changes to that list show through getNewslist.
 */
package com.eldatix.app.mode;

import java.util.List;

public class TalkDetailMode extends BaseMode {

    /**
     * Page number of this result. As an int it reads 0 until set, so an unset value and a real 0
     * look the same.
     */
    private int thispage;

    public int getThispage() {
        return thispage;
    }

    public void setThispage(int thispage) {
        this.thispage = thispage;
    }

    /**
     * Paired with thispage and also 0 when never set. No check ties the two together, so thispage
     * may exceed pagenum if the source data does.
     */
    private int pagenum;
    private String classid;
    private String pagetitle;
    private String classname;
    private String classintro;
    private String expertname;
    private String experttype;
    private String expertheadimgurl;
    private String expertmemo;
    private String expertpic;
    /**
     * Kept as a String, unlike the int status in WeatherQuality, so any comparison must be done on
     * the text.
     */
    private String status;
    /**
     * Null until set. The setter stores the given list itself, so a caller that adds to its list
     * after the call changes what getNewslist returns.
     */
    private List<Answer> newslist;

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

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassintro() {
        return classintro;
    }

    public void setClassintro(String classintro) {
        this.classintro = classintro;
    }

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    public String getExperttype() {
        return experttype;
    }

    public void setExperttype(String experttype) {
        this.experttype = experttype;
    }

    public String getExpertheadimgurl() {
        return expertheadimgurl;
    }

    public void setExpertheadimgurl(String expertheadimgurl) {
        this.expertheadimgurl = expertheadimgurl;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Answer> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<Answer> newslist) {
        this.newslist = newslist;
    }

    /**
     * Static nested, so an Answer holds no reference to an enclosing TalkDetailMode and can be
     * created on its own. It does not implement Serializable itself, unlike SubscriptionBean in
     * UserFollowListMode.
     */
    public static class Answer {

        private String id;
        private String title;
        private String isurl;
        private String titleurl;
        private String titlepic;
        private String questions;

        /**
         * Name kept as is; it is a plain String with accessors and has no other use in this class.
         */
        private String asdfg;

        /**
         * Held as text, not a number, so sorting or arithmetic on it needs parsing first.
         */
        private String onclick;

        public String getOnclick() {
            return onclick;
        }

        public void setOnclick(String onclick) {
            this.onclick = onclick;
        }

        public String getAsdfg() {
            return asdfg;
        }

        public void setAsdfg(String asdfg) {
            this.asdfg = asdfg;
        }

        /**
         * Declared below accessors that read it; field order does not affect those methods, so
         * fields can be moved freely.
         */
        private String answers;

        private String newstime;
        private String diggtop;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsurl() {
            return isurl;
        }

        public void setIsurl(String isurl) {
            this.isurl = isurl;
        }

        public String getTitleurl() {
            return titleurl;
        }

        public void setTitleurl(String titleurl) {
            this.titleurl = titleurl;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public void setTitlepic(String titlepic) {
            this.titlepic = titlepic;
        }

        public String getQuestions() {
            return questions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public String getAnswers() {
            return answers;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public String getNewstime() {
            return newstime;
        }

        public void setNewstime(String newstime) {
            this.newstime = newstime;
        }

        public String getDiggtop() {
            return diggtop;
        }

        public void setDiggtop(String diggtop) {
            this.diggtop = diggtop;
        }
    }
}
