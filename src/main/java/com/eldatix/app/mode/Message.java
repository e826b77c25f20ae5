/*
 * One message entry: an id and a title.
 */
package com.eldatix.app.mode;

/*我的消息条目*/
public class Message {

    private String mid;
    private String title;

    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }
}
