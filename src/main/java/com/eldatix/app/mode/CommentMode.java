package com.eldatix.app.mode;

/*发表评论的返回*/
public class CommentMode extends BaseMode {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
