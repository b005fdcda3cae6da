/*
 * Adds an integer csrf value, default 0, to the fields of BaseBean.
 */
package com.sp.common.entity.resp;

public class CaptchaBean extends BaseBean {

    private int csrf;

    public int getCsrf() {
        return csrf;
    }

    public void setCsrf(int csrf) {
        this.csrf = csrf;
    }
}
