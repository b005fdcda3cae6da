/*
 * Stand-in for the TapTap SDK, which no registry serves (a sign-in service): not the real SDK.
 */
package com.taptap.sdk.core;

public interface TapTapSdkBaseOptions {
}
