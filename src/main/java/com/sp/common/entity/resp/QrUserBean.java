/*
 * What the QR login websocket delivers: the logged-in user and the session issued to this device.
 */
package com.sp.common.entity.resp;

public class QrUserBean extends BaseBean {
    private UserInfo userInfo;
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }
}
