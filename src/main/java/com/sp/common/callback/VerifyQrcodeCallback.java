package com.sp.common.callback;

import com.sp.common.entity.resp.BaseBean;

/*
 * 验证二维码接口回调
 */
public abstract class VerifyQrcodeCallback {

    //成功
    public abstract void onSuccess(BaseBean baseBean);

    //失败
    public abstract void onFailure(String msg);
}
