package com.sp.common.callback;

import com.sp.common.entity.resp.RegisterBean;

/*
 * 注册使用回调
 */
public abstract class RegisterCallback {
    //成功
    public abstract void onSuccess(RegisterBean registerBean);

    //失败
    public abstract void onFailure(String msg);
}
