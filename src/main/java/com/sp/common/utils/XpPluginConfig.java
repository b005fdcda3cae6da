/*
 * Persists plugin version numbers and a hash through XPreferenceUtil under three fixed keys. The
 * defaults are -1 for the latest version, 0 for the current version and "" for the hash.
 */
package com.sp.common.utils;

import android.content.Context;

import com.sp.base.utils.XPreferenceUtil;

public class XpPluginConfig {
    private static final String KEY_LATEST_VERSION = "plugin_latest_version";
    private static final String KEY_CURRENT_VERSION = "plugin_current_version";
    private static final String KEY_PLUGIN_HASH = "plugin_hash"; // 插件MD5

    private final Context mContext;

    public XpPluginConfig(Context context) {
        // Keeps the application-wide context rather than the Context passed in.
        mContext = context.getApplicationContext();
    }

    public void saveLatestVersion(int version) {
        XPreferenceUtil.savePreference(mContext, KEY_LATEST_VERSION, version);
    }

    public int getLatestVersion() {
        // The stored value comes back as an Object and is cast, so the type saved under each key
        // must match the cast here.
        return (int) XPreferenceUtil.getPreference(mContext, KEY_LATEST_VERSION, -1);
    }

    public void saveCurrentVersion(int version) {
        XPreferenceUtil.savePreference(mContext, KEY_CURRENT_VERSION, version);
    }

    public int getCurrentVersion() {
        return (int) XPreferenceUtil.getPreference(mContext, KEY_CURRENT_VERSION, 0);
    }

    public void savePluginHash(String md5Hash) {
        XPreferenceUtil.savePreference(mContext, KEY_PLUGIN_HASH, md5Hash);
    }

    public String getPluginHash() {
        return (String) XPreferenceUtil.getPreference(mContext, KEY_PLUGIN_HASH, "");
    }

    public boolean isLatestVersionValid() {
        // With the defaults this compares -1 > 0 and is false; saving a latest version of 3 while
        // the current version is 2 makes it true.
        return getLatestVersion() > getCurrentVersion();
    }

    public void clearAll() {
        // 清除所有配置，使用预设值覆盖
        XPreferenceUtil.savePreference(mContext, KEY_LATEST_VERSION, -1);
        XPreferenceUtil.savePreference(mContext, KEY_CURRENT_VERSION, 0);
        XPreferenceUtil.savePreference(mContext, KEY_PLUGIN_HASH, "");
    }
}
