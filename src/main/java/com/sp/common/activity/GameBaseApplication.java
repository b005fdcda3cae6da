/*
 * Sets up shared services when the process starts. attachBaseContext installs the trace id, the
 * crash collector with auto-restart, and the log uploader. onCreate then initializes config,
 * activity tracking and mod registration. Last, it sets up ads from a single channel string.
 */
package com.sp.common.activity;

import android.app.Application;
import android.content.Context;

import com.sp.common.logger.LoggerPrinter;
import com.sp.common.manager.ActivityManager;
import com.sp.common.manager.AdSdkManager;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.ModManager;
import com.sp.logger.manager.CrashCollector;
import com.sp.logger.manager.SPLogManager;
import com.sp.logger.manager.TraceIdManager;

/**
 * Application基类
 */
public class GameBaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        //初始化配置
        ConfigManager.getInstance().initConfig(getApplicationContext());
        // ActivityManager 初始化
        ActivityManager.getInstance().init(this);
        // 注入application
        ModManager.getInstance().initApplication(this);
        // 广告参数初始化
        String channel = AdSdkManager.getInstance().getAdChannel(this);
        // The same channel value feeds ModManager's params before the ad SDK is initialized with
        // it.
        ModManager.getInstance().initSdkParams(channel);
        // 初始化广告SDK
        AdSdkManager.getInstance().initializeAdSdk(channel, this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the trace id, crash capture and log
        // forwarding are in place before any manager starts.
        TraceIdManager.getInstance(base).loadOrGenerateTraceId();// 生成全局唯一标识
        CrashCollector.init(this).setAutoRestart(true, getPackageName());
        LoggerPrinter.setLogUploader((tag, message, throwable) -> SPLogManager.getInstance().reportLog(base, message, throwable));

    }
}
