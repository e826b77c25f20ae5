/*
 * Message list reply with its own state and message fields.
 */
package com.eldatix.app.mode;

import java.util.List;

/*我的消息*/
public class MessageMode extends BaseMode {

    private int state;
    private String message;
    private List<Message> msglist;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<Message> getMsglist() {
        return msglist;
    }
}
