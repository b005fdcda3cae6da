/*
 * Drives QR-code login: getQrCode asks the server to produce a code, and verifyQrcode posts the
 * caller's confirmation params for it. Both attach the common parameters and hand parsed beans to
 * the caller's callback.
 */
package com.sp.common.net;

import android.content.Context;

import com.sp.common.entity.resp.BaseBean;
import com.sp.common.entity.resp.QrCodeBean;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;

import java.util.Map;

/**
 * @Describe 扫码登录
 */
public class CodeLoginHttp {


    /**
     * 产生二维码
     *
     * @param qrCodeBeanICallBack
     */
    public static void getQrCode(Context context, final SpRequest.ICallBack<QrCodeBean> qrCodeBeanICallBack, Class<QrCodeBean> clas) {
        // No caller params are sent here, only what CommonParams adds.
        SpRequest.builder(context).uri("/user/qrcode_auth/produce_qrcode").addParamsTransformer(new CommonParams())
                .post(qrCodeBeanICallBack, clas);

    }

    /**
     * 扫码登录用户 密钥确认
     *
     * @param params
     * @param stringICallBack
     */
    public static void verifyQrcode(Context context, Map<String, Object> params, final SpRequest.ICallBack<BaseBean> stringICallBack, Class<BaseBean> clas) {
        SpRequest.builder(context).uri("/user/qrcode_auth/verify_qrcode").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(stringICallBack, clas);

    }

}
