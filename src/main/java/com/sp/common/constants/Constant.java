/*
 * Holds the string keys and names the SDK shares: the log tag, keys for passing values such as a
 * title, a URL and a JavaScript interface name, metadata and configuration keys, a package-name
 * prefix, and the names of properties files and their entries. Every field is a public static
 * final String set from a literal, so it is a compile-time constant that Java copies into each
 * class that uses it; changing a value here only takes effect once those classes are recompiled
 * too.
 */
package com.sp.common.constants;

/**
 * 常量表
 */
public class Constant {

    /**
     * log标签
     */
    public static final String TAG = "SPSDK";
    /**
     * 用户中心菜单title标识
     */
    public static final String TITLE_TEXT_TAG = "TITLE_TEXT";
    /**
     * 用户中心页面url标识
     */
    public static final String URL_TAG = "URL";
    /**
     * javascript接口对象名称
     */
    public static final String JAVASCRIPT_INTERFACE_TAG = "JAVASCRIPT_INTERFACE";

    /**
     * A bare key, written in the same upper-case style as the tag keys above.
     */
    public static final String HEADER = "HEADER";
    /**
     * 客户服务中心url的key
     */
    public static final String USER_SERVICE_URL_KEY = "USER_SERVICE_URL";
    /**
     * The two channel keys have different values, so a lookup by one never returns the value
     * stored under the other.
     */
    public static final String META_CHANNELS = "SP_CHANNEL";
    public static final String META_GS_CHANNEL_CODE = "GS_CHANNEL_CODE";

    public static final String WX_REFERER = "WX_REFERER";
    public static final String IS_STORAGE_PERM_DENIED = "STORAGE_PERM_DENIED";

    /**
     * 游戏id
     */
    public static final String META_GAME_ID = "GAME_ID";
    /**
     * 是否审核版本
     */
    public static final String META_IS_REVIEW = "IS_REVIEW";
    /**
     * 运行环境
     */
    public static final String META_ENVIRONMENT = "ENVIRONMENT";
    /**
     * 当前活动类
     */
    public static final String CONFIG_GAME_ACTIVITY = "GAME_ACTIVITY";
    /**
     * 配置渠道
     */
    public static final String CONFIG_SDK_CHANNEL = "SDK_CHANNEL";
    /**
     * 配置版本类型 描述版本
     */
    public static final String CONFIG_SDK_VERSION = "SDK_VERSION";
    /**
     * 启屏页 类型
     */
    public static final String CONFIG_SDK_SPLASH = "SDK_SPLASH";
    /**
     * 是否启动 log
     */
    public static final String CONFIG_IS_DEBUG = "IS_DEBUG";
    /**
     * 游戏名
     */
    public static final String CONFIG_CP_NAME = "CP_NAME";

    /**
     * 盒子包名前缀
     */
    public static final String BOX_PACKAGE_NAME = "com.sp.helper";
    /**
     * The full file names, extension included, are stored, so callers do not append one.
     */
    public static final String PROPERTIES_GAME_CONFIG = "game_config.properties";
    public static final String PROPERTIES_PLUGIN_CONFIG = "plugin_config.properties";
    /**
     * A dotted lower-case key, unlike the upper-case keys above; string keys match by exact case.
     */
    public static final String IS_PHONE_LOGIN = "login.phone.enabled";
    /**
     * A lower-case key, the same style as MAIN_SERVICES below.
     */
    public static final String GET_SERVICES = "get_services";
    public static final String MAIN_SERVICES = "main_services";
    public static final String LOAD_CACHE = "LOAD_CACHE";

    /*user center头显配置开关*/
    public static final String IS_SHOWHEAD = "isShowHead";
    /*是否同意登录方案*/
    public static final String IS_AGREE_LOGIN_SCHEME = "isAgreeLoginScheme";
}
