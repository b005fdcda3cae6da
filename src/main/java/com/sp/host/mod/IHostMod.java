/*
 * Base for SDK modules, with a default no-op configuration-change hook.
 */
package com.sp.host.mod;

import android.content.res.Configuration;

/**
 * 描述: SP SDK MOD 抽象接口
 */
public interface IHostMod {

    default void onConfigurationChanged(Configuration newConfig) { }

}
