package com.sp.common.callback;

import com.sp.common.entity.resp.VoucherBean;

/*
 * 代金券回调
 */
public abstract class VoucherCallback {
    //成功
    public abstract void onSuccess(VoucherBean voucherBean);

    //失败
    public abstract void onFailure(String msg);
}
