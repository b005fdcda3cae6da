/*
 * Told when the account log-off page has logged the account off.
 */
package com.sp.sdk.core.callback;

public interface AccLogoutCallback {
    void onResult();
}
