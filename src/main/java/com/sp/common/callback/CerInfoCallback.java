/*
 * Delivers a fetched certification record, or an error message on failure.
 */
package com.sp.common.callback;

import com.sp.common.entity.resp.CertificationBean;

/**
 * 获取认证信息的回调
 */
public interface CerInfoCallback {
    void onSuccess(CertificationBean cerRet);
    void onFail(String errorMsg);
}
