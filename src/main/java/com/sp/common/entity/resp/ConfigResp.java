/*
 * Answer of /sdk/config: the SDK configuration for this game.
 */
package com.sp.common.entity.resp;

public class ConfigResp extends BaseBean {
    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }
}
