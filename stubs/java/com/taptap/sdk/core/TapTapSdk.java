/*
 * Stand-in for the TapTap SDK, which no registry serves (a sign-in service): not the real SDK.
 * init attaches the SDK when a client id and token are given.
 */
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.initializer.TapTapSdkInitializer;

public class TapTapSdk {

    public static void init(Context context, TapTapSdkOptions options, TapTapSdkBaseOptions[] others) {
        if (context == null || options.clientId == null || options.clientId.isEmpty()
                || options.clientToken == null || options.clientToken.isEmpty()) {
            throw new IllegalArgumentException("client id and token are required");
        }
        TapTapSdkInitializer.Companion.attached = true;
    }
}
