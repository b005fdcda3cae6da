/*
 * The config's mall entry: whether it shows and its page.
 */
package com.sp.common.entity.resp;

public class SpMallBean {
    private int isShow;
    private String url;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
