/*
 * Runs the application-stage setup in onCreate. It wraps the context, loads config, starts
 * activity tracking and module setup, and then reads the ad channel to configure SDK params and
 * the ad SDK. getApplicationContext returns only what insertAppContext stored, so that call must
 * come before onCreate.
 */
package com.sp.sdk;

import com.sp.common.manager.ActivityManager;
import com.sp.common.manager.AdSdkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.ModManager;
import com.sp.common.utils.SPContextWrapper;
import com.sp.plugin.sdk_interface.SPAppApi;
import com.sp.plugin.standard.BaseApplication;

public class SPApplicationImpl extends BaseApplication implements SPAppApi {

    @Override
    public void onCreate() {
        super.onCreate();

        //封装一个context
        SPContextWrapper.init(getApplicationContext());
        //初始化配置参数
        ConfigManager.getInstance().initConfig(getApplicationContext());

        //初始化activity管理类
        ActivityManager.getInstance().init(getApplication());
        //初始化模块
        ModManager.getInstance().initApplication(getApplicationContext());
        //获取广告渠道
        String adChannel = AdSdkManager.getInstance().getAdChannel(getApplicationContext());
        //初始化SDK参数
        ModManager.getInstance().initSdkParams(adChannel);
        // The ad channel is read once and passed to both calls, so the SDK params and the ad SDK
        // are set up with the same value.
        AdSdkManager.getInstance().initializeAdSdk(adChannel,getApplicationContext());
    }

}
