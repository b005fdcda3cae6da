/*
 * Phone-number login callback covering two requests, sending the verification code and the login
 * itself; onFailure reports a message from either.
 */
package com.sp.common.callback;

import com.sp.common.entity.resp.CaptchaBean;
import com.sp.common.entity.resp.LoginResp;

public abstract class PhoneLoginCallback {
    //发送验证码成功
    public abstract void sendCaptchaSuccess(CaptchaBean captchaBean);

    //发送失败
    public abstract void onFailure(String msg);

    //登录成功
    public abstract void onLoginSuccess(LoginResp resizingBean);
}
