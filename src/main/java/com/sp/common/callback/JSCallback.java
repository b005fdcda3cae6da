package com.sp.common.callback;

//平台方法回调基类
public abstract class JSCallback {
    //请求成功
    public abstract void onSuccess(String type, String data);

    //请求失败
    public abstract void onFailure(String msg);
}
