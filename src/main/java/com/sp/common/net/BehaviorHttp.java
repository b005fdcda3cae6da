/*
 * Reports a login or logout event. The islogin flag picks the behavior_record endpoint, and the
 * caller's params plus the common parameters are posted, with the response delivered as a raw
 * String.
 */
package com.sp.common.net;

import android.content.Context;

import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;

import java.util.Map;

/**
 * @Describe 上报登陆登出信息
 */
public class BehaviorHttp {

    /**
     * 上报登陆登出信息
     */
    public static void upBehavior(Context context, Map<String, Object> params, boolean islogin, final SpRequest.ICallBack<String> loginCallback) {
        String url;
        if (islogin) {
            url = "/user/behavior_record/login";
        } else {
            url = "/user/behavior_record/logout";
        }
        SpRequest.builder(context).uri(url).addParamMap(params).addParamsTransformer(new CommonParams())
                .post(loginCallback, String.class);
    }


}
