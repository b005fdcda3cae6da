package com.sp.common.callback;

import com.sp.common.entity.resp.LoginResp;

/*
 * 用于 第三方登录 方式登录使用
 */
public abstract class AuthLoginCallback {

    //登录成功
    public abstract void onLoginSuccess(LoginResp resizingBean);

    //发送失败
    public abstract void onFailure(String msg);
}
