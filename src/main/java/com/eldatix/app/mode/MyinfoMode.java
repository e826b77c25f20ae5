package com.eldatix.app.mode;

/*用户资料（loadMyInfo 的返回，未读取字段）*/
public class MyinfoMode extends BaseMode {
}
