/*
 * Platform result channel: a BaseBean on success, otherwise an error message.
 */
package com.sp.common.callback;

import com.sp.common.entity.resp.BaseBean;

/**
 * 平台回调 绑定 实名认证 支付 等可用于 与平台方法 的数据通信
 */
public interface NativeCallback {
    void onResult(BaseBean json);
    void onError(String msg);
}
