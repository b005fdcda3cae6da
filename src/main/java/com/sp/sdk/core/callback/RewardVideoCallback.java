/*
 * Reward video events: the reward result, the close of the ad and an error.
 */
package com.sp.sdk.core.callback;

public interface RewardVideoCallback {
    void onResult(int status, String msg);

    void onAdClose(String advertName);

    void onError(int code, String message);
}
