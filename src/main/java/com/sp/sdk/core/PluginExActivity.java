/*
 * Plugin activity that, once its base context is attached, replaces that context's resources with
 * the ones SPGameController derives from them.
 */
package com.sp.sdk.core;

import android.content.Context;

import com.sp.host.PluginActivity;
import com.sp.plugin.core.ReflectionUtils;

public class PluginExActivity extends PluginActivity {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super, so the base context is already attached when its field is
        // replaced.
        hookResources(base);
    }

    //通过反射把 base 的 mResources 替换为 SDK 提供的 Resources
    private void hookResources(Context base) {
        ReflectionUtils.setFieldValue(base, "mResources", SPGameController.getInstance().getResources(base.getResources()));
    }

}
