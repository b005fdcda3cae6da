/*
 * Result of an extendMethod call: a status and a message.
 */
package com.sp.sdk.core.callback;

public interface ExtendCallback {
    void onResult(int status, String msg);
}
