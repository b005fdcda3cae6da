/*
 * Receives the dialog when its cancel, confirm or third button is pressed.
 */
package com.sp.common.callback;

/**
 * AlerDialog 确认回调接口 外部通过不同的入口实现回调
 */
public interface ConfirmCallback<T> {
    void cancel(T dialog);//点击取消
    void ok(T dialog);//点击确认
    void  other(T dialog);
}
