/*
 * The host's resources with the plug-in APK added to its asset paths; the cookie of the added
 * APK is what its AndroidManifest.xml is read through.
 */
package com.sp.plugin.core.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The host's Resources are the fallback: if any reflective step throws, get() returns
 * context.getResources() unchanged and the cookie stays null.
 */
public class SuperHostResources {
    private final Resources resources;
    /**
     * Null when the plug-in path did not take, either because reflection failed or because
     * addAssetPath returned 0.
     */
    private final Integer cookie;

    public SuperHostResources(Context context, String pluginPath) {
        Resources host = context.getResources();
        Integer added = null;
        Resources merged = host;
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            // The host APK is added first, so the new AssetManager still resolves the host's own
            // resources next to the plug-in's.
            addAssetPath.invoke(assets, context.getApplicationInfo().sourceDir);
            int c = (int) addAssetPath.invoke(assets, pluginPath);
            // A cookie of 0 is kept as null, so callers need to test for null only.
            added = c == 0 ? null : c;
            // Built with the host's display metrics and configuration, so the merged Resources
            // pick the same qualifiers as the host's.
            merged = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
        } catch (ReflectiveOperationException e) {
            Log.e("SuperHostResources", "plug-in assets not added", e);
        }
        resources = merged;
        cookie = added;
    }

    public Resources get() {
        return resources;
    }

    public Integer getPluginApkCookie() {
        return cookie;
    }
}
