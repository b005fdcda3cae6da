/*
 * Receives a status text once OAID initialization succeeds or fails.
 */
package com.sp.common.oaid;

public interface OaidInitListener {

    void onOaIdInitResult(String result);
}
