/*
 * Sends the login-family requests: account login, login check, phone captcha and phone login,
 * registration, image captcha, password recovery and a user validity report. Most methods post the
 * caller's params plus the common parameters and let SpRequest parse the reply into the caller's
 * class. The login, check and register calls also set a loading tip. getImaCaptcha and validUser
 * handle their own responses: the first receives raw bytes from a GET, and the second reads the
 * logged-in user from DataManager and only logs the outcome.
 */
package com.sp.common.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.sp.common.callback.GetImgCallBack;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.BaseBean;
import com.sp.common.entity.resp.CaptchaBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.RegisterBean;
import com.sp.common.entity.resp.UserBean;
import com.sp.common.http.Call;
import com.sp.common.manager.DataManager;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;
import com.sp.common.utils.SpLogUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginHttp {
    /**
     * 登陆接口
     */
    public static void login(Context context, Map<String, Object> params, final SpRequest.ICallBack<LoginResp> loginRespICallBack, Class<LoginResp> clas) {
        SpRequest.builder(context).uri("/login").addParamMap(params).addParamsTransformer(new CommonParams())
                .setLoadingTip("正在登录中..").useLoading(true).post(loginRespICallBack, clas);
    }

    /**
     * 获取登录信息
     */
    public static void checkLogin(Context context, Map<String, Object> params,
                                  SpRequest.ICallBack<LoginResp> checkLoginCallBack,
                                  Class<LoginResp> clas) {
        SpRequest.builder(context).uri("/login/check_login").addParamMap(params)
                .addParamsTransformer(new CommonParams()).setLoadingTip("正在登录中..").useLoading(true)
                .post(checkLoginCallBack, clas);
    }

    /**
     * 手机号码登陆获取验证码
     */
    public static void sendCaptcha(Context context, Map<String, Object> params, final SpRequest.ICallBack<CaptchaBean> loginRespICallBack, Class<CaptchaBean> clas) {
        // sendCaptcha and phoneLogin post to the same path, so the params decide whether a code is
        // sent or a login is made. Only phoneLogin sets the loading tip.
        SpRequest.builder(context).uri("/login/openid/!/type/cellphone").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(loginRespICallBack, clas);
    }

    /**
     * 手机号码登陆
     */
    public static void phoneLogin(Context context, Map<String, Object> params, final SpRequest.ICallBack<LoginResp> loginRespICallBack, Class<LoginResp> clas) {
        SpRequest.builder(context).uri("/login/openid/!/type/cellphone").addParamMap(params).addParamsTransformer(new CommonParams())
                .setLoadingTip("正在登录中..").useLoading(true).post(loginRespICallBack, clas);
    }

    /**
     * 注册接口
     */
    public static void register(Context context, Map<String, Object> params, final SpRequest.ICallBack<RegisterBean> registerBeanICallBack, Class<RegisterBean> clas) {
        SpRequest.builder(context).uri("/register").addParamMap(params).addParamsTransformer(new CommonParams())
                .setLoadingTip("注册中..").useLoading(true).post(registerBeanICallBack, clas);
    }

    /**
     * 获取图片验证码
     *
     * @param getImgCallBack
     */
    public static void getImaCaptcha(Context context, GetImgCallBack getImgCallBack) {
        // The full URL is built from the current BASE_URL, so this call must run after the host
        // probe has set it. It is a GET without the common parameters.
        String url = HttpConstant.BASE_URL + HttpConstant.IMG_CODE_URL;
        SpRequest.builder(context).url(url).get(new SpRequest.ICallBack<Object>() {

            @Override
            public void onSuccessful(Call call, Object bytes) {
                // The cast assumes the body arrives as byte[] when Object.class is requested; any
                // other type throws ClassCastException here.
                byte[] o = (byte[]) bytes;
                getImgCallBack.onSuccessful(o);
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                getImgCallBack.onFailure(errorMsg);
            }
        }, Object.class);

    }

    /**
     * 忘记密码-获取验证码
     */
    public static void checkCaptcha(Context context, Map<String, Object> params, final SpRequest.ICallBack<BaseBean> checkCaptchaCallback, Class<BaseBean> clas) {
        // checkCaptcha and changePassword both post to get_pass, so only the caller's params tell
        // the two steps apart.
        SpRequest.builder(context).uri("/user/center/get_pass").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(checkCaptchaCallback, clas);
    }

    /**
     * 忘记密码密码前的验证
     */
    public static void changePassword(Context context, Map<String, Object> params, final SpRequest.ICallBack<BaseBean> changePasswordCallback, Class<BaseBean> clas) {
        SpRequest.builder(context).uri("/user/center/get_pass").addParamMap(params).addParamsTransformer(new CommonParams())
                .post(changePasswordCallback, clas);
    }


    /**
     * 验证账户
     *
     * @param sid
     * @param validUserType
     */
    public static void validUser(Context context, String sid, int validUserType) {

        // Nothing is sent without a logged-in user: a null user, or a null or empty username, only
        // logs an error and returns.
        UserBean globalUserInfo = DataManager.getInstance().getGlobalUserInfo();
        if (globalUserInfo == null || globalUserInfo.getUsername() == null || globalUserInfo.getUsername().isEmpty()) {
            SpLogUtil.e("validUser 用户未登录");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        String username = globalUserInfo.getUsername();

        // The map holds three keys: username from the current user, plus valid_user_type and _sid
        // from the arguments.
        map.put("username", username);
        map.put("valid_user_type", validUserType);
        map.put("_sid", sid);
        // No CommonParams transformer is added here, so only the three keys above are posted. Both
        // callbacks only log, and the caller learns nothing of the outcome.
        SpRequest.builder(context).uri("sdk/valid_user").addParamMap(map).post(new SpRequest.ICallBack<JsonObject>() {
            @Override
            public void onSuccessful(Call call, JsonObject jsonObject) {
                SpLogUtil.i("validUser 上报成功： " + jsonObject.toString());
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                SpLogUtil.e("validUser 上报失败: " + errorMsg);
            }
        });

    }
}
