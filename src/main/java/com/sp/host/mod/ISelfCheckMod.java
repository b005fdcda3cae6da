/*
 * Module contract for API self-checks: record APIs with a flag and an optional message, set ad and
 * referrer state, forward lifecycle events and show the check dialog.
 */
package com.sp.host.mod;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 描述: api access manager mod
 */
public interface ISelfCheckMod extends IHostMod {

    void addApi(String api);

    void addApi(String api, boolean visible);

    void addApi(String api, boolean visible, String toastMessage);

    void setAd(boolean ad);

    void onResume();

    void onPause();

    /**
     * Redeclared without a body, so implementers must supply it rather than inherit the no-op
     * default.
     */
    @Override
    void onConfigurationChanged(Configuration newConfig);

    void showSelfCheckDialog(Activity activity);

    void setRefer(String referrer);
}
