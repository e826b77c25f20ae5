/*
 * Plain public-field holder for update text, APK link, version and dialog settings.
 */
package com.eldatix.app.version;

/**
 * 更新内容实体
 */
public class UpdateMode {
    public String content;
    public String apkUrl;
    public int aShowDialog;
    public int aStrongDialog;
    public String aVersionName;
    public int aVersionCode;

}
