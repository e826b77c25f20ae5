/*
 * Holds a response with an int state, a message, a type, an index and a list of SubscriptionBean
 * entries, each a plain bean with accessors. The list is reached through getSubscriptionList and
 * setSubscriptionList rather than accessors named after the field. toString walks the list,
 * printing each entry through SubscriptionBean.toString. Nothing is validated: ints start at 0 and
 * references at null.
 */
package com.eldatix.app.mode;

import java.io.Serializable;
import java.util.List;

public class UserFollowListMode extends BaseMode {

    /**
     * An int, so a missing value reads 0, and a caller testing it cannot tell that apart from an
     * explicit 0.
     */
    private int state;
    /**
     * Not printed by toString and not tied to the list; it is whatever the setter last stored.
     */
    private int index;
    private String message;
    private String type;
    private List<SubscriptionBean> data;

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

    // Exposes the "data" list of the response
    public List<SubscriptionBean> getSubscriptionList() {
        return data;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later edits to that list change
     * what this object returns.
     */
    public void setSubscriptionList(List<SubscriptionBean> data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Leaves out index. With state 1, message null, type "x" and an empty list it yields
     * UserFollowListMode{state=1, message='null', type='x', data=[]}, and a null list prints as
     * data=null.
     */
    @Override
    public String toString() {
        return "UserFollowListMode{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested and Serializable, so it can be written on its own without pulling in an
     * enclosing instance. All its fields are Strings, ints or a boolean.
     */
    public static class SubscriptionBean implements Serializable {

        /**
         * Starts false. The accessor pair isSelected and setSelected follows boolean bean naming,
         * so the property it forms is called selected.
         */
        private boolean isSelected;
        private String classid;
        private String classname;

        public String getExpertpic() {
            return expertpic;
        }

        public void setExpertpic(String expertpic) {
            this.expertpic = expertpic;
        }

        private String expertpic;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public int getDynums() {
            return dynums;
        }

        public void setDynums(int dynums) {
            this.dynums = dynums;
        }

        /**
         * An int defaulting to 0, while nums below is a String defaulting to null, so the two need
         * different empty checks.
         */
        private int dynums;
        private String expertname;
        private String expertheadimgurl;
        private String expertmemo;
        private String classpath;
        private String nums;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getFclassname() {
            return fclassname;
        }

        public void setFclassname(String fclassname) {
            this.fclassname = fclassname;
        }

        private String fclassname;

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getClasspath() {
            return classpath;
        }

        public void setClasspath(String classpath) {
            this.classpath = classpath;
        }


        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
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
         * Prints only classid, expertname, expertheadimgurl, expertmemo, classpath and nums.
         * classname, expertpic, dynums, fclassname and isSelected are left out, so two beans that
         * differ only in those print alike.
         */
        @Override
        public String toString() {
            return "SubscriptionBean{" +
                    "classid='" + classid + '\'' +
                    ", expertname='" + expertname + '\'' +
                    ", expertheadimgurl='" + expertheadimgurl + '\'' +
                    ", expertmemo='" + expertmemo + '\'' +
                    ", classpath='" + classpath + '\'' +
                    ", nums='" + nums + '\'' +
                    '}';
        }
    }
}
