/*
 * Splash contract. createSplashContainer returns a layout for the AdcdnSplashView, with or without
 * margin according to isMargin. loadAd receives a layout with the ADIntent and listener, and
 * destroyAd releases the ad.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;

/**
 * 开屏广告控制器，各平台实现
 */
public interface IADMobGenSplashAdController {
    RelativeLayout createSplashContainer(AdcdnSplashView splashView, boolean isMargin);

    boolean loadAd(AdcdnSplashView splashView, RelativeLayout layout, ADIntent configuration, AdcdnSplashAdListener listener);

    void destroyAd();
}
