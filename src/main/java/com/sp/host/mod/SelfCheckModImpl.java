/*
 * Implements the self-check module by handing every record call to the process-wide AccessManager
 * singleton. As a result, all instances share one set of API flags, messages, ad state and
 * referrer. Building an instance also constructs a LogConfig from the context. The dialog is
 * opened through SelfCheckDialog's static helper, and the lifecycle hooks do nothing.
 */
package com.sp.host.mod;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.sp.host.mod.selfcheck.AccessManager;
import com.sp.host.mod.selfcheck.LogConfig;
import com.sp.host.mod.selfcheck.SelfCheckDialog;

/**
 * 描述: 自检MOD impl
 */
public class SelfCheckModImpl implements ISelfCheckMod{

    private final Context mContext;

    public SelfCheckModImpl(Context context) {
        this.mContext = context;
        // Runs during construction, so logging setup happens before any API is recorded through
        // this instance.
        initLog(context);
    }

    @Override
    public void showSelfCheckDialog(Activity activity) {
        // The activity must be live, because the dialog is built on it and shown at once.
        SelfCheckDialog.showSelfCheckDialog(activity);
    }

    @Override
    public void addApi(String api) {
        AccessManager.getInstance().addApi(api);
    }

    @Override
    public void addApi(String api, boolean visible) {
        AccessManager.getInstance().addApi(api, visible);
    }

    @Override
    public void addApi(String api, boolean visible, String toastMessage) {
        AccessManager.getInstance().addApi(api, visible, toastMessage);
    }

    @Override
    public void setAd(boolean ad) {
        AccessManager.getInstance().setAd(ad);
    }

    @Override
    public void setRefer(String referrer) {
        AccessManager.getInstance().setRefer(referrer);
    }

    private void initLog(Context context) {
        // Only the LogConfig constructor runs; no reference to the object is kept.
        new LogConfig(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
