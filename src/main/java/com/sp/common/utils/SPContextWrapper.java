/*
 * Keeps the application context that the plug-in's Application hands over at start.
 */
package com.sp.common.utils;

import android.content.Context;

public class SPContextWrapper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
