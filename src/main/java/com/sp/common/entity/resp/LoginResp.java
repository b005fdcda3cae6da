/*
 * Carries the result of a login call: session id, server time, registration and channel flags, and
 * a nested user object, on top of whatever BaseBean adds. Values go in through setters and out
 * through getters without any checks. toString prints only the fields declared here and does not
 * call the superclass version.
 */
package com.sp.common.entity.resp;

public class LoginResp extends BaseBean {

    @Override
    public String toString() {
        // The nested user is printed through its own toString and strings are single-quoted, so a
        // missing sessionId shows as sessionId='null'.
        return "{" +
                "location='" + location + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", timestamp=" + timestamp +
                ", register=" + register +
                ", isRegisterDevice=" + isRegisterDevice +
                ", send=" + send +
                ", isPlatformChannelUser=" + isPlatformChannelUser +
                ", user=" + user +
                ", result='" + result + '\'' +
                '}';
    }

    private String location;

    private String sessionId;//openid

    /**
     * Held as an int, so the setter only accepts values that already fit the int range.
     */
    private int timestamp;//服务器时间

    private boolean register;//是否注册(true,false)

    /**
     * This field and isPlatformChannelUser keep the is prefix, but their accessors drop it, so
     * introspection sees registerDevice and platformChannelUser.
     */
    private boolean isRegisterDevice;//设备是否注册(true,false)

    private boolean send;//是否发送用户信息到服务器

    private boolean isPlatformChannelUser;//是否属于平台渠道用户，true平台渠道用户

    private UserBean user;//user是json

    /**
     * A string rather than a flag, so a check against "1" needs equals and must allow for null
     * when the field was never set.
     */
    private String result;//SDK检查接口返回此字段，1为接入的是本SDK，0其他

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public boolean isRegisterDevice() {
        return isRegisterDevice;
    }

    public void setRegisterDevice(boolean registerDevice) {
        isRegisterDevice = registerDevice;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isPlatformChannelUser() {
        return isPlatformChannelUser;
    }

    public void setPlatformChannelUser(boolean platformChannelUser) {
        isPlatformChannelUser = platformChannelUser;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
