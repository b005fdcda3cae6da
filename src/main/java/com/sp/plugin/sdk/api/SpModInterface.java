/*
 * Declares one call that shows a self-check dialog over the given Activity.
 */
package com.sp.plugin.sdk.api;

import android.app.Activity;

public interface SpModInterface {

    void showSelfCheckDialog(Activity activity);
}
