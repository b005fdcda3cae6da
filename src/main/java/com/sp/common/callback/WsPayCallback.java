package com.sp.common.callback;

/*
 * 支付使用回调
 */
public abstract class WsPayCallback {
    //支付成功
    public abstract void onPaySuccess(String payUrl);

    //获取支付补发链接成功
    public abstract void onPaymentRecoverySuccess(String payUrl);

    //失败
    public abstract void onFailure(String msg);
}
