/*
 * Forwards every self-check call (recording API names, the ad flag, the referrer, lifecycle and
 * configuration events, and showing the check dialog) unchanged to whatever module ModManager
 * returns at the moment of the call. Callers reach it through a lazily created process-wide
 * singleton.
 */
package com.sp.common.manager;

import android.app.Activity;
import android.content.res.Configuration;

import com.sp.host.mod.ISelfCheckMod;

/**
 * @describe ApiAccessMod 管理类
 */
public class ApiAccessManager implements ISelfCheckMod {

    private static volatile ApiAccessManager instance;

    private ISelfCheckMod mSelfCheckMod;

    /**
     * Double-checked locking: the volatile field stops another thread from seeing a half-built
     * instance, and the lock is only taken while the instance is still null.
     */
    public static ApiAccessManager getInstance() {
        if (instance == null) {
            synchronized (ApiAccessManager.class) {
                if (instance == null) {
                    instance = new ApiAccessManager();
                }
            }
        }
        return instance;
    }

    /**
     * The module is looked up again on every call instead of being kept, so a module replaced in
     * ModManager later is used by all following calls.
     */
    private ISelfCheckMod getSelfCheckMod() {
        return ModManager.getSelfCheckMod();
    }

    @Override
    public void addApi(String val) {
        getSelfCheckMod().addApi(val);
    }

    @Override
    public void addApi(String val, boolean isNew) {
        getSelfCheckMod().addApi(val, isNew);
    }

    @Override
    public void addApi(String val, boolean isNew, String strVal) {
        getSelfCheckMod().addApi(val, isNew, strVal);
    }

    @Override
    public void setAd(boolean isAd) {
        getSelfCheckMod().setAd(isAd);
    }

    @Override
    public void onResume() {
        getSelfCheckMod().onResume();
    }

    @Override
    public void onPause() {
        getSelfCheckMod().onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getSelfCheckMod().onConfigurationChanged(newConfig);
    }

    @Override
    public void showSelfCheckDialog(Activity activity) {
        getSelfCheckMod().showSelfCheckDialog(activity);
    }

    @Override
    public void setRefer(String refer) {
        getSelfCheckMod().setRefer(refer);
    }
}
