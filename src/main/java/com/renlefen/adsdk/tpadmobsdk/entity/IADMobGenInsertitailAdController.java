/*
 * Interstitial contract. loadAd takes the host AdcdnInsertView, the source's ADIntent, a
 * muted-autoplay flag and a listener, and returns a boolean; destroyAd releases the ad.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;

/**
 * 插屏广告控制器，各平台实现
 */
public interface IADMobGenInsertitailAdController {
    boolean loadAd(AdcdnInsertView insertView, ADIntent configuration, boolean autoPlayMuted, AdcdnInsertitailAdListener listener);

    void destroyAd();
}
