/*
 * Mutable holder for the same three values the progress listener reports: total length, current
 * length and a done flag.
 */
package com.eldatix.app.download;

/**
 * 下载进度监听实体类
 */

public class ProgressBean {

    /**
     * No setter checks that current length stays within total; new instances start at zero and
     * false.
     */
    private long totallength;
    private long currentlength;
    private boolean isDone;

    public ProgressBean() {
    }


    public long getTotallength() {
        return totallength;
    }

    public void setTotallength(long totallength) {
        this.totallength = totallength;
    }

    public long getCurrentlength() {
        return currentlength;
    }

    public void setCurrentlength(long currentlength) {
        this.currentlength = currentlength;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean done) {
        isDone = done;
    }
}
