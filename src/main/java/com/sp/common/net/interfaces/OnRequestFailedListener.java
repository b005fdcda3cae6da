/*
 * Callback interface that SpFailedInterceptor notifies for each failed request.
 */
package com.sp.common.net.interfaces;

import com.sp.common.net.core.FailedRequestInfo;

public interface OnRequestFailedListener {

    /**
     * 请求失败回调（主线程）
     * @param failedInfo 结构化失败信息（URL、httpMethod、失败码、失败消息、原始请求）
     */
    void onRequestFailed(FailedRequestInfo failedInfo);
}
