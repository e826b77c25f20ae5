/*
 * Plain data holder for one subscription reading record: an id, a class id and a time, all
 * strings, set and read through unchecked getters and setters.
 */
package com.eldatix.app.database;

/**
 * 订阅号阅读记录
 */
public class SubscriptionRecordBean {

    private String id;
    private String classid;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
