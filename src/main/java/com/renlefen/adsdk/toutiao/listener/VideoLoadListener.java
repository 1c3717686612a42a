/*
 * Forwards Pangle rewarded-video interaction events to the SDK's video listener. Each callback
 * does nothing when no listener was given.
 */
package com.renlefen.adsdk.toutiao.listener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

/**
 *  激励视频广告监听（曝光、点击由 VideoConfig 的监听上报）
 */
public class VideoLoadListener implements TTRewardVideoAd.RewardAdInteractionListener {

    private final AdcdnVideoAdListener listener;

    /**
     * Passed back with every reward so the listener can tell which slot earned it.
     */
    private AdVideoSlot adVideoSlot;

    public VideoLoadListener(AdcdnVideoAdListener listener, ADIntent configuration, AdVideoSlot adVideoSlot) {
        this.listener = listener;
        this.adVideoSlot = adVideoSlot;
    }

    public boolean checkNotNull() {
        return listener == null ? false : true;
    }

    @Override
    public void onAdShow() {
        if (checkNotNull()) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (checkNotNull()) {
            listener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (checkNotNull()) {
            listener.playCompletion();
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        if (checkNotNull()) {
            // rewardAmount and rewardName are dropped; only the verify flag and the slot are
            // forwarded.
            listener.onRewardVerify(rewardVerify, adVideoSlot);
        }
    }

    @Override
    public void onAdClose() {
        if (checkNotNull()) {
            listener.onAdClose();
        }
    }
}
