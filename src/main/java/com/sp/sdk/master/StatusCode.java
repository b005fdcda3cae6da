/*
 * Integer result and event codes passed to SDK callbacks. Values are reused across groups: PREPARE
 * and ERROR_ACTION are both -1; ERROR, SWITCH_ACCOUNT and FLOAT_BTN_SWITCH_OFF are all 0; SUCCESS,
 * LOGOUT_ACCOUNT and FLOAT_BTN_SWITCH_ON are all 1. A code therefore has meaning only within the
 * callback that delivered it. Code from one group must never be compared against a constant from
 * another group.
 */
package com.sp.sdk.master;

/**
 * Description:返回值定义工具类
 */
public interface StatusCode {
    /**
     * 未进行loginListener和initListener初始化成功
     */
    int PREPARE = -1;
    /**
     * 定义失败的返回码
     */
    int ERROR = 0;

    /**
     * 定义成功的返回码
     *
     */
    int SUCCESS = 1;

    /**
     * 游戏调用 {@link com.sp.sdk.core.SPGameController#login(LoginCallback)}接口参数错误
     */
    int ERROR_ACTION = -1;
    /**
     * 游戏调用 {@link com.sp.sdk.core.SPGameController#login(LoginCallback)}时推出切换账号
     */
    int SWITCH_ACCOUNT = 0;
    /**
     * 游戏调用 {@link com.sp.sdk.core.SPGameController#login(LoginCallback)}时关闭登陆界面
     */
    int LOGOUT_ACCOUNT = 1;
    /**
     * 登陆取消
     */
    int CANCEL = 4;
    /**
     * 登陆结束（非取消）
     */
    int FINISH = 5;

    /**
     * 退出登陆
     */
    int LOGOUT = 6;

    /**
     * Takes 7, between LOGOUT and CHANGE_LOGIN, so the values 4 through 13 stay distinct and can
     * share one switch without duplicate case labels.
     */
    int PAYING =7;

    /**
     * 切换账号
     */
    int CHANGE_LOGIN = 8;

    /**
     * 请求网络接口返回不正常
     */
    int FAIL =404;

    /**
     * 没有认证实名注册
     */
    int NOT_CERTIFICATION = 9;

    /**
     * 未使用成人码登陆
     */
    int HAS_NOT_ADULT =10;
    /**
     * 使用成人码登陆
     */
    int HAS_ADULT = 11;

    /**
     * 未登录
     */
    int NOT_LOGIN = 12;
    /**
     * 无法支付
     */
    int CANNOT_PAY = 13;

    // sdk相关的event code
    /**
     * 初始化事件id
     */
    int INITURL_SUCCESS = 203;
    /**
     * 登陆界面回调
     */
    int LOGINBACK = 202;
    /**
     * 收到登陆请求
     */
    int LOGINING = 201;

    /**
     * extend方法注册
     */
    int USER_REGISTER_ACTION= 1000;

    /**
     * extend方法快速注册
     */
    int USER_QUICK_REGISTER_ACTION =1001;

    /**
     * extend方法手机登陆
     */
    int USER_PHONE_LOGIN_ACTION = 1002;

    /**
     * extend方法获取验证码
     */
    int USER_GET_CODE_ACTION = 1003;

    /**
     * extend方法二维码登陆
     */
    int USER_QRCODE_LOGIN_ACTION = 1004;

    /**
     * extend忘记密码
     */
    int USER_FORGET_PASSWORD_ACTION = 1005;

    /**
     * 开关悬浮框
     */
    int FLOAT_BTN_SWITCH_OFF =0;
    /**
     * The pair shares the comment above. ON equals SUCCESS, so a switch mixing the two groups
     * would not compile.
     */
    int FLOAT_BTN_SWITCH_ON =1;


}
