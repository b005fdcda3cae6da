/*
 * Answer of register and quick register: whether a user was created and whether to report it.
 */
package com.sp.common.entity.resp;

public class RegisterBean extends BaseBean {
    private String username;
    private String password;
    private boolean register;
    private boolean send;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
