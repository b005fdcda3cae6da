/*
 * Fields every backend answer carries: status (0 = OK) and msg.
 */
package com.sp.common.entity.resp;

public class BaseBean {
    private int status;
    private String msg;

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
}
