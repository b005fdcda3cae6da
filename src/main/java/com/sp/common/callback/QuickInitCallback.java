/*
 * Reports quick-login initialisation as a status code and description.
 */
package com.sp.common.callback;

public interface QuickInitCallback {
    void initStatus(int code, String desc);
}
