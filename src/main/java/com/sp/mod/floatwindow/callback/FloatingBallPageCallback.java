/*
 * Callbacks telling a floating-ball inner page it was shown, hidden or closed.
 */
package com.sp.mod.floatwindow.callback;

/**
 * 悬浮球 内部分页面回调
 */
public interface FloatingBallPageCallback {

    void onPageShown();
    void onPageHidden();

    void onPageClosed();
}
