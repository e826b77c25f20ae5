/*
 * Holds a reply made of a state code, a message and a list of task entries, each with a title and
 * two counts. Unlike the other mode classes it extends nothing, so state and message are declared
 * here. total and has are Strings, as in the sample values, so comparing them needs
 * Integer.parseInt or similar first.
 */
package com.eldatix.app.mode;

import java.util.List;

public class ScoreListMode {
    /**
     * state : 1
     * message : 恭喜您，查询成功
     * tasksdata : [{"title":"登录","total":"5","has":"0"},{"title":"阅读新闻","total":"20","has":"0"},{"title":"分享赚积分","total":"5","has":"0"},{"title":"被阅读赚积分","total":"20","has":"0"},{"title":"推荐新闻获得积分","total":"5","has":"0"}]
     */

    private int state;
    private String message;
    /**
     * title : 登录
     * total : 5
     * has : 0
     */

    private List<TasksdataEntity> tasksdata;

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTasksdata(List<TasksdataEntity> tasksdata) {
        this.tasksdata = tasksdata;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<TasksdataEntity> getTasksdata() {
        return tasksdata;
    }

    /**
     * Static, so an instance can be created without an enclosing ScoreListMode, one for each
     * element of the tasksdata array.
     */
    public static class TasksdataEntity {
        private String title;
        private String total;
        private String has;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setHas(String has) {
            this.has = has;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public String getHas() {
            return has;
        }
    }
}
