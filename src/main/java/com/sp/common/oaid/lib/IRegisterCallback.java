/*
 * Both methods have defaults, so implementers override only what they need. The two-argument
 * onComplete does nothing by default.
 */
package com.sp.common.oaid.lib;

public interface IRegisterCallback {
    @Deprecated
    default void onComplete() {
        // 默认转发到新方法，兼容旧代码
        onComplete("", null);
    }
    default void onComplete(String clientId, Exception e) {}
}
