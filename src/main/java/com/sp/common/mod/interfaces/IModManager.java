/*
 * Contract that ModHandler implements: activity or application setup, configuration changes, and
 * SDK parameters given as a code string.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IModManager {
    void init(Context cxt);
    void initApplication(Context context);
    void doOnConfigurationChanged(Configuration newConfig);
    void initSdkParams(String ccode);
}
