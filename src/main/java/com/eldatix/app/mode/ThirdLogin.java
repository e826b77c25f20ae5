/*
 * Holds six String values with plain getters and setters and no logic. Each reads null until its
 * setter is called, and tobind is text rather than a boolean, so callers must compare its content.
 */
package com.eldatix.app.mode;

public class ThirdLogin extends BaseMode {
    /**
     * Read only by Java serialization, which compares it when restoring an instance; changing it
     * makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String apptype;
    private String openid;
    private String bindkey;
    private String headimgurl;
    private String nickname;
    private String tobind;

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getBindkey() {
        return bindkey;
    }

    public void setBindkey(String bindkey) {
        this.bindkey = bindkey;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTobind() {
        return tobind;
    }

    public void setTobind(String tobind) {
        this.tobind = tobind;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
