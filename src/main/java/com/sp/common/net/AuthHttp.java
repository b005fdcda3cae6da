/*
 * Sends third-party platform login, anti-addiction certification and account-based open-auth login
 * requests. platformLogin takes the raw JsonObject itself, maps it into the caller's class with
 * the snake_case GSON instance, and attaches the raw JSON text before forwarding. The other two
 * methods pass the caller's callback straight to SpRequest.
 */
package com.sp.common.net;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sp.common.entity.resp.CertificationBean;
import com.sp.common.entity.resp.LoginResp;
import com.sp.common.http.Call;
import com.sp.common.manager.ConfigManager;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;

import java.util.Map;

/**
 * @Describe 第三方授权登陆
 */
public class AuthHttp {

  /**
   * Maps camelCase Java fields to lower_case_with_underscores JSON keys; for example, a field
   * userId reads the key user_id.
   */
  private static final Gson GSON = new GsonBuilder()
    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    .create();

  /**
   * 平台登陆
   */
  public static void platformLogin(Context context, Map<String, Object> params, final SpRequest.ICallBack<LoginResp> loginCallback, Class<LoginResp> clas) {
    // The CP_NAME game config value becomes the last path segment of the login endpoint.
    String CPid = ConfigManager.getGameConfigByKey("CP_NAME");
    String url = "/login/open_auth/!/platform/" + CPid;
    SpRequest.builder(context).uri(url).addParamMap(params).addParamsTransformer(new CommonParams())
            .post(new SpRequest.ICallBack<JsonObject>() {
                      @Override
                      public void onSuccessful(Call call, JsonObject jsonObject) {
                        if (loginCallback == null) return;

                        // A null body reaches the caller as a successful call carrying a null
                        // LoginResp, not as a failure.
                        LoginResp loginResp = null;
                        if (jsonObject != null) {
                          loginResp = GSON.fromJson(jsonObject, clas);
                          if (loginResp != null) {
                            // The full response text is stored on the result alongside the mapped
                            // fields.
                            loginResp.setResult(jsonObject.toString());
                          }
                        }
                        loginCallback.onSuccessful(call, loginResp);

                      }

                      @Override
                      public void onFailure(Call call, String errorMsg) {
                        if (loginCallback == null) return;
                        loginCallback.onFailure(call, errorMsg);
                      }
                    }
              , JsonObject.class);


  }

  /**
   * 获取认证信息
   */
  public static void getCertification(Context context, Map<String, Object> params, SpRequest.ICallBack<CertificationBean> callBack, Class<CertificationBean> clas) {
    // Both branches post to the same endpoint; a null params map only skips addParamMap.
    if (params != null) {
      SpRequest.builder(context).uri("/user/center/anti_addiction").addParamMap(params).addParamsTransformer(new CommonParams())
              .post(callBack, clas);

    } else {
      SpRequest.builder(context).uri("/user/center/anti_addiction")
              .addParamsTransformer(new CommonParams()).post(callBack, clas);

    }


  }
    public static void syAuthLogin(Context context, Map<String, Object> params,String account, final SpRequest.ICallBack<LoginResp> loginCallback, Class<LoginResp> clas) {
            // Unlike platformLogin, the path segment is the caller's account argument, and
            // SpRequest parses the response directly into clas.
            String url = "/login/open_auth/!/platform/" + account;
            SpRequest.builder(context).uri(url).addParamMap(params).addParamsTransformer(new CommonParams())
                    .post(loginCallback, clas);
    }
}
