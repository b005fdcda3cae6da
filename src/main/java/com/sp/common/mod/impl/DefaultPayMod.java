/*
 * Fallback IPayMod that ignores every call.
 */
package com.sp.common.mod.impl;

import android.app.Activity;
import android.content.res.Configuration;

import com.sp.common.mod.interfaces.IPayMod;
import com.sp.sdk.core.callback.PayCallback;

public class DefaultPayMod implements IPayMod {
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
     * The PayCallback is never invoked and the order fields are discarded, so no payment result is
     * ever reported.
     */
    @Override
    public void showPay(Activity activity, String extendInfo, String name, String finalMoney, String payToken, String rate, PayCallback payCallback) {

    }

    @Override
    public void error(Activity activity) {

    }

    @Override
    public void cancelPay(Activity activity) {

    }
}
