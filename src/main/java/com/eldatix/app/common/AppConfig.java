/*
 * Gathers app-wide constants: SharedPreferences file names and keys, cache names, a deep-link
 * scheme, a web User-Agent, an endpoint path and Glide disk-cache settings. The final fields are
 * fixed at compile time, while the non-final static strings can be reassigned at run time for the
 * whole process. The Glide cache size works out to 250 × 1024 × 1024 = 262,144,000 bytes, which
 * fits in an int.
 */
package com.eldatix.app.common;

import android.os.Environment;

/**
 * Name：存放程序配置信息
 * Description：
 */
public class AppConfig {

    //glide缓存路径
    public static final String GLIDE_DISK_CACHE_PATH = "glide_cache";

    //广告插页再次展示间隔时间(分钟)
    public static final long SHOW_AD_AGAIN = 30;

    //广告插页，进入后台时间
    public static final String AD_IN_BACKGROUD_TIME = "app_in_background";

    //glide默认缓存大小
    public static final int GLIDE_DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;

    //列表缓存(栏目，内容)，上一级需要缓存的参数
    public static final String SUBSCRIPTION_CACHE = "subscription_cache";

    /**
     * The value ends in "://", so it serves as a full scheme prefix to which a path is appended.
     */
    public static final String SCHEME_HOST = "huanbaobaonews://";

    //标题缓存
    public static final String COLUMN_CACHE = "column_cache";

    //列表缓存(频道)
    public static final String COLUMN = "column";
    /**
     * Unlike the final constants, this field and the other non-final statics can be reassigned
     * anywhere in the app, and the change is seen process-wide.
     */
    public static String SP_KEY_SUBSCRIPTION_COLUMN = "subscription_column";
    public static String SP_KEY_SUBSCRIPTION_USER_LIST = "subscription_user_list";
    public static String SP_KEY_FONTSIZE = "sp_key_fontsize";
    /**
     * 60 * 3 evaluates to 180; the unit is set by the code that compares against this value.
     */
    public static final long CLOUMN_REFLASH_TIME = 60 * 3;

    //修改嵌套网页中User-Agent
    public static String CUSTOM_USERAGENT = "CQDAILY_UIWebView";

    //获取用户信息
    public static String GET_USERINFO = "e/member/getuserinfo_do.php";

    /**
     * Bundle key under which a column is passed between screens.
     */
    public static final String BUNDLE_COLUMN = "bundle_column";
    //专题直播/栏目
    public  static final String MORE_COLUMN = "more_column";
    //用户订阅
    public  static final String USER_COLUMN = "user_column";

    /**
     * Key under which a scheme value is stored or passed.
     */
    public static String SCHEME_KEY = "shangyou_schame";

    //更多中的频道
    public static final String COLUMN_ZAI_XIAN_XUE = "column_zai_xian_xue";
    /**
     * Same naming pattern as COLUMN_ZAI_XIAN_XUE: one key per channel shown under "more".
     */
    public static final String COLUMN_ZAI_XIAN_CHA = "column_zai_xian_cha";
    public static final String COLUMN_ZHAO_FU_WU = "column_zhao_fu_wu";

    /**sharepreferences*/
    public static String SP_FILE_APPCONFIG = "appconfig";//当前文件标识
    /**
     * Key inside the appconfig preferences file.
     */
    public static String SP_KEY_AD = "appconfig_ad";
    /**
     * Built during class initialisation from the external storage root, so it is fixed when
     * AppConfig is first loaded and ends with "/" for appending file names.
     */
    public static String SP_KEY_LOCAL_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "huanbaobaonews" + "/";
    public static String SP_KEY_HISTORY_NEWS = "appconfig_history_list";// 历史访问文章
    public static String SP_KEY_IS_SHOW_GUIDE = "appconfig_is_guide_shown"; // 引导页是否已显示
    public static String SP_KEY_IS_NEW_VERSION_GUIDE_SHOWN = "appconfig_is_new_version_guide_shown"; // 新版新手引导页是否已显示
    public static String SP_KEY_HAVE_NEW_VERSION = "appconfig_is_have_new_verison";
    public static String SP_KEY_NEW_VERSION_NAME = "appconfig_is_new_verison_name";
    //无wifi下是否可以播放视频
    public static String SP_KEY_PLAY_VIDEO_WITHOUT_WIFI = "appconfig_play_video_without_wifi";
    public static String SP_KEY_YOUHUASHUO = "appconfig_youhuashuo";


    /**
     * Name of a separate preferences file; the keys below (islogin, user_id and so on) belong to
     * this file, not to appconfig.
     */
    public static String SP_FILE_USERINFO = "userinfo";//当前登录用户信息
    public static String SP_FILE_USERINFO_ISLOGIN = "islogin";
    public static String SP_FILE_USERINFO_USERNAME = "user_username";
    public static String SP_FILE_USERINFO_USER_ID = "user_id";
    public static String SP_FILE_USERINFO_NICKNAME = "user_nickname";
    public static String SP_FILE_USERINFO_USERPIC = "user_pic";
    public static String SP_FILE_USERINFO_USER_SEX = "user_sex";
    //国家信息list
    public static final String COUNTRY_LIST = "appconfig_country_list";
}
