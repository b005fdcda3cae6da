/*
 * Reports a TapTap share result as a code and message.
 */
package com.sp.common.callback;

public interface TapShareCallback {
    /*status 分享的状态 1成功  针对切线状态的返回 0 分享失败
     */
    void onResult(int code, String msg);
}
