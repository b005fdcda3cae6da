package com.sp.common.callback;

import com.sp.common.entity.resp.BoxUserBean;

/*
 * 沙盒登录
 */
public abstract class BoxLoginCallback {
    //登录成功
    public abstract void onSuccess(BoxUserBean userBean);

    //请求失败
    public abstract void onFailure(String msg);
}
