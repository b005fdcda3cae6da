/*
 * Sends payment-related POST requests through SpRequest. Each request adds the shared CommonParams
 * fields to the caller's parameters. paySwitch reduces its reply to a 0 or 1 flag for its
 * callback, while the order methods pass the caller's callback and target class straight to
 * SpRequest. The order and callback paths are built from game config values at call time, so the
 * config must already be loaded when these methods run.
 */
package com.sp.common.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.sp.common.callback.ComResultCallback;
import com.sp.common.entity.resp.PushOrderBean;
import com.sp.common.http.Call;
import com.sp.common.manager.ConfigManager;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;
import com.sp.common.utils.SpLogUtil;

import java.util.Map;

public class PurchaseHttp {
    /**
     * The callback always receives exactly one value. It is 1 only when the reply has status 0 and
     * bool true. For example, status 0 with bool false gives 0, and so does a network failure.
     */
    public static void paySwitch(Context context, Map<String, Object> params, ComResultCallback<Integer> callBack) {
        SpRequest.builder(context)
                .uri("/sdk/yapsw")
                .addParamMap(params)              //请求参数
                .addParamsTransformer(new CommonParams())
                .requestKey("_GET")
                .post(new SpRequest.ICallBack<JsonObject>() {
                    @Override
                    public void onSuccessful(Call call, JsonObject respData) {
                        SpLogUtil.d("paySwitch success");
                        SpLogUtil.d(respData.toString());
                        // Defaults to 0 so that a missing or mistyped status or bool field, which
                        // throws into the catch below, still reports 0 instead of skipping the
                        // callback.
                        int checkData=0;
                        try {
                            int status = respData.get("status").getAsInt();
                            boolean isFinish = respData.get("bool").getAsBoolean();
                            if(status==0 && isFinish)
                                checkData=1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            SpLogUtil.d("SPSDK_ERROR","错误提示,支付信息数据解析异常");
                        }
                        callBack.onResult(checkData);
                    }
                    @Override
                    public void onFailure(Call call, String fail_msg) {
                        SpLogUtil.d("SPSDK_ERROR","支付选项请求失败"+fail_msg);
                        callBack.onResult(0);
                    }
                });
    }


    public static void channelOrder(Context context, Map<String, Object> params, SpRequest.ICallBack<JsonObject> payCallBack, Class<JsonObject> jsonObjectClass) {
        // The CP_NAME config value becomes the last path segment, so each platform alias posts to
        // its own order path.
        String platform_alias = ConfigManager.getGameConfigByKey("CP_NAME");
        String url = "/pay/open_auth/order/!/platform/"+platform_alias;
        // SpRequest parses the reply into jsonObjectClass and hands it to payCallBack unchanged;
        // no status check is done here.
        SpRequest.builder(context)
                .uri(url)
                .addParamMap(params)              //请求参数
                .addParamsTransformer(new CommonParams())
                .post(payCallBack,jsonObjectClass);
    }


    public static void getPushOrders(Context context,  SpRequest.ICallBack<PushOrderBean> payCallBack, Class<PushOrderBean> jsonObjectClass) {
        // Sends no caller parameters, only the fields CommonParams adds.
        SpRequest.builder(context)
                .uri("/pay/order/get_push_orders")
                .addParamsTransformer(new CommonParams())
                .post(payCallBack,jsonObjectClass);
    }

    //渠道支付-回调通知
    public static void channelOrderResult(Context context, Map<String, Object> params, SpRequest.ICallBack<JsonObject> callBack) {
        String platform_alias = ConfigManager.getGameConfigByKey("CP_NAME");
        String game_id = ConfigManager.getGameConfigByKey("GAME_ID");
        // Unlike channelOrder, this path carries both the CP_NAME alias and the GAME_ID config
        // value as path segments.
        String url = "/pay/open_auth/callback/!/platform/"+platform_alias+"/game_id/"+game_id;
        SpRequest.builder(context)
                .uri(url)
                .addParamsTransformer(new CommonParams())
                .addParamMap(params)                      //请求参数
                .post(callBack);
    }

}
