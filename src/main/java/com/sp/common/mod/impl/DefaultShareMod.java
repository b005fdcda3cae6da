/*
 * Fallback IShareMod: init keeps no client id or token, and the three share methods drop the JSON
 * payload without calling back.
 */
package com.sp.common.mod.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.mod.interfaces.IShareMod;

import org.json.JSONObject;

/**
 * 默认的分享实现
 */
public class DefaultShareMod implements IShareMod {
    @Override
    public void init(Context cxt, String clientID, String clientToken) {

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

    /**
     * The Callback is never invoked, so neither a success nor a failure code reaches the caller.
     */
    @Override
    public void wxShare(Context cxt, JSONObject jsonObject, Callback callback) {

    }

    @Override
    public void pyqShare(Context cxt, JSONObject jsonObject, Callback callback) {

    }

    @Override
    public void systemShare(Context cxt, JSONObject jsonObjectParams, Callback callback) {

    }
}
