package com.eldatix.app.mode;

/**
 * 发送验证码的返回: state 0 已发送
 */
public class CodesMode {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CodesMode{" +
                "state=" + state +
                ", message='" + message + '\'' +
                '}';
    }
}
