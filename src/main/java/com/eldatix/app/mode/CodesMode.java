package com.eldatix.app.mode;

/**
 * 发送验证码的返回: state 0 已发送
 */
public class CodesMode extends BaseResponse {
}
