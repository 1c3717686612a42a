/*
 * Each platform loads a feed ad for an ADIntent, reports through the callback, and frees the ad in
 * destroyAd.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;

/**
 * 信息流广告控制器，各平台实现
 */
public interface IADMobGenInformationAdController {
    boolean loadAd(IADMobGenAd ad, ADIntent configuration, IADMobGenInformationAdCallBack callback);

    void destroyAd();
}
