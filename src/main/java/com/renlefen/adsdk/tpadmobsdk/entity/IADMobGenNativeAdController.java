/*
 * Each platform's small-template native loader: loadAd takes the view, the source ADIntent, the
 * isReqFail flag and the listener, and destroyAd frees the ad.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;

/**
 * 小模板原生广告控制器，各平台实现
 */
public interface IADMobGenNativeAdController {
    boolean loadAd(AdcdnNativeView adView, ADIntent configuration, boolean isReqFail, AdcdnNativeAdListener listener);

    void destroyAd();
}
