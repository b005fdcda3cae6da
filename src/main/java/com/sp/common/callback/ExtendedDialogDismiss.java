/*
 * Dismiss callback that says how a dialog closed, through a DismissType. The inherited no-argument
 * dialogDismiss() forwards REFRESH, so plain dismissals and dismissWithMode calls without a
 * DismissType behave as a refresh.
 */
package com.sp.common.callback;

/**
 * 拓展的全局统一的dialogFragment dismiss接口, 带有一个枚举参数
 * 用于区分不同的关闭场景
 */
public interface ExtendedDialogDismiss extends DialogDismiss {

    void dialogDismiss(DismissType type);

    @Override
    default void dialogDismiss() {
        dialogDismiss(DismissType.REFRESH);
    }

    /**
     * 一些关闭窗口的模式定义
     */
    enum DismissType {
        /**
         * 普通模式,用于一般的跳转,刷新当前页面
         */
        REFRESH,
        /**
         * 关闭模式,用于处理不需要刷新当前的页面,即返回上一层
         */
        CLOSE,
        /**
         * 关闭全部,用于处理类似实名认证一类,独立并且会阻碍游戏流程的业务,直接关闭所有的窗口
         */
        CLOSE_ALL
    }
}
