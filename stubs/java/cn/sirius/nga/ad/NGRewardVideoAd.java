/*
 * Stand-in for the NGA ad SDK, which no registry serves (an ad service): not the real SDK.
 * Showing the ad plays it through at once: shown, complete, reward granted, closed.
 */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;

public class NGRewardVideoAd {
    private RewardAdInteractionListener listener;
    private final MediationManager mediationManager = new MediationManager();

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public static class MediationManager {
        private boolean destroyed;

        public boolean isReady() {
            return !destroyed;
        }

        public void destroy() {
            destroyed = true;
        }
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void showRewardVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }
}
