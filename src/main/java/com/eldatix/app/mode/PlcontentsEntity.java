/*
 * Represents one comment together with the replies attached to it. z_cont holds further instances
 * of this same class, so a comment and its replies form a tree of any depth. Beyond the comment
 * fields there is a reply-target user name, plus a group of title, link, review-state and picture
 * fields. All values are Strings except rs_num, which is an int. Every field has a plain getter
 * and setter with no checks.
 */
package com.eldatix.app.mode;

import java.util.List;

public class PlcontentsEntity extends BaseMode {

    /***************评论******************/

    private String plid;
    private String pid;
    private String username;
    private String saytime;
    private String id;
    private String classid;
    private String zcnum;
    private String userid;
    private String saytext;
    private String floornum;
    private String userpic;

    /***************回复******************/
    private String h_username;
    /**
     * Each element is itself a PlcontentsEntity that may carry its own z_cont, so code walking the
     * replies has to recurse, or loop until it meets a null or empty list.
     */
    private List<PlcontentsEntity> z_cont;


    /****************整理评论后******************/
    /***评论标题*/
    private String  title;
    /***新闻地址*/
    private String  titleurl;
    /***评论审核状态*/
    private String  checked_at;
    /***评论图片*/
    private String  titlepic;

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getH_username() {
        return h_username;
    }

    public void setH_username(String h_username) {
        this.h_username = h_username;
    }

    /**
     * Returns the stored list itself, not a copy; it stays null until setZ_cont is called.
     */
    public List<PlcontentsEntity> getZ_cont() {
        return z_cont;
    }

    public void setZ_cont(List<PlcontentsEntity> z_cont) {
        this.z_cont = z_cont;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSaytime(String saytime) {
        this.saytime = saytime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setZcnum(String zcnum) {
        this.zcnum = zcnum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSaytext(String saytext) {
        this.saytext = saytext;
    }

    public void setFloornum(String floornum) {
        this.floornum = floornum;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    /**
     * Sets the only int field; an entity whose count was never set reports 0 rather than null.
     */
    public void setRs_num(int rs_num) {
        this.rs_num = rs_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public void setChecked_at(String checked_at) {
        this.checked_at = checked_at;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public String getChecked_at() {
        return checked_at;
    }

    public String getPlid() {
        return plid;
    }

    public String getPid() {
        return pid;
    }

    public String getUsername() {
        return username;
    }

    public String getSaytime() {
        return saytime;
    }

    public String getId() {
        return id;
    }

    public String getClassid() {
        return classid;
    }

    public String getZcnum() {
        return zcnum;
    }

    public String getUserid() {
        return userid;
    }

    public String getSaytext() {
        return saytext;
    }

    public String getFloornum() {
        return floornum;
    }

    public String getUserpic() {
        return userpic;
    }

    public int getRs_num() {
        return rs_num;
    }

    /**
     * Declared after its accessors; Java lets methods refer to a field declared later in the class
     * body, so this order has no effect.
     */
    private int rs_num;

}
