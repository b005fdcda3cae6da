/*
 * Generic result callback: onSuccess carries a typed result, and onError carries a message.
 */
package com.sp.sdk.core.callback;

/**
 * spsdk 通用回调
 */

public interface SPCommonCallback<T> {
    void onSuccess(T result);

    void onError(String msg);
}
