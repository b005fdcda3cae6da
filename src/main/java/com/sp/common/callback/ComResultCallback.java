/*
 * Generic one-method callback that hands back a single result of type T.
 */
package com.sp.common.callback;

/**
 * 公用的回调接口
 * @param <T>
 */
public interface ComResultCallback<T> {
    void onResult(T t);
}
