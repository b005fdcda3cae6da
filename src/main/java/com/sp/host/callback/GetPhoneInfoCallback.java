/*
 * Receives the status code and message of a phone-info request.
 */
package com.sp.host.callback;

public interface GetPhoneInfoCallback {

    void getPhoneInfoStatus(int code, String msg);
}
