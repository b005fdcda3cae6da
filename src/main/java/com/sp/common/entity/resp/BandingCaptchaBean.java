/*
 * Answer of the bind-phone SMS code request.
 */
package com.sp.common.entity.resp;

public class BandingCaptchaBean extends BaseBean {
    private int csrf;

    public int getCsrf() {
        return csrf;
    }

    public void setCsrf(int csrf) {
        this.csrf = csrf;
    }
}
