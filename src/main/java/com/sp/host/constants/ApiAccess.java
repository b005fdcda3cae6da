/*
 * String keys that name SDK API calls, grouped into login, game center, payment, websocket,
 * Activity lifecycle, ad and exit. These strings are the names passed to the self-check APIs, so
 * the same literal must be used when recording and when checking. The match is case-sensitive and
 * exact.
 */
package com.sp.host.constants;

/**
 * 描述: 对接api访问标识枚举类
 */
public class ApiAccess {

    // =============== 登录相关 Start==================
    public static final String API_INIT = "init";
    public static final String API_LOGIN = "login";
    public static final String API_LOGOUT = "logout";
    // =============== 登录相关 End==================

    // =============== 游戏中心相关 Start==================
    public static final String API_ENTER_GAME = "enterGame";
    public static final String API_CREATE_ROLE = "createRole";
    /**
     * The value is the mixed-case "LevelUP", so a lower-case spelling will not match.
     */
    public static final String API_LEVEL_UP = "LevelUP";
    // =============== 游戏中心相关 End==================

    // =============== 支付相关 Start==================
    public static final String API_PAY = "pay";
    // =============== 支付相关 End==================

    // =============== websocket相关 Start==================
    public static final String API_WEBSOCKET_CONNECTED = "WebSocket_connected";
    // =============== websocket相关 End==================

    // =============== 生命周期相关 Start==================
    public static final String API_ON_NEW_INTENT = "onNewIntent";
    /**
     * The lifecycle keys repeat the Activity callback names one-for-one, from onNewIntent through
     * onActivityResult.
     */
    public static final String API_ON_RESUME = "onResume";
    public static final String API_ON_PAUSE = "onPause";
    public static final String API_ON_START = "onStart";
    public static final String API_ON_STOP = "onStop";
    public static final String API_ON_DESTROY = "onDestroy";
    public static final String API_ON_RESTART = "onRestart";
    public static final String API_ON_BACK_PRESSED = "onBackPressed";
    public static final String API_ON_REQUEST_PERMISSIONS_RESULT = "onRequestPermissionsResult";
    public static final String API_ON_ACTIVITY_RESULT = "onActivityResult";
    // =============== 生命周期相关 End==================

    // =============== 广告相关 Start==================
    public static final String API_AD_ACTIVE = "ad_active";
    public static final String API_AD_REGISTER_SUCCESS = "ad_register_success";
    /**
     * The value is "ad_init" without a suffix, so code must compare against this constant and not
     * against a spelling built from its name.
     */
    public static final String API_AD_INIT_SUCCESS = "ad_init";
    public static final String API_AD_APP_KEY = "ad_app_key";
    public static final String API_AD_APP_ID = "ad_app_id";
    public static final String API_AD_PURCHASE_SUCCESS = "ad_purchase_success";
    // =============== 广告相关 End==================

    // =============== 其他相关 Start==================
    public static final String API_EXIT = "exit";
    // =============== 其他相关 End==================

}
