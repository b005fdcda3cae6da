/*
 * Result of the real-name dialog: a status and a message.
 */
package com.sp.sdk.core.callback;

public interface CertificationCallback {
    void onResult(int status, String msg);
}
