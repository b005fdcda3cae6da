package com.sp.common.callback;

import com.sp.common.entity.resp.LoginResp;

/**
 * 检测登录 使用此回调接口
 */
public abstract class CheckLoginCallback {
    //登录成功 通过session跟回传的 accesstoken进行比对 验证是否可用
    public abstract void onSuccess(LoginResp userBean);
    //未登录 走登陆流程
    public abstract void onFailure(String msg);


}
