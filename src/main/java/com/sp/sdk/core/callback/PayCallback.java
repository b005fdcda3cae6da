/*
 * Result of a payment: the PayOrder with its status.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.PayOrder;

public interface PayCallback {
    void onResult(PayOrder payOrder);
}
