/*
 * Calls the box service, whose base address comes from the SpBoxBean held in DataManager rather
 * than from HttpConstant.BASE_URL. Both requests are sent with request and response encryption
 * turned off. boxLogin adds the common parameters, while refreshToken sends only the caller's
 * params with a Bearer Authorization header.
 */
package com.sp.common.net;

import android.content.Context;

import com.sp.common.entity.resp.BoxTokenBean;
import com.sp.common.entity.resp.BoxUserBean;
import com.sp.common.manager.DataManager;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;

import java.util.Map;

/**
 * @Describe 盒子登录
 */
public class BoxHttp {

    /**
     * 盒子登陆
     *
     * @param params
     * @param boxUserBeanICallBack
     */
    public static void boxLogin(Context context, Map<String, Object> params, final SpRequest.ICallBack<BoxUserBean> boxUserBeanICallBack, Class<BoxUserBean> clas) {
        // The SpBoxBean must already be set in DataManager; otherwise this line fails before any
        // request is built.
        String url = DataManager.getInstance().getSpBoxBean().getApiUrl()+"/api/v1/login/sp_session";
        SpRequest.builder(context).url(url).isReqEncrypt(false).isRespEncrypt(false).addParamMap(params).addParamsTransformer(new CommonParams())
                .post(boxUserBeanICallBack, clas);
    }


    /**
     * 刷新token
     *
     * @param params
     * @param callBack
     */
    public static void refreshToken(Context context, String access_token, Map<String, Object> params, final SpRequest.ICallBack<BoxTokenBean> callBack, Class<BoxTokenBean> clas) {
        String url = DataManager.getInstance().getSpBoxBean().getApiUrl()+"/api/v1/auth/refresh";
        SpRequest.builder(context).url(url).isReqEncrypt(false).isRespEncrypt(false).addParamMap(params).addHeader("Authorization","Bearer "+access_token)
                .post(callBack, clas);
    }
}
