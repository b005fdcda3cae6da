/*
 * Reports TapTap SDK initialisation status with a code and message.
 */
package com.sp.common.callback;

public interface TapInitCallback {
    /*初始化状态返回
     *@param code 1-初始化成功 ，0-初始化失败
     *@param msg 错误描述
     */
    void initStatus(int code, String msg);
}
