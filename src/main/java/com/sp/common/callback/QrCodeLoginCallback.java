package com.sp.common.callback;

import com.sp.common.entity.resp.QrCodeBean;
import com.sp.common.entity.resp.QrUserBean;

/*
 * 二维码登录回调
 */
public abstract class QrCodeLoginCallback {
    //获取二维码成功
    public abstract void onGetCodeSuccess(QrCodeBean codeBean);

    //登录成功
    public abstract void onLoginSuccess(QrUserBean userBean);

    //请求失败
    public abstract void onFailure(String msg);
}
