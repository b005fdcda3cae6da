/*
 * Captcha verification result: a BaseBean on success, else an error message.
 */
package com.sp.common.callback;

import com.sp.common.entity.resp.BaseBean;

/*
 * 校验验证码使用
 */
public interface VerifyCaptchaCallBack {
    public void onSuccess(BaseBean baseBean);


    public void onFailure(String msg);


}
