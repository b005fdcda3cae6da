/*
 * Fallback IHostShanYan whose init, phone info and login callbacks are never invoked, so a caller
 * waiting on them receives no result.
 */
package com.sp.common.mod.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.host.callback.GetPhoneInfoCallback;
import com.sp.host.callback.QuickInitCallback;
import com.sp.host.callback.QuickLoginCallback;
import com.sp.host.mod.IHostShanYan;

public class DefaultHostShanYanMod implements IHostShanYan {
    @Override
    public void init(Context activity, QuickInitCallback quickInitCall) {

    }

    @Override
    public void getPhoneInfo(Context activity, GetPhoneInfoCallback getPhoneInfoCall) {

    }

    /**
     * Ignores the callback and both protocol URLs, and opens no login screen.
     */
    @Override
    public void openLoginAuth(Context activity, QuickLoginCallback quickLoginCall, String userProtocolUrl, String privacyProtocolUrl) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
