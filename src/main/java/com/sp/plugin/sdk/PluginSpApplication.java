/*
 * Host Application that, in attachBaseContext, initialises SpConfig and the trace id, loads a
 * plugin through PluginManager, and creates com.sp.sdk.SPApplicationImpl from the plugin's class
 * loader as an IApplicationInterface delegate. Android calls attachBaseContext before onCreate, so
 * the delegate already exists when onCreate forwards insertAppContext and onCreate to it. If
 * loading failed, that forwarding is skipped. refreshPluginContext swaps in a fresh delegate from
 * the same class loader.
 */
package com.sp.plugin.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.sp.host.utils.SpConfig;
import com.sp.logger.manager.TraceIdManager;
import com.sp.plugin.core.Plugin;
import com.sp.plugin.core.PluginManager;
import com.sp.plugin.standard.IApplicationInterface;

public abstract class PluginSpApplication extends Application {

    final String TAG =  getClass().getSimpleName();
    /**
     * Stays null when no plugin was loaded or the class could not be loaded or cast, because the
     * assignment is never reached in those cases.
     */
    private IApplicationInterface mApplicationInterface;
    public static Plugin mPlugin;
    private static PluginSpApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        SpApplicationOnCreate();
    }

    public void SpApplicationOnCreate() {
        // Any exception thrown by the delegate is printed and swallowed, so the host's onCreate
        // still completes.
        try {
            if (mApplicationInterface != null) {
                Log.i(TAG, "insertAppContext " + this);
                mApplicationInterface.insertAppContext(this);
                Log.i(TAG, "onCreate " + mApplicationInterface);
                mApplicationInterface.onCreate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until an attachBaseContext call has loaded the plugin and created its delegate.
     */
    public static PluginSpApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SpConfig.init(this);
        TraceIdManager.getInstance(base).loadOrGenerateTraceId();
        Log.i(TAG, "loadPlugin start");
        mPlugin = PluginManager.getInstance(base).loadPlugin();
        Log.i(TAG, "loadPlugin end");
        if (mPlugin != null) {
            try {
                mApplicationInterface = (IApplicationInterface) mPlugin.mClassLoader
                        .loadClass("com.sp.sdk.SPApplicationImpl").newInstance();
                mApplicationInterface.attachBaseContext(base);
                // Only the first instance that reaches this point is recorded.
                if (sInstance == null) {
                    sInstance = this;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 刷新插件上下文，重新创建插件的 ApplicationInterface 并调用其 onCreate
     */
    public void refreshPluginContext() {
        try {
            if (mPlugin != null && mPlugin.mClassLoader != null) {
                mApplicationInterface = (IApplicationInterface) mPlugin.mClassLoader
                        .loadClass("com.sp.sdk.SPApplicationImpl").newInstance();
                // Unlike the startup path, the new delegate receives getBaseContext() and onCreate
                // but no insertAppContext call.
                mApplicationInterface.attachBaseContext(getBaseContext());
                Log.i(TAG, "插件 ApplicationInterface 已刷新");
                mApplicationInterface.onCreate();
            }
        } catch (Exception e) {
            Log.e(TAG, "刷新插件 ApplicationInterface 失败", e);
        }
    }


}
