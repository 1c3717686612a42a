/*
 * Reward-video contract. loadAd receives the ADIntent, the caller's AdVideoSlot and a mute flag.
 * isReady, showAd, pause and resume act on the loaded ad, and destroyAd releases it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;

/**
 * 激励视频广告控制器，各平台实现
 */
public interface IADMobGenVideoAdController {
    boolean loadAd(AdcdnVideoView videoView, ADIntent configuration, AdVideoSlot adVideoSlot, boolean isMute, AdcdnVideoAdListener listener);

    void showAd();

    boolean isReady();

    void pause();

    void resume();

    void destroyAd();
}
