/*
 * Carries one comment count, kept as a String, on top of whatever BaseMode supplies.
 */
package com.eldatix.app.mode;

public class NewsComment extends BaseMode {
    /**
     * |    plnum        |    number	        |评论数量
     */

    private String plnum;

    public String getPlnum() {
        return plnum;
    }

    public void setPlnum(String plnum) {
        this.plnum = plnum;
    }
}
