/*
 * Receives the status code and message of an initialization request.
 */
package com.sp.host.callback;

public interface QuickInitCallback {

    void initStatus(int code, String msg);

}
