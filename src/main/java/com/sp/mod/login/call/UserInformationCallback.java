/*
 * Receives results from the login views: a finished account-style login with its type, credentials
 * and server response, a completed QR login, or a request error.
 */
package com.sp.mod.login.call;

import com.sp.common.entity.resp.LoginResp;
import com.sp.common.entity.resp.QrUserBean;

public interface UserInformationCallback {

    /**
     *  返回用户信息的回调
     * @param type
     * @param username
     * @param password
     * @param loginResp
     */
    void onUserLoginReceived(String type, String username, String password, LoginResp loginResp);

    /**
     * 返回的二维码的结果
     * @param qrUserBean
     */
    void onQRLoginReceived(QrUserBean qrUserBean);

    /**
     * 接口报错返回数据
     * @param throwable
     */
    void onError(Throwable throwable);

}
