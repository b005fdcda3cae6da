/*
 * Fallback IModAd implementation in which every reporting, lifecycle and permission callback is
 * accepted and discarded. Its only outputs are constant strings: an empty logcat tag, an empty
 * channel id and the channel name "default".
 */
package com.sp.common.mod.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.sp.host.mod.IModAd;

import org.json.JSONObject;

public class DefaultAdMod implements IModAd {
    @Override
    public String getLogcatTag() {
        // Always empty, so log lines from this implementation carry no distinct tag.
        return "";
    }

    @Override
    public void setOaId(String oaId) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * The JSON is dropped; nothing is stored for later calls.
     */
    @Override
    public void upGameData(JSONObject gameDataStr) {

    }

    @Override
    public void init(Context app) {

    }

    @Override
    public void initApplication(Context app) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void start(Context activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void uplevel(Activity activity, String level) {

    }

    @Override
    public void upActive(JSONObject role) {

    }

    @Override
    public void upFirstPay(double money, JSONObject role) {

    }

    /**
     * Money and extend values are discarded; no payment is recorded.
     */
    @Override
    public void upPay(double money, String extend) {

    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void upLogin(String userName, String role, boolean isNew) {

    }

    @Override
    public void upUnInstall(JSONObject role) {

    }

    @Override
    public String getChannelId(Context contex) {
        // Ignores the context and always returns an empty channel id.
        return "";
    }

    @Override
    public String getChannelName() {
        // This is the only non-empty value in the class, so it lets callers tell that this
        // fallback is in use.
        return "default";
    }

    @Override
    public void upRegister(String userName, String role, boolean isNew, JSONObject extend) {

    }

    @Override
    public void handleLogAction(Context activity, String uuid) {

    }
}
