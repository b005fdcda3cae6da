/*
 * Posts the common parameters to /advertise/positions and hands the parsed AdConfigBean to the
 * caller's callback.
 */
package com.sp.common.net;

import android.content.Context;

import com.sp.common.entity.resp.AdConfigBean;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;

/**
 * 广告配置
 */
public class AdHttp {


  public static void getAdConfig(Context context, SpRequest.ICallBack<AdConfigBean> bannerBeanICallBack, Class<AdConfigBean> adConfigBeanClass) {
    SpRequest.builder(context).uri("/advertise/positions").addParamsTransformer(new CommonParams())
    .post(bannerBeanICallBack, adConfigBeanClass);

  }
}
