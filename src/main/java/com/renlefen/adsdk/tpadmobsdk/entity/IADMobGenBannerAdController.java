/*
 * Banner contract for each platform. createBannerContainer returns a layout, loadAd takes a layout
 * together with the source's ADIntent, a flag and a listener and returns a boolean, and destroyAd
 * releases the ad.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;

/**
 * Banner广告控制器，各平台实现
 */
public interface IADMobGenBannerAdController {
    RelativeLayout createBannerContainer(IADMobGenAd iadMobGenAd);

    boolean loadAd(IADMobGenAd iadMobGenAd, RelativeLayout layout, ADIntent aDIntent, boolean b, AdcdnBannerAdListener listener);

    void destroyAd();
}
