/*
 * A user as the backend returns it after login: name, token, phone, id card, the websocket host and port for pay results, and the ad channel it came from.
 */
package com.sp.common.entity.resp;

public class UserBean {
    private String uid;
    private String username;
    private String token;
    private String phone;
    private String idCard;
    private String registerTime;
    private String wssHost;
    private int wssPort;
    private AdChannelBean adChannelInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getWssHost() {
        return wssHost;
    }

    public void setWssHost(String wssHost) {
        this.wssHost = wssHost;
    }

    public int getWssPort() {
        return wssPort;
    }

    public void setWssPort(int wssPort) {
        this.wssPort = wssPort;
    }

    public AdChannelBean getAdChannelInfo() {
        return adChannelInfo;
    }

    public void setAdChannelInfo(AdChannelBean adChannelInfo) {
        this.adChannelInfo = adChannelInfo;
    }
}
