/*
 * Real-name state of the logged-in user: status, age and a message.
 */
package com.sp.sdk.core.callback;

public interface CertificationInfoCallback {
    void onResult(int status, int age, String msg);
}
