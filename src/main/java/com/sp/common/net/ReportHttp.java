/*
 * Reports that the player entered the game. Depending on the server's reply, it then forwards the
 * GameData to AdSdkManager as an activity report. The GameData is turned into a JSONObject by Gson
 * serialisation only at the moment it is forwarded. The caller gets no callback, so the outcome is
 * visible only in the logs.
 */
package com.sp.common.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sp.common.http.Call;
import com.sp.common.manager.AdSdkManager;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;
import com.sp.common.utils.SpLogUtil;
import com.sp.sdk.entity.GameData;

import java.util.Map;

import org.json.JSONObject;

public class ReportHttp {

    //登录进入游戏上报
    public static void enterGame(Context context, Map<String, Object> params, GameData data) {
        SpRequest.builder(context)
                .uri("/sdk/enter_game")
                .addParamMap(params)                   //请求参数
                .addParamsTransformer(new CommonParams())
                .post(new SpRequest.ICallBack<JsonObject>() {
                    @Override
                    public void onSuccessful(Call call, JsonObject respData) {
                        SpLogUtil.d("enterGame success ");
                        SpLogUtil.d(respData.toString());
                        try{
                            // Forwarding happens when send is true or when the field is missing;
                            // only an explicit false skips it. For example, {"send":false} sends
                            // nothing, while {} or {"send":true} both call upGameData.
                            if(respData.has("send")){
                                boolean isSend = respData.get("send").getAsBoolean();
                                if(isSend){
                                    SpLogUtil.d("send =true,开始活跃上报");
                                    // The GameData is turned into a Gson JSON string and then
                                    // parsed into an org.json JSONObject, which is the form
                                    // upGameData takes.
                                    AdSdkManager.getInstance().upGameData(new JSONObject(new Gson().toJson(data)));
                                }
                            }else{
                                SpLogUtil.d("缺少send,开始活跃上报");
                                AdSdkManager.getInstance().upGameData(new JSONObject(new Gson().toJson(data)));
                            }
                        }catch (Exception e){
                            SpLogUtil.d("enterGame error----- ");
                            e.printStackTrace();
                            SpLogUtil.d("enterGame error----end ");
                        }
                    }
                    @Override
                    public void onFailure(Call call, String fail_msg) {
                        // Network or server failure is only logged; no report reaches
                        // AdSdkManager.
                        SpLogUtil.d("enterGame error: "+fail_msg);
                    }
                });
    }
}
