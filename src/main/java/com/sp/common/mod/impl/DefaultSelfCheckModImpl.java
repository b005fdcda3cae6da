/*
 * Fallback ISelfCheckMod in which the recording calls (the three addApi overloads, setAd and
 * setRefer) store nothing and showSelfCheckDialog shows nothing.
 */
package com.sp.common.mod.impl;

import android.app.Activity;
import android.content.res.Configuration;

import com.sp.host.mod.ISelfCheckMod;

public class DefaultSelfCheckModImpl implements ISelfCheckMod {
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Each overload is a separate no-op and none forwards to another, so overriding one does not
     * change the others.
     */
    @Override
    public void addApi(String apiName) {

    }

    @Override
    public void addApi(String apiName, boolean isAccessed) {

    }

    @Override
    public void addApi(String apiName, boolean isAccessed, String description) {

    }

    @Override
    public void setAd(boolean isAccessed) {

    }

    @Override
    public void setRefer(String refer) {

    }

    @Override
    public void showSelfCheckDialog(Activity activity) {

    }
}
