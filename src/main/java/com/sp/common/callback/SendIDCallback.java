/*
 * Result of submitting ID details: a RealNameBean or an error message.
 */
package com.sp.common.callback;

import com.sp.common.entity.resp.RealNameBean;

/*
 * 发送身份证使用回调
 */
public abstract class SendIDCallback {
    public abstract void onSuccess(RealNameBean realNameBean);

    public abstract void onFailure(String msg);
}
