/*
 * Fallback IBugLyMod that does nothing: initialization, exception posting, user id and lifecycle
 * calls are all accepted and discarded.
 */
package com.sp.common.mod.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.mod.interfaces.IBugLyMod;

public class DefaultBuglyMod implements IBugLyMod {
    @Override
    public void init(Context context) {

    }

    /**
     * Posted exceptions are dropped, not queued.
     */
    @Override
    public void postException(String s, String tag) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
