/*
 * Fallback IModRewardVideoAd that fails every reward-video request at once.
 */
package com.sp.common.mod.impl;

import android.content.Context;

import com.sp.common.mod.interfaces.IModRewardVideoAd;
import com.sp.sdk.core.callback.RewardVideoCallback;

public class DefaultRewardVideoAd implements IModRewardVideoAd {
    @Override
    public void init(Context app) {

    }

    @Override
    public void getRewardVideo(RewardVideoCallback videoCallback) {
        // Reports error code -1 synchronously, with a message saying no ad system was added.
        videoCallback.onError(-1, "未添加广告系统");
    }
}
