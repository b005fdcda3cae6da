/*
 * Integer codes for results and states: success, error and prepare at 1, 0 and -1, then 9 to 13
 * for certification, adult status, not logged in and balance payment unavailable. All values are
 * distinct, so codes are compared by equality.
 */
package com.sp.common.constants;

/**
 * 错误码常量
 */

public class ConstantCode {

    /**
     * 成功
     */
    public final static int SUCCESS = 1;
    /**
     * 失败
     */
    public final static int ERROR = 0;
    /**
     * 准备状态
     */
    public final static int PREPARE = -1;

    public static final int NOT_CERTIFICATION = 9;
    public static final int HAS_NOT_ADULT = 10;
    public static final int HAS_ADULT = 11;

    /**
     * 未登录
     */
    public static final int NOT_LOGIN = 12;
    /**
     * 余额支付不可用
     */
    public static final int CANNOT_PAY = 13;
}
