/*
 * Holds the parameters of a game request. Only the getters are public, so values go in through the
 * nested Builder. The Builder writes straight into one AdGameSlot and returns that object from
 * build().
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * 刮刮卡游戏的请求参数
 */
public class AdGameSlot {
    /**
     * Fields not set through the Builder stay null. Nothing here checks that appId, gameId or the
     * ad ids were given.
     */
    private String appId;
    private String gameId;
    private String nickname;
    private String avatarUrl;
    private String userId;
    private String videoAdId;
    private String expressAdId;
    private String expressAdId2;

    public String getAppId() {
        return appId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    //激励视频广告位
    public String getVideoAdId() {
        return videoAdId;
    }

    //游戏页的模板广告位
    public String getExpressAdId() {
        return expressAdId;
    }

    //弹窗里的模板广告位
    public String getExpressAdId2() {
        return expressAdId2;
    }

    /**
     * The builder owns a single slot created up front. build() returns that same object every
     * time, so two build() calls give the same instance, and setters called after build() still
     * change a slot that was already handed out.
     */
    public static class Builder {
        private final AdGameSlot slot = new AdGameSlot();

        public Builder setAppId(String appId) {
            slot.appId = appId;
            return this;
        }

        public Builder setGameId(String gameId) {
            slot.gameId = gameId;
            return this;
        }

        public Builder setNickname(String nickname) {
            slot.nickname = nickname;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            slot.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setUserId(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setVideoAdId(String videoAdId) {
            slot.videoAdId = videoAdId;
            return this;
        }

        public Builder setExpressAdId(String expressAdId) {
            slot.expressAdId = expressAdId;
            return this;
        }

        public Builder setExpressAdId2(String expressAdId2) {
            slot.expressAdId2 = expressAdId2;
            return this;
        }

        public AdGameSlot build() {
            return slot;
        }
    }
}
