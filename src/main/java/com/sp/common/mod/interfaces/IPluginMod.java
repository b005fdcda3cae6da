/*
 * Plugin contract that adds a context refresh and an integer version to IMod.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;

public interface IPluginMod extends IMod {
    void refresh(Context cxt);

    int getPluginVersion();
}
