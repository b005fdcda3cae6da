/*
 * Answer of the community token request.
 */
package com.sp.common.entity.resp;

public class BoxTokenBean extends BaseBean {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
