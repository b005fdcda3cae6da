/*
 * Log calls of the plug-in host, under the tag "SPPlugin".
 */
package com.sp.plugin.core.tool;

import android.util.Log;

public class PluginLog {
    private static final String TAG = "SPPlugin";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
