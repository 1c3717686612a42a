/*
 * Carries a caller's reward-video settings to IADMobGenVideoAdController.loadAd. Values go in only
 * through the nested Builder and are read back through the getters.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * 激励视频广告的请求参数
 */
public class AdVideoSlot {
    /**
     * Unset fields keep Java defaults: null for strings, false for deep links, and 0 for the image
     * size, reward amount and orientation. An orientation of 0 is neither of the two values named
     * on setOrientation.
     */
    private String codeId;
    private boolean supportDeepLink;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private String rewardName;
    private int rewardAmount;
    private String userID;
    private String mediaExtra;
    private int orientation;

    public String getCodeId() {
        return codeId;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getUserID() {
        return userID;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Builds the same way as AdGameSlot: build() hands back the one slot, so later setter calls
     * still change it.
     */
    public static class Builder {
        private final AdVideoSlot slot = new AdVideoSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        /**
         * Width and height are always set together. Nothing checks that they are positive, so a
         * negative pair is stored as given.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        //期望视频的播放方向：1 竖屏，2 横屏
        public Builder setOrientation(int orientation) {
            // Stored without a check, so values other than 1 or 2 pass through unchanged.
            slot.orientation = orientation;
            return this;
        }

        public AdVideoSlot build() {
            return slot;
        }
    }
}
