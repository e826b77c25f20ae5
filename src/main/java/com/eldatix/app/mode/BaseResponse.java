/*
 * Minimal reply with a status code and message; toString shows both for logging.
 */
package com.eldatix.app.mode;

/**
 * 通用返回: state 0 成功, 其他值时提示 message
 */
public class BaseResponse {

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
        return "BaseResponse{" +
                "state=" + state +
                ", message='" + message + '\'' +
                '}';
    }
}
