/*
 * Crash-report module contract: init, report an exception, and tag reports with the user.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;

public interface IBugLyMod extends IMod {
    void init(Context context);
    void postException(String s, String tag);
    void setUserId(String userId);
}
