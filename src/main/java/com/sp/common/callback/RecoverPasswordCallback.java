package com.sp.common.callback;

import com.sp.common.entity.resp.BaseBean;

/*
 * 修改密码接口使用回调
 */
public abstract class RecoverPasswordCallback {
    //成功
    public abstract void onSuccess(BaseBean baseBean);
    //失败
    public abstract void onFailure(String msg);

}
