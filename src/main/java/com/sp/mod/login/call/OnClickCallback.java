package com.sp.mod.login.call;

import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.QrUserBean;

/**
 * 登录界面操作回调
 */
public interface OnClickCallback {
    /**
     * 登录/注册 结果回调
     * @param status
     * @param loginResp
     * @param username
     * @param password
     */
    void onLoginSuccess(String status, LoginResp loginResp, String username, String password);

    /**
     * 扫码登录
     * @param qrUserBean
     */
    void onCodeLoginSuccess(QrUserBean qrUserBean);
    /**
     * 登录框关闭的回调
     */
    void onHide();

    /**
     * 登录主动获取用户取消登录的，就走回调
     */
    void onLoginFailed(String msg);
}
