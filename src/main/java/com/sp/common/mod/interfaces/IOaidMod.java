/*
 * OAID contract: init reports through a String ComResultCallback and getOaId returns the
 * identifier, with a separate library init and a status check.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;

import com.sp.common.callback.ComResultCallback;

public interface IOaidMod extends IMod {
    void init(Context context, ComResultCallback<String> pluginListener);

    void initJLibrary(Context context);

    boolean isJLibraryInit();

    String getOaId();
}
