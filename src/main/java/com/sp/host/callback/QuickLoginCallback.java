/*
 * Reports init, cancel, error and login outcomes; login delivers a token.
 */
package com.sp.host.callback;

public interface QuickLoginCallback {

    // 初始化回调
    void init(int code, String msg);

    // 用户点击返回
    void onCancel(int code, String msg);

    void onError(int code, String msg);

    void onLogin(int code, String token);

}
