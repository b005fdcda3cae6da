/*
 * Real-name verification result: a code, a message and a JSON payload.
 */
package com.sp.common.callback;

/**
 * 实名认证回调
 */
public interface RealNameCallback {
    void onResult(int code, String msg, String json);
}
