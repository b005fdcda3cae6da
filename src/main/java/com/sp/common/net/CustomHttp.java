/*
 * Wraps the account-center requests: phone binding and change, captcha sending and checking,
 * real-name certification, password edit, voucher lookup and announcements. Each method posts the
 * caller's params plus the common parameters to a fixed path, and SpRequest parses the reply into
 * the caller's class. The two type-driven methods validate their arguments first and pick the path
 * from type. They throw IllegalArgumentException before any request is built.
 */
package com.sp.common.net;

import android.content.Context;

import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.BandingCaptchaBean;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.entity.resp.NoticeBean;
import com.sp.common.entity.resp.RealNameBean;
import com.sp.common.entity.resp.VoucherBean;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;

import java.util.Map;

/**
 * @Describe 我的相关接口
 */
public class CustomHttp {

    /**
     * 绑定手机 更换手机统一接口
     *
     * @param params
     * @param bandingPhoneBeanICallBack
     * @param type                      1为绑定操作 2更换手机
     */
    public static void bandingPhone(Context context, int type, Map<String, Object> params, final SpRequest.ICallBack<BaseBean> bandingPhoneBeanICallBack, Class<BaseBean> clas) {
        // A null in any of the four arguments throws here, so no request is started.
        if (context == null || params == null || bandingPhoneBeanICallBack == null || clas == null) {
            throw new IllegalArgumentException("Parameters cannot be null");
        }
        // Only 1 (bind) and 2 (change) pass. For example, type 3 throws with the message Invalid
        // type value: 3.
        if (type < 1 || type > 2) {
            throw new IllegalArgumentException("Invalid type value: " + type);
        }
        String url;
        // After the range check no accepted type reaches the default branch; it exists to keep url
        // definitely assigned.
        switch (type) {
            case 1:
                url = "/user/phone/bind_cellphone";
                break;
            case 2:
                url = "/user/phone/change_cellphone";
                break;
            default:
                throw new IllegalArgumentException("Unexpected type value: " + type);
        }

        SpRequest.builder(context).uri(url).addParamMap(params).addParamsTransformer(new CommonParams())
                .post(bandingPhoneBeanICallBack, clas);


    }

    /**
     * 变更手机获取验证码统一接口
     *
     * @param params
     * @param bandingCaptchaBeanICallBack
     * @param type                        1绑定手机 2 旧手机 3 新手机
     */
    public static void GetCaptcha(Context context, int type, Map<String, Object> params, final SpRequest.ICallBack<BandingCaptchaBean> bandingCaptchaBeanICallBack, Class<BandingCaptchaBean> clas) {
        if (context == null || params == null || bandingCaptchaBeanICallBack == null || clas == null) {
            throw new IllegalArgumentException("Parameters cannot be null");
        }
        // Types 1 to 3 pass and map in order to the three paths below: 1 sends the binding
        // captcha, 2 sends to the current phone, and 3 sends to the new phone.
        if (type < 1 || type > 3) {
            throw new IllegalArgumentException("Invalid type value: " + type);
        }
        String url;
        switch (type) {
            case 1:
                url = "/user/phone/send_bind_captcha";
                break;
            case 2:
                url = "/user/phone/send_user_phone_captcha";
                break;
            case 3:
                url = "/user/phone/send_new_phone_captcha";
                break;
            default:
                throw new IllegalArgumentException("Unexpected type value: " + type);
        }
        SpRequest.builder(context).uri(url).addParamMap(params).addParamsTransformer(new CommonParams())
                .post(bandingCaptchaBeanICallBack, clas);
    }

    /**
     * 校验旧手机验证码
     *
     * @param params
     * @param checkCaptchaCallback
     */
    public static void checkCaptcha(Context context, Map<String, Object> params, final SpRequest.ICallBack<BaseBean> checkCaptchaCallback, Class<BaseBean> clas) {
        // Checks the captcha that GetCaptcha type 2 sends to the user's current phone.
        SpRequest.builder(context).uri("/user/phone/check_user_phone_captcha").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(checkCaptchaCallback, clas);

    }


    /**
     * 实名认证
     *
     * @param params
     * @param bandingIdCardBeanICallBack
     */
    public static void bandingIDCard(Context context, Map<String, Object> params, final SpRequest.ICallBack<RealNameBean> bandingIdCardBeanICallBack, Class<RealNameBean> clas) {
        SpRequest.builder(context).uri("/user/center/certification").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(bandingIdCardBeanICallBack, clas);

    }

    /**
     * 找回密码
     *
     * @param params
     * @param recoverPasswordBeanICallBack
     */
    public static void recoverPassword(Context context, Map<String, Object> params, final SpRequest.ICallBack<BaseBean> recoverPasswordBeanICallBack, Class<BaseBean> clas) {
        SpRequest.builder(context).uri("/user/center/edit_pass").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(recoverPasswordBeanICallBack, clas);

    }

    /**
     * 判断用户在特定游戏和区服是否有优惠券
     *
     * @param params
     * @param voucherBeanICallBack
     */
    public static void getIsHadVoucher(Context context, Map<String, Object> params, final SpRequest.ICallBack<VoucherBean> voucherBeanICallBack, Class<VoucherBean> clas) {
        // The path is passed to uri without a leading slash, unchanged.
        SpRequest.builder(context).uri("user/voucher/is_had_available_voucher").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(voucherBeanICallBack, clas);

    }

    /**
     * 公告
     */
    public static void gameAnnouncement(Context context, Map<String, Object> params, final SpRequest.ICallBack<NoticeBean> noticeBeanICallBack, Class<NoticeBean> clas) {
        // The path comes from HttpConstant.SCROLL_TEXT_URL rather than a literal, so changing that
        // constant redirects this request.
        String url = HttpConstant.SCROLL_TEXT_URL;
        SpRequest.builder(context).uri(url).addParamMap(params).addParamsTransformer(new CommonParams())
                .post(noticeBeanICallBack, clas);
    }

}
