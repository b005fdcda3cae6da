/*
 * Payment result handed to the game's PayCallback: status and message, the order and the product it was for.
 */
package com.sp.sdk.entity;

/**
 * Like LoginResult, each field starts at its default (status 0, strings null) until set, and
 * nothing here validates the fields or links them.
 */
public class PayOrder {
    private int status;
    private String msg;
    private String orderid;
    /**
     * The amount is a String, so this class does no arithmetic or rounding on it.
     */
    private String money;
    private String productid;
    private String productname;
    private String productdesc;
    /**
     * extendInfo and result are independent strings; setting either one never changes the other or
     * the status.
     */
    private String extendInfo;
    private String result;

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

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
