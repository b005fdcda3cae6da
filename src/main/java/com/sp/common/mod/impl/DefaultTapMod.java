/*
 * Fallback ITapMod in which the init, login, user info, logout and share calls all return without
 * doing anything.
 */
package com.sp.common.mod.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.callback.TapInitCallback;
import com.sp.common.callback.TapLoginCallback;
import com.sp.common.callback.TapShareCallback;
import com.sp.common.callback.TapUserInfoCallback;
import com.sp.common.mod.interfaces.ITapMod;

import org.json.JSONObject;

public class DefaultTapMod implements ITapMod {
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * tapInitCall is never invoked, so init never reports success or failure.
     */
    @Override
    public void init(Context activity, TapInitCallback tapInitCall) {

    }

    /**
     * No login screen opens, and tapLoginCall is never called back.
     */
    @Override
    public void openLoginAuth(Context activity, TapLoginCallback tapLoginCall) {

    }

    @Override
    public void getUserInfo(TapUserInfoCallback getUserInfoCall) {

    }

    @Override
    public void logout() {

    }

    /**
     * The data object is ignored, and tapShareCall is never called.
     */
    @Override
    public void tapShare(Context activity, JSONObject data, TapShareCallback tapShareCall) {

    }
}
