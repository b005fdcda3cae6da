package com.sp.mod.login.call;

/**
 * 注册回调
 */
public interface OnRegisterCall {
    // 注册成功，返回登录页
    void onRegisterSuccess();
    // 快速点击，返回登录页
    void onQuickClickSuccess();
}
