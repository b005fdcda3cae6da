/*
 * Told when the SDK has logged the user out.
 */
package com.sp.sdk.core.callback;

public interface LogoutCallback {
    void onResult();
}
