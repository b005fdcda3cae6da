package com.sp.common.webview.dsbridge;

/**
 * Return the value of a synchronization JS-API
 * <p>
 * <b>Note: You should not handle time-consuming tasks in {@link #onValue(T)}</b>.
 */
public interface OnReturnValue<T> {
    /**
     * on get result callback
     *
     * @param retValue return value
     */
    void onValue(T retValue);
}
