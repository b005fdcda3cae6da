/*
 * Stand-in for the TapTap SDK, which no registry serves (a sign-in service): not the real SDK.
 */
package com.taptap.sdk.core;

import org.json.JSONObject;

/**
 * Every builder setter here ignores its argument and returns the same builder, so build() yields
 * options carrying no settings.
 */
public class TapTapEventOptions implements TapTapSdkBaseOptions {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder channel(String channel) {
            return this;
        }

        public Builder autoIAPEventEnabled(boolean enabled) {
            return this;
        }

        public Builder overrideBuiltInParameters(boolean override) {
            return this;
        }

        public Builder properties(JSONObject properties) {
            return this;
        }

        public Builder disableAutoLogDeviceLogin(boolean disable) {
            return this;
        }

        public Builder disableReflectionOAID(boolean disable) {
            return this;
        }

        public TapTapEventOptions build() {
            return new TapTapEventOptions();
        }
    }
}
