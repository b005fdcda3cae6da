/*
 * Login result handed to the game's LoginCallback: status 1 on success (404 on failure) with the user, session and channel details.
 */
package com.sp.sdk.entity;

/**
 * Every field holds its Java default until its setter runs: status 0, realAuth and codeLogin
 * false, timestamp 0 and each string null. A result built without setStatus is therefore neither
 * success (1) nor failure (404).
 */
public class LoginResult {
    private int status;
    private String msg;
    private String username;
    private String sessionId;
    /**
     * The setters only store what they get and check nothing, so token, sessionId or username can
     * stay null even on a result whose status is 1.
     */
    private String token;
    private long timestamp;
    /**
     * Stored next to the separate fields, and nothing here keeps them in step; a caller that sets
     * both must keep them consistent itself.
     */
    private String resultStr;
    /**
     * Kept as a String, unlike timestamp, which is a long; this class does no parsing or
     * conversion between them.
     */
    private String registerTime;
    private boolean realAuth;
    private boolean codeLogin;
    private String channelType;
    private String channel;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public boolean isRealAuth() {
        return realAuth;
    }

    public void setRealAuth(boolean realAuth) {
        this.realAuth = realAuth;
    }

    public boolean isCodeLogin() {
        return codeLogin;
    }

    public void setCodeLogin(boolean codeLogin) {
        this.codeLogin = codeLogin;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
