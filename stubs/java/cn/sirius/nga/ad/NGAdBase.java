/*
 * Stand-in for the NGA ad SDK, which no registry serves (an ad service): not the real SDK.
 * Loading a reward video answers with a ready ad on the main thread, or an error before the SDK
 * is started or without a code id.
 */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onError(int errCode, String errMsg);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public NGAdBase(Activity activity) {
    }

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        main.post(() -> {
            if (!NGAdSdk.isSdkReady()) {
                listener.onError(40001, "sdk not ready");
            } else if (TextUtils.isEmpty(placement.getCodeId())) {
                listener.onError(40002, "code id is empty");
            } else {
                NGRewardVideoAd ad = new NGRewardVideoAd();
                listener.onRewardVideoCached(ad);
                listener.onRewardVideoAdLoad(ad);
            }
        });
    }
}
