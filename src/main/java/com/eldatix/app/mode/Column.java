/*
 * One column (channel) as delivered by the server, plus four fields the client fills in itself:
 * area name, area background, linked subscription and a has-subscription flag. It is Serializable
 * so the column list can be cached locally. SubBean describes each entry of sub and areasub, with
 * an area code for area columns.
 */
package com.eldatix.app.mode;

import java.io.Serializable;
import java.util.List;

/*栏目（频道），列表缓存在本地*/
public class Column implements Serializable {

    private String classid;
    private String classname;
    private String classpath;
    private String classimg;
    /**
     * Kept as a string, so code testing these values must compare text, not numbers.
     */
    private String bclassid;//2 区县栏目，7 订阅号广场
    private String showtype;//外链、新闻、图集、视频、vr、专题
    private String type;//zhuanti
    private String subscribetag;
    private String subscribe;//强制订阅
    private int plista;
    private List<SubBean> sub;//子栏目
    private List<SubBean> areasub;//区县栏目
    //以下为客户端使用
    private String areaName;
    private String areaBackgroup;
    private UserFollowListMode.SubscriptionBean subscriptionBean;
    private boolean ishavesubscription;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClasspath() {
        return classpath;
    }

    public void setClasspath(String classpath) {
        this.classpath = classpath;
    }

    public String getClassimg() {
        return classimg;
    }

    public void setClassimg(String classimg) {
        this.classimg = classimg;
    }

    public String getBclassid() {
        return bclassid;
    }

    public void setBclassid(String bclassid) {
        this.bclassid = bclassid;
    }

    public String getShowtype() {
        return showtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubscribetag() {
        return subscribetag;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public int getPlista() {
        return plista;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    public List<SubBean> getAreasub() {
        return areasub;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaBackgroup(String areaBackgroup) {
        this.areaBackgroup = areaBackgroup;
    }

    public UserFollowListMode.SubscriptionBean getSubscriptionBean() {
        return subscriptionBean;
    }

    public void setSubscriptionBean(UserFollowListMode.SubscriptionBean subscriptionBean) {
        this.subscriptionBean = subscriptionBean;
    }

    public boolean ishavesubscription() {
        return ishavesubscription;
    }

    public void setIshavesubscription(boolean ishavesubscription) {
        this.ishavesubscription = ishavesubscription;
    }

    /**
     * Prints only the identifying and type fields; the sub-lists and client fields are left out.
     */
    @Override
    public String toString() {
        return "Column{" +
                "classid='" + classid + '\'' +
                ", classname='" + classname + '\'' +
                ", classpath='" + classpath + '\'' +
                ", showtype='" + showtype + '\'' +
                ", bclassid='" + bclassid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Serializable like Column, so a cached Column keeps its nested entries.
     */
    public static class SubBean implements Serializable {
        private String classid;
        private String classname;
        private String classpath;
        private String classimg;
        private String showtype;
        private String areacode;//区县行政区划代码
        private String expertpic;

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public String getClasspath() {
            return classpath;
        }

        public String getClassimg() {
            return classimg;
        }

        public String getShowtype() {
            return showtype;
        }

        public String getAreacode() {
            return areacode;
        }

        public String getExpertpic() {
            return expertpic;
        }
    }
}
