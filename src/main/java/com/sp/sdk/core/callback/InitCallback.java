/*
 * Result of SDK initialisation: status 1 (StatusCode.SUCCESS) or 404 (StatusCode.FAIL), with a message.
 */
package com.sp.sdk.core.callback;

public interface InitCallback {
    void onResult(int status, String msg);
}
