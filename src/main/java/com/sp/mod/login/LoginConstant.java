package com.sp.mod.login;

/**
 * 登录常量类
 */
public class LoginConstant {

    /**
     * 自动登录
     */
    public static final String TYPE_AUTO_LOGIN = "autoLogin";
    /**
     * 普通登录
     */
    public static final String TYPE_USER_LOGIN = "userLogin";
    /**
     * Taptap 登录
     */
    public static final String TYPE_TAP_LOGIN = "tapLogin";
    /**
     * 闪验登录
     */
    public static final String TYPE_SHAN_YAN_LOGIN = "syLogin";
    /**
     * 手机号登录
     */
    public static final String TYPE_PHONE_LOGIN = "phoneLogin";
    /**
     * 扫码登录
     */
    public static final String TYPE_CODE_LOGIN = "codeLogin";
    /**
     * taptap 渠道渠道号
     */
    public static final String TYPE_CP_NAME_TAP = "taptap";
    /**
     * 闪验渠道号
     */
    public static final String TYPE_CP_NAME_SHAN_YAN = "cl253v2";

    /**
     * 原生类型
     */
    public static final String NATIVE_INTERFACE = "Native";

    /**
     * 判断是手机号登录,原生
     */
    public static final String IS_PHONE_LOGIN = "login.phone.enabled";

    /**
     * 二维码 实例化时间间隔
     */
    public static final long CHECK_CODE_INSTANCE = 60000L;

}
