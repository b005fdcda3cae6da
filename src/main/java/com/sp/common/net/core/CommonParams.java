/*
 * Adds the fields every request shares to a parameter map before SpRequest sends it. These are the
 * SDK version, the fixed platform value "3", the game id, the channel and the app package name.
 * Device details are added only after the isAgreeLoginScheme preference is true. It needs the
 * application to be registered with ActivityManager, because it uses that application for the
 * preference, the device info and the package name.
 */
package com.sp.common.net.core;

import android.content.Context;

import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.entity.PrivateInfo;
import com.sp.common.manager.ActivityManager;
import com.sp.common.manager.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public class CommonParams implements SpRequest.ParamsTransformer{
    @Override
    public Map<String, Object> transform(Map<String, Object> params,boolean isToJson) {
        // A null map is replaced by a new HashMap. Otherwise the caller's own map is changed in
        // place and returned, so any caller key with one of these names is overwritten.
        if(params==null){
            params = new HashMap<>();
        }
        Context mContext = ActivityManager.getInstance().getApplication();

        String game_id = ConfigManager.getGameConfigByKey("GAME_ID");     //游戏ID
        String sp_channel = ConfigManager.getGameConfigByKey("SP_CHANNEL");    //子渠道
        String sdkVersion = ConfigManager.getBaseConfigValueByKey("SDK_VERSION");

        // The json flag is sent only when the caller asks for a JSON body.
        if(isToJson){
            params.put("json", "1");
        }
        params.put("sdk_ver", sdkVersion);
        params.put("platform", "3");
        params.put("game_id", game_id);
        params.put("channel", sp_channel);

        // Defaults to false, so no device fields are sent until the preference has been stored as
        // true.
        boolean isAgree = XPreferenceUtil.getPreference(mContext, "isAgreeLoginScheme", false);
        if(isAgree){
            //请求时携带设备信息
            PrivateInfo privateInfo =  ConfigManager.getInstance().getPrivateInfo(mContext);
            params.put("device_imei", privateInfo.getImei());
            params.put("device_model", privateInfo.getPhoneModel());
            params.put("device_os", privateInfo.getSysVersion());
            params.put("device_isp", privateInfo.getDeviceIsp());
            params.put("device_cpuinfo", privateInfo.getCpuInfo());
            params.put("device_network", privateInfo.getNetworkState());
        }

        // Always added last, whatever the consent state.
        params.put("app_pack",mContext.getPackageName());

        return params;
    }
}
