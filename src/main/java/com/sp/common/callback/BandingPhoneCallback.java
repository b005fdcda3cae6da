package com.sp.common.callback;

import com.sp.common.entity.resp.BandingCaptchaBean;
import com.sp.common.entity.resp.BaseBean;

/**
 * 绑定手机号  与刷新绑定手机号 通用回调接口
 */
public abstract class BandingPhoneCallback {

    //绑定成功
    public abstract void onBandingSuccess(BaseBean resizingBean);

    //发送验证码成功
    public abstract void sendCaptchaSuccess(BandingCaptchaBean baseBean);

    //发送失败
    public abstract void onFailure(String msg);


}
