/*
 * One reply type for login, registration and profile. BaseApplication also builds it from stored
 * preferences, and then state stays 0 and message null.
 */
package com.eldatix.app.mode;

/**
 * 登录/注册/用户信息的返回: state 0 成功(-2 未登录, 第三方绑定查询时 1 未绑定), 以及用户资料
 */
public class LoginMode {

    private int state;
    private String message;
    private String userid;
    private String username;
    private String nickname;
    private String userpic;
    private String sex;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Prints every field, profile data included.
     */
    @Override
    public String toString() {
        return "LoginMode{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userpic='" + userpic + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
