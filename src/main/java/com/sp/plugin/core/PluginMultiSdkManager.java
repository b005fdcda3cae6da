/*
 * Holds the default plugin package name and version read from the asset named by MULTI_SDK, which
 * is parsed as a Java properties file. initMultiSdk must run before the getters are used, or they
 * return null and 0. The single shared instance keeps these values for the whole process.
 */
package com.sp.plugin.core;

import android.content.Context;

import com.sp.plugin.core.tool.PluginLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PluginMultiSdkManager {
    private final static String MULTI_SDK = "sp_multi_sdk";
    private final static String PRO_KEY_PLUGIN_VERSION = "defaultPluginVersion";
    private final static String PRO_KEY_PLUGIN = "defaultPlugin";

    //插件包名
    private String mDefaultPlugin;
    //插件版本号
    private int mDefaultPluginVersion;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PluginMultiSdkManager instance;

    private PluginMultiSdkManager() {

    }

    public static PluginMultiSdkManager getInstance() {
        if (instance == null) {
            synchronized (PluginMultiSdkManager.class) {
                if (instance == null) {
                    instance = new PluginMultiSdkManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化多开SDK
     */
    public void initMultiSdk(Context context) {
        Properties properties = readProperties(context);
        // Only a failure to open the asset gives null here, and the fields then keep whatever
        // values they held before.
        if (properties == null) {
            PluginLog.e("sp_multi_sdk配置读取失败");
            return;
        }

        mDefaultPlugin = properties.getProperty(PRO_KEY_PLUGIN);
        // A missing version key falls back to "0", but a present non-numeric value makes parseInt
        // throw NumberFormatException out of this method.
        String pluginVersion = properties.getProperty(PRO_KEY_PLUGIN_VERSION) == null ? "0" : properties.getProperty(PRO_KEY_PLUGIN_VERSION);
        mDefaultPluginVersion = Integer.parseInt(pluginVersion);
    }

    /**
     * 获取默认插件版本号
     */
    public int getDefaultPluginVersion() {
        return mDefaultPluginVersion;
    }

    /**
     * 获取默认插件包名
     */
    public String getDefaultPlugin() {
        return mDefaultPlugin;
    }

    /**
     * 解析asset配置
     */
    private Properties readProperties(Context context) {
        InputStream inputStream = null;
        Properties properties = null;
        try {
            inputStream = context.getResources().getAssets().open(MULTI_SDK);
            properties = new Properties();
            // If load fails after this point, the method still returns the partly filled, non-null
            // object, so the caller goes on as if it had succeeded.
            properties.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
}
