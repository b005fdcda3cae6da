/*
 * Stand-in for the TapTap SDK, which no registry serves (a sign-in service): not the real SDK.
 */
package com.taptap.sdk.initializer;

public class TapTapSdkInitializer {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public volatile boolean attached;

        public boolean isAttached() {
            return attached;
        }
    }
}
