/*
 * A plug-in module's lifecycle: resume, pause and configuration changes forwarded by the SDK.
 */
package com.sp.common.mod.interfaces;

import android.content.res.Configuration;

public interface IMod extends IModBase {
    void onResume();

    void onPause();

    void onConfigurationChanged(Configuration newConfig);
}
