/*
 * Loads and shows a GDT rewarded video. loadAd builds the RewardVideoAD with an anonymous listener
 * that records when the ad has loaded and turns the reward into onRewardVerify, then starts the
 * load. isReady needs both the ad object and the loaded flag. showAd clears the flag before
 * showing, so each load can be shown once. destroyAd drops the object.
 */
package com.renlefen.adsdk.gdt.video;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.renlefen.adsdk.gdt.listener.VideoLoadListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;

/**
 * 激励视频广告控制器
 */
public class ADMobGenVideoAdControllerImp implements IADMobGenVideoAdController {
    private RewardVideoAD rewardVideoAD;
    /**
     * Written from the SDK load callback and read by isReady and showAd.
     */
    private boolean adLoaded;

    @Override
    public boolean loadAd(AdcdnVideoView videoView, ADIntent configuration, AdVideoSlot adVideoSlot, boolean isMute, AdcdnVideoAdListener listener) {
        if (videoView == null || videoView.isDestroy() || configuration == null) {
            return false;
        }
        // Reset so a flag left by an earlier load cannot make the new request look ready.
        adLoaded = false;
        // 广告对象要用监听创建，监听创建时还没有广告对象
        rewardVideoAD = new RewardVideoAD(videoView.getActivity(), configuration.getAppId(), configuration.getAdPlaceId(),
                new VideoLoadListener(listener, null, configuration) {
                    @Override
                    public void onADLoad() {
                        adLoaded = true;
                    }

                    // VideoLoadListener 的 onReward 为空，奖励在这里交给 onRewardVerify
                    @Override
                    public void onReward() {
                        if (checkNotNull()) {
                            // Reports a verified reward with the slot captured from this loadAd
                            // call.
                            listener.onRewardVerify(true, adVideoSlot);
                        }
                    }
                });
        rewardVideoAD.loadAD();
        return true;
    }

    @Override
    public boolean isReady() {
        return rewardVideoAD != null && adLoaded;
    }

    @Override
    public void showAd() {
        if (isReady()) {
            // Cleared before showing, so a second showAd does nothing until another load
            // completes.
            adLoaded = false;
            rewardVideoAD.showAD();
        }
    }

    // 视频由SDK全屏播放，无暂停/恢复
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroyAd() {
        rewardVideoAD = null;
        adLoaded = false;
    }
}
