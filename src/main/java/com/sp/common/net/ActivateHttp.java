/*
 * Finds a working API host, loads the SDK configuration from it, and reports device activation
 * once. retryToGetAvailableBaseUrl reads an encrypted host list from preferences or from a bundled
 * asset and decrypts every entry. It then tries the hosts one at a time through
 * getAvailableBaseUrl. A successful probe sets the shared HttpConstant.BASE_URL and chains into
 * getConfig, whose RetryCallback either reports success or asks for the next host. When every host
 * has failed, a customer dialog is shown and the InitConfigCallback receives code 1. active sends
 * its request only while the data_active preference is false.
 */
package com.sp.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.sp.base.utils.CryptoUtil;
import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.callback.InitConfigCallback;
import com.sp.common.callback.RetryCallback;
import com.sp.common.constants.HttpConstant;
import com.sp.common.entity.resp.ConfigResp;
import com.sp.common.http.Call;
import com.sp.common.manager.AdSdkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.DialogManager;
import com.sp.common.net.core.CommonParams;
import com.sp.common.net.core.SpRequest;
import com.sp.common.utils.SpLogUtil;
import com.sp.common.utils.XCommonUtil;
import com.sp.common.utils.XResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 请求基础域名
 */
public class ActivateHttp {

  /**
   * 读取本地存储的加密域名列表，为空或无效时回退到 assets 下的 json 文件
   */
  public static String getJsonArr(Context context, boolean isGetMainUrl) {
    String mainService = (String) XPreferenceUtil.getPreference(context, "main_services", "");
    String getServices = (String) XPreferenceUtil.getPreference(context, "get_services", "");
    SpLogUtil.d("mainService: " + mainService);
    SpLogUtil.d("getServices: " + getServices);
    if (isGetMainUrl) {
      try {
        // An empty stored string makes the JSONArray constructor throw, so the first-run case
        // lands in the catch and falls back to main.json. The length test then covers a stored
        // empty array.
        JSONArray mainServiceJsonArr = new JSONArray(mainService);
        if (TextUtils.isEmpty(mainService) || mainServiceJsonArr.length() <= 0) {
          SpLogUtil.d("assets下的json文件中的main服务域名" + mainService);
          mainService = XCommonUtil.getJson("main.json", context);
          return mainService;
        } else {
          return mainService;
        }
      } catch (Exception e) {
        e.printStackTrace();
        mainService = XCommonUtil.getJson("main.json", context);
        return mainService;
      }
    } else {
      try {
        // The get list follows the same rules as the main list, but it falls back to domain.json
        // instead of main.json.
        JSONArray getServicesJsonArr = new JSONArray(getServices);
        if (TextUtils.isEmpty(getServices) || getServicesJsonArr.length() <= 0) {
          SpLogUtil.d("获取assets下的json文件中的get服务域名" + mainService);
          getServices = XCommonUtil.getJson("domain.json", context);
          return getServices;
        } else {
          SpLogUtil.d("本地存储的get服务" + getServices);
          return getServices;
        }
      } catch (Exception e) {
        e.printStackTrace();
        getServices = XCommonUtil.getJson("domain.json", context);
        return getServices;
      }
    }
  }

  /**
   * 获取可用的基础域名
   */
  public static void getAvailableBaseUrl(final Context context, String url, final RetryCallback callback) {

    // The probe is a plain GET with unencrypted request parameters, and the response must hold an
    // api_url field.
    SpRequest.builder(context).url(url).addParamsTransformer(new CommonParams())
      .isReqEncrypt(false)
      .get(new SpRequest.ICallBack<JsonObject>() {
          @Override
          public void onSuccessful(Call call, JsonObject jsonObject) {
            SpLogUtil.d("返回数据: " + jsonObject);
            // A trailing slash is appended so that later uri paths join onto it: an api_url of X
            // becomes X/. This static field is shared by every later request that gives only a
            // uri.
            HttpConstant.BASE_URL = jsonObject.get("api_url").getAsString() + "/";
            // Config loading is chained here, so a host counts as usable only when both the probe
            // and the config request succeed. Either failure calls retry, which moves on to the
            // next host.
            getConfig(context, callback);
          }

          @Override
          public void onFailure(Call call, String errorMsg) {

            callback.retry();

          }

        }, JsonObject.class
      );
  }

  /**
   * 获取配置数据
   */
  public static void getConfig(Context context, final RetryCallback retryCallback) {
    // Only a uri is given, so this request goes to the BASE_URL set by the preceding probe. The
    // SDK version from the base config is sent as ver.
    SpRequest.builder(context).addParam("ver", ConfigManager.getBaseConfigValueByKey("SDK_VERSION"))
      .addParamsTransformer(new CommonParams())
      .uri("/sdk/config")
      .requestKey("_GET").post(new SpRequest.ICallBack<ConfigResp>() {

      @Override
      public void onSuccessful(Call call, ConfigResp jsonObject) {
        SpLogUtil.d("jsonObject: " + jsonObject.toString());
        // The config is stored in the DataManager singleton before success is signalled, so code
        // running from onResult can already read it.
        DataManager.getInstance().setInitConfigBean(jsonObject.getConfig());
        retryCallback.success();
      }

      @Override
      public void onFailure(Call call, String errorMsg) {
        SpLogUtil.d("errorMsg: " + errorMsg);
        retryCallback.retry();
      }
    }, ConfigResp.class);
  }


  /**
   * 多道可用域名
   */
  public static void retryToGetAvailableBaseUrl(final Context context, boolean isGetMainUrl, final InitConfigCallback initCallback) {
    // The key comes from a string resource. Each list entry is Base64 ciphertext that is decrypted
    // with this key.
    String decDomainKey = XResourceUtil.getStringByName(context, "dec_domain_key");
    String jsonArr = getJsonArr(context, isGetMainUrl);
    try {
      // Every entry is decrypted up front, so a parse or decryption error on any one entry lands
      // in the catch and no host is probed.
      List<String> domains = new ArrayList<>();
      JSONArray jsonArray = new JSONArray(jsonArr);
      for (int i = 0; i < jsonArray.length(); i++) {
        String main_domain_encrypt = jsonArray.getString(i);
        String main_domain = CryptoUtil.decryptBase64(main_domain_encrypt, decDomainKey);
       domains.add(main_domain);
      }
      Iterator<String> iterator = domains.iterator();
      // The iterator is shared with the callback below, which advances it on every retry, so hosts
      // are tried strictly in list order. An empty list makes this first next() throw; the catch
      // then reports code 1 to initCallback.
      getAvailableBaseUrl(context, iterator.next(), new RetryCallback() {
        @Override
        public void retry() {
          if (iterator.hasNext()) {
            String url = iterator.next();

            // The same callback instance is passed on, so the next attempt keeps the same iterator
            // and initCallback.
            getAvailableBaseUrl(context, url, this);
          } else {
            // Reached once the list is used up. For example, with three hosts the third failure
            // lands here, shows the dialog and reports code 1.
            DialogManager.showCustomerDialog(context);

            initCallback.onFailure(1, "failed");
          }
        }

        @Override
        public void success() {
          initCallback.onResult(0, "success");
        }

        @Override
        public void fail() {

        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      initCallback.onFailure(1, "failed");
    }
  }

  public static void active(final Context context) {
    // The flag is saved only after a successful response, so a failed activation is sent again on
    // the next call to active.
    boolean dataActive = XPreferenceUtil.getPreference(context, "data_active", false);
    if (!dataActive) {
      SpRequest.builder(context).uri("/sdk/device_active").addParamsTransformer(new CommonParams())
        .post(new SpRequest.ICallBack<JsonObject>() {

          @Override
          public void onSuccessful(Call call, JsonObject jsonObject) {
            XPreferenceUtil.savePreference(context, "data_active", true);
            SpLogUtil.d("active success: " + jsonObject.toString());
            // The ad SDK is told of the activation when the response has no send field or when
            // send is true. A send value of false suppresses it.
            if (!jsonObject.has("send")) {
              AdSdkManager.getInstance().upActive(context);
            } else {
              if (jsonObject.get("send").getAsBoolean()) {
                AdSdkManager.getInstance().upActive(context);
              }
            }
          }

          @Override
          public void onFailure(Call call, String errorMsg) {
            SpLogUtil.d("active err: " + errorMsg);
          }
        });
    }
  }


}
