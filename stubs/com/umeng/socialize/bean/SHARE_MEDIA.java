// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), not served on Maven Central:
// the share / sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, SMS, EMAIL
}
