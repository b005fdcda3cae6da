/*
 * Forwards every ISelfCheckMod call to an implementation resolved at runtime by reflection. It
 * loads the class com.sp.common.manager.ApiAccessManager first through the plugin's
 * ApkClassLoader. If that loader is not ready, it falls back to the class loader of the Context
 * passed to init. It then calls that class's static getInstance and casts the result to
 * ISelfCheckMod. The result is cached, and while nothing can be resolved every delegate method
 * does nothing.
 */
package com.sp.host.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.sp.host.mod.ISelfCheckMod;
import com.sp.plugin.core.Plugin;
import com.sp.plugin.core.loader.ApkClassLoader;
import com.sp.plugin.sdk.PluginSpApplication;

import java.lang.reflect.Method;

/**
 * 描述: api access manager manager
 */
public class HostApiAccessManager implements ISelfCheckMod {
    private static final String TAG = "HostApiAccessManager";
    private static final String PROXY_API_ACCESS = "com.sp.common.manager.ApiAccessManager";
    private final String SDK_GET_METHOD = "getInstance";

    private Context mContext;
    private static volatile HostApiAccessManager instance;

    private ISelfCheckMod mSelfCheckMod;

    /**
     * Lazy double-checked singleton; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static HostApiAccessManager getInstance() {
        if (instance == null) {
            synchronized (HostApiAccessManager.class) {
                if (instance == null) {
                    instance = new HostApiAccessManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context serves only as the fallback class loader. If it is unset when the plugin loader
     * is missing, the lookup throws inside a try block and resolves to null.
     */
    public void init(Context context) {
        this.mContext = context;

    }

    /**
     * Returns null and logs a stack trace when PluginSpApplication.mPlugin or its mClassLoader has
     * not been set yet.
     */
    private ApkClassLoader getApkClassLoader() {
        final Plugin plugin = PluginSpApplication.mPlugin;
        if (plugin == null) {
            Log.e(TAG, "SPApplication.mPlugin 类还没有初始化", new Exception());
            return null;
        }
        ApkClassLoader gamePluginClassLoader = plugin.mClassLoader;
        if (gamePluginClassLoader == null) {
            Log.e(TAG, "SPApplication.mPlugin.mClassLoader 还没有初始化", new Exception());
            return null;
        }
        return gamePluginClassLoader;
    }

    private Class getProxyApiAccessManagerClass() {
        ApkClassLoader apkClassLoader = getApkClassLoader();
        if (apkClassLoader == null) {
            return null;
        }
        final Class aClass;
        try {
            aClass = apkClassLoader.loadClass(PROXY_API_ACCESS);
            return aClass;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getMethod needs a public no-argument getInstance, and invoke gets null because the method is
     * static. A missing class or method, a failed cast or a null mContext is caught here and
     * yields null.
     */
    private ISelfCheckMod getProxySelfCheckMod() {
        try {
            Class proxyTaskClass = getProxyApiAccessManagerClass();
            if (proxyTaskClass == null) {
                proxyTaskClass = mContext.getClassLoader().loadClass(PROXY_API_ACCESS);
            }

            if (null != proxyTaskClass) {
                Method proxyGetMethod = proxyTaskClass.getMethod(SDK_GET_METHOD);
                Object proxyTaskEntity = proxyGetMethod.invoke(null);
                if (proxyTaskEntity != null) {
                    return (ISelfCheckMod) proxyTaskEntity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null result is not cached, so the lookup runs again on each call until it succeeds. After
     * that, the same object is kept for the life of the singleton.
     */
    private ISelfCheckMod getSelfCheckMod() {
        if (mSelfCheckMod == null) {
            mSelfCheckMod = getProxySelfCheckMod();
        }
        return mSelfCheckMod;
    }

    @Override
    public void addApi(String api) {
        // Every delegate below follows this pattern and silently skips the call when no
        // implementation has resolved.
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().addApi(api);
        }
    }

    @Override
    public void addApi(String api, boolean visible) {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().addApi(api, visible);
        }
    }

    @Override
    public void addApi(String api, boolean visible, String toastMessage) {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().addApi(api, visible, toastMessage);
        }
    }

    @Override
    public void setAd(boolean ad) {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().setAd(ad);
        }
    }

    @Override
    public void onResume() {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().onResume();
        }
    }

    @Override
    public void onPause() {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void showSelfCheckDialog(Activity activity) {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().showSelfCheckDialog(activity);
        }
    }

    @Override
    public void setRefer(String referrer) {
        if (getSelfCheckMod() != null) {
            getSelfCheckMod().setRefer(referrer);
        }
    }

}
