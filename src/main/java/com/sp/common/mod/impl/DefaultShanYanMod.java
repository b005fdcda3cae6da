/*
 * Fallback IShanYanMod that matches DefaultHostShanYanMod but uses the com.sp.common callback
 * types and adds lifecycle hooks. Every method is empty.
 */
package com.sp.common.mod.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.callback.GetPhoneInfoCallback;
import com.sp.common.callback.QuickInitCallback;
import com.sp.common.callback.QuickLoginCallback;
import com.sp.common.mod.interfaces.IShanYanMod;

public class DefaultShanYanMod implements IShanYanMod {
    /**
     * quickInitCall is never invoked, so code waiting for init to complete gets no result through
     * this class.
     */
    @Override
    public void init(Context activity, QuickInitCallback quickInitCall) {

    }

    @Override
    public void getPhoneInfo(Context activity, GetPhoneInfoCallback getPhoneInfoCall) {

    }

    @Override
    public void openLoginAuth(Context activity, QuickLoginCallback quickLoginCall, String userProtocolUrl, String privacyProtocolUrl) {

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
