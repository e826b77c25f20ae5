/*
 * Holds the app's server addresses as static strings, most built by appending a path to the HOST
 * base URL, plus the host names listed in SITE_HOSTS.
 */
package com.eldatix.app.common;

/**
 * Name：接口链接
 * Description：
 */
public class UrlConfig {

    /**
     * 主机名
     */
    public static final String HOST = "http://www.newsapp.example";
    /**
     * HEADIMAGE is its own literal rather than a reference to HOST, so changing HOST leaves it
     * unchanged.
     */
    public static final String HEADIMAGE = "http://www.newsapp.example";

    /**
     * MAIN_HOST is a bare host name without a scheme, so it matches the other SITE_HOSTS entries.
     */
    public static final String MAIN_HOST = "newsapp.example";
    //本站域名（含子域名）：网站、接口站点、评论站点；只有这些网页在挂有JS接口的WebView中打开
    public static final String[] SITE_HOSTS = {MAIN_HOST, "newsportal.example", "portal.example"};


    /**
     * These fields are not final and can be reassigned at runtime, but each is concatenated from
     * HOST once, when the class is initialised.
     */
    public static String MAILL_URL = HOST+"/mall/index_m.html";

    //网络请求http请求图片站点
    public static String OSS_IMAGE_HOST = HOST+"/";
    //下载站点
    public static String DOWNLOAD_URL = HOST+"/downapp/";

    public static String YOU_HUA_SHUO = HOST + "/api/baoliao_list_new.php";
    public static String MY_YOU_HUA_SHUO = HOST + "/api/my_baoliao_list.php";
    /**
     * Unlike its neighbours, this holds only a path, with no host prefix.
     */
    public static String MY_INVITE = "/app/my/recommender.php";
    public static String BANNER = HOST + "/d/js/class/";
    public static String ICON = HOST +"/icon.png";
    //检查更新地址
    public static String UPDATE_URL =  HOST +"/downapp/manager/Android.json";
    //二维码下载地址
    public static String QR_URL = HOST +"/index/img/downapp.png";

    public static String ABOUT_URL = HOST +"/app/my/about.html";

    /**
     * This is also only a path and query string, with no host.
     */
    public static String SCORE_GAME = "/lucky/chance.work.php?lm_id=2";
    public static String SCORE_RULE_URL = HOST +"/jfgz";

    public static String KJB_PATH = HOST +"/paper/kjb";
    public static String  NCB_PATH= HOST +"/paper/ncb";
    public static String  SZB_PATH= HOST +"/paper/cqrb";
}
