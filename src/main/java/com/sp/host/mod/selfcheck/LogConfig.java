/*
 * Whether the SDK logs in detail: on when the game config says IS_DEBUG=1. The self-check module
 * builds it at start.
 */
package com.sp.host.mod.selfcheck;

import android.content.Context;

import com.sp.common.manager.ConfigManager;

public class LogConfig {
    private final boolean debug;

    public LogConfig(Context context) {
        debug = "1".equals(ConfigManager.getGameConfigByKey("IS_DEBUG", "0"));
    }

    public boolean isDebug() {
        return debug;
    }
}
