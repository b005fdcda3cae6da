/*
 * A saved account of this device: name, password, game, icon, last login time and its timestamp, and status (1 or a game id usable, 0 deleted).
 */
package com.sp.common.entity;

/**
 * Stored by AccountDao; each field maps to one column of ACCOUNT.
 */
public class Account {
    /**
     * Null until the first insert, when AccountDao writes the new rowid here.
     */
    private Long id;
    private String userName;
    private String password;
    private String gameName;
    private String iconPath;
    private String loginTime;
    /**
     * Not set by either constructor, so it stays 0 until setTimesTamp is called.
     */
    private long timesTamp;
    /**
     * Defaults to 0, which marks a deleted account, so a newly built account needs its status set
     * before it counts as usable.
     */
    private int status;

    public Account() {
    }

    /**
     * Leaves id null, so inserting this account creates a new row rather than replacing one.
     */
    public Account(String iconPath, String userName, String password, String gameName, String loginTime) {
        this.iconPath = iconPath;
        this.userName = userName;
        this.password = password;
        this.gameName = gameName;
        this.loginTime = loginTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public long getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        this.timesTamp = timesTamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
