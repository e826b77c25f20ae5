/*
 * Holds a category listing reply: a state code and message plus a list of FenleiBean categories,
 * each carrying its own list of SonclassinfoBean sub-entries. Both nested classes are static and
 * implement Serializable, so a category can be serialized together with its sub-entries. toString
 * prints the reply, which prints each category, which prints each sub-entry, giving one nested
 * text dump of the whole tree. Every category and sub-entry value is a String, including ids and
 * counts such as dynums.
 */
package com.eldatix.app.mode;

import java.io.Serializable;
import java.util.List;

public class SubscriptionMode extends BaseMode {

    /**
     * state : 200
     * message : 恭喜您，获取到数据
     */

    private int state;
    private String message;
    /**
     * classid : 22
     * classname : 收听电台
     * sonclass :
     * expertname :
     * experttype :
     * expertheadimgurl :
     * expertpic :
     * expertmemo :
     * dyhimg :
     * dyhselectimg :
     * dyhfontcolor :
     * sonclassinfo : [{"id":"25","classid":"te","dynums":"3",...}]
     */

    private List<FenleiBean> fenlei;

    /**
     * state is an int, 0 until set, while the sample reply shows 200; any check against it is a
     * numeric comparison, not a text one.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list reference, null until setFenlei is called; the entries are not
     * copied.
     */
    public List<FenleiBean> getFenlei() {
        return fenlei;
    }

    public void setFenlei(List<FenleiBean> fenlei) {
        this.fenlei = fenlei;
    }

    /**
     * Nests the dumps: fenlei is printed through List.toString, which calls FenleiBean.toString on
     * each element, and that in turn prints sonclassinfo the same way.
     */
    @Override
    public String toString() {
        return "SubscriptionMode{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", fenlei=" + fenlei +
                '}';
    }

    /**
     * Serializing an instance also writes its sonclassinfo list and each SonclassinfoBean in it,
     * which is why that class implements Serializable too; an element that was not serializable
     * would raise NotSerializableException. No serialVersionUID is declared, so the JVM computes
     * one from the class structure. Adding or renaming a field therefore makes data serialized
     * with the earlier shape fail to read back.
     */
    public static class FenleiBean implements Serializable{
        private String classid;
        private String classname;
        /**
         * 父类ID
         */

        private String sonclass;

        //--------------------------订阅属性--------------------------
        /**分类负责人*/
        private String expertname;
        /**专家头像URL*/
        private String expertheadimgurl;
        /**专家介绍文字*/
        private String expertmemo;
        /** 背景图title*/
        private String dyhimg;
        /** 未选中时的icon*/
        private String dyhselectimg;
        /** 字体颜色*/
        private String dyhfontcolor;
        //---------------------------专家属性--------------------------

        public String getExperttype() {
            return experttype;
        }

        /**
         * The experttype and expertpic accessors sit before their fields; Java lets members refer
         * to fields declared later, so this order is only visual.
         */
        public void setExperttype(String experttype) {
            this.experttype = experttype;
        }

        /**专家分类名称（例：产品经理）*/
        private String experttype;
        /**专家分类展示背景*/
        private String expertpic;

        public String getExpertpic() {
            return expertpic;
        }

        public void setExpertpic(String expertpic) {
            this.expertpic = expertpic;
        }

        //------------------------------------------------------------------
        private List<SonclassinfoBean> sonclassinfo;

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

        public String getSonclass() {
            return sonclass;
        }

        public void setSonclass(String sonclass) {
            this.sonclass = sonclass;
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

        public String getExpertmemo() {
            return expertmemo;
        }

        public void setExpertmemo(String expertmemo) {
            this.expertmemo = expertmemo;
        }

        public String getDyhimg() {
            return dyhimg;
        }

        public void setDyhimg(String dyhimg) {
            this.dyhimg = dyhimg;
        }

        public String getDyhselectimg() {
            return dyhselectimg;
        }

        public void setDyhselectimg(String dyhselectimg) {
            this.dyhselectimg = dyhselectimg;
        }

        public String getDyhfontcolor() {
            return dyhfontcolor;
        }

        public void setDyhfontcolor(String dyhfontcolor) {
            this.dyhfontcolor = dyhfontcolor;
        }

        /**
         * Returns the same List that was passed to setSonclassinfo, or null if none was.
         */
        public List<SonclassinfoBean> getSonclassinfo() {
            return sonclassinfo;
        }

        public void setSonclassinfo(List<SonclassinfoBean> sonclassinfo) {
            this.sonclassinfo = sonclassinfo;
        }

        /**
         * Prints all twelve fields of the category, with sonclassinfo last and expanded through
         * SonclassinfoBean.toString for each element, or shown as null when no list was set.
         */
        @Override
        public String toString() {
            return "FenleiBean{" +
                    "classid='" + classid + '\'' +
                    ", classname='" + classname + '\'' +
                    ", sonclass='" + sonclass + '\'' +
                    ", expertname='" + expertname + '\'' +
                    ", experttype='" + experttype + '\'' +
                    ", expertheadimgurl='" + expertheadimgurl + '\'' +
                    ", expertpic='" + expertpic + '\'' +
                    ", expertmemo='" + expertmemo + '\'' +
                    ", dyhimg='" + dyhimg + '\'' +
                    ", dyhselectimg='" + dyhselectimg + '\'' +
                    ", dyhfontcolor='" + dyhfontcolor + '\'' +
                    ", sonclassinfo=" + sonclassinfo +
                    '}';
        }
    }

    /**
     * Static and Serializable like FenleiBean, and it holds only String fields, so serializing it
     * needs no further types. Its twelve fields describe one element of a category's sonclassinfo
     * list. The same no-serialVersionUID rule applies: changing its fields breaks reading back
     * data serialized earlier.
     */
    public static class SonclassinfoBean implements Serializable{
        /**
         * dynums : 3
         * classname : 专家微信
         * fclassid : labzz
         * fclassname : 订阅直播服务
         * expertheadimgurl :
         * classpath : 2,7269,8945,22
         * classid : te
         * id : 25
         */

        private String id;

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

        private String classid;

        /**
         * A String even though the sample value is a count, so arithmetic or sorting by it needs
         * parsing first.
         */
        public String getDynums() {
            return dynums;
        }

        public void setDynums(String dynums) {
            this.dynums = dynums;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getFclassid() {
            return fclassid;
        }

        public void setFclassid(String fclassid) {
            this.fclassid = fclassid;
        }

        public String getFclassname() {
            return fclassname;
        }

        public void setFclassname(String fclassname) {
            this.fclassname = fclassname;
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

        public String getExpertmemo() {
            return expertmemo;
        }

        public void setExpertmemo(String expertmemo) {
            this.expertmemo = expertmemo;
        }

        /**
         * Returned whole, as stored; splitting the path into its separate ids is left to the
         * caller.
         */
        public String getClasspath() {
            return classpath;
        }

        public void setClasspath(String classpath) {
            this.classpath = classpath;
        }

        public String getExperttype() {
            return experttype;
        }

        public void setExperttype(String experttype) {
            this.experttype = experttype;
        }

        public String getExpertpic() {
            return expertpic;
        }

        public void setExpertpic(String expertpic) {
            this.expertpic = expertpic;
        }

        private String dynums;
        private String classname;
        private String fclassid;
        private String fclassname;
        private String expertname;
        private String expertheadimgurl;
        private String expertmemo;
        private String classpath;
        private String experttype;
        private String expertpic;

        /**
         * Prints all twelve fields in a fixed order, each in single quotes, so a null field
         * appears as 'null'.
         */
        @Override
        public String toString() {
            return "SonclassinfoBean{" +
                    "id='" + id + '\'' +
                    ", classid='" + classid + '\'' +
                    ", dynums='" + dynums + '\'' +
                    ", classname='" + classname + '\'' +
                    ", fclassid='" + fclassid + '\'' +
                    ", fclassname='" + fclassname + '\'' +
                    ", expertname='" + expertname + '\'' +
                    ", expertheadimgurl='" + expertheadimgurl + '\'' +
                    ", expertmemo='" + expertmemo + '\'' +
                    ", classpath='" + classpath + '\'' +
                    ", experttype='" + experttype + '\'' +
                    ", expertpic='" + expertpic + '\'' +
                    '}';
        }
    }
}
