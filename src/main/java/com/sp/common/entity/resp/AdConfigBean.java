/*
 * Answer of /advertise/positions: the ad position ids per ad kind.
 */
package com.sp.common.entity.resp;

public class AdConfigBean extends BaseBean {
    private Configs configs;

    public Configs getConfigs() {
        return configs;
    }

    public void setConfigs(Configs configs) {
        this.configs = configs;
    }

    public static class Configs {
        private String banner;
        private String rewardVideo;
        private String splash;
        private String interstitial;
        private String fullScreenVideo;
        private String drawFeed;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getRewardVideo() {
            return rewardVideo;
        }

        public void setRewardVideo(String rewardVideo) {
            this.rewardVideo = rewardVideo;
        }

        public String getSplash() {
            return splash;
        }

        public void setSplash(String splash) {
            this.splash = splash;
        }

        public String getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }

        public String getFullScreenVideo() {
            return fullScreenVideo;
        }

        public void setFullScreenVideo(String fullScreenVideo) {
            this.fullScreenVideo = fullScreenVideo;
        }

        public String getDrawFeed() {
            return drawFeed;
        }

        public void setDrawFeed(String drawFeed) {
            this.drawFeed = drawFeed;
        }
    }
}
