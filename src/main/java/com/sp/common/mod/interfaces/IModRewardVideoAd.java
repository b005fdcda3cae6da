/*
 * Reward-video contract: init with a context, then request a video whose outcome arrives through
 * RewardVideoCallback.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;

import com.sp.sdk.core.callback.RewardVideoCallback;

public interface IModRewardVideoAd extends IModBase {
    void init( Context app);
    void getRewardVideo( RewardVideoCallback videoCallback);
}
