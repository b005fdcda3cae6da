/*
 * Three-way outcome: success, failure, or a request to try again.
 */
package com.sp.common.callback;

/**
 * 可不使用，也可重试的回调
 */
public interface RetryCallback {
    void success();
    void fail();
    void retry();
}
