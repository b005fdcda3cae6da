/*
 * Stand-in for the TapTap SDK, which no registry serves (a sign-in service): not the real SDK.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    final String clientId;
    final String clientToken;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
    }

    public void setScreenOrientation(int orientation) {
    }

    public void setEnableLog(boolean enableLog) {
    }

    public void setPreferredLanguage(TapTapLanguage language) {
    }
}
