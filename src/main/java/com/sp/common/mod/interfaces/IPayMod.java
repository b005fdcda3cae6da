/*
 * Pay module contract: show the pay page for an order, and the error and cancel paths.
 */
package com.sp.common.mod.interfaces;

import android.app.Activity;

import com.sp.sdk.core.callback.PayCallback;

public interface IPayMod extends IMod {
    void showPay(Activity activity, String extendInfo, String name, String finalMoney, String payToken, String rate, PayCallback payCallback);
    void error(Activity activity);
    void cancelPay(Activity activity);
}
