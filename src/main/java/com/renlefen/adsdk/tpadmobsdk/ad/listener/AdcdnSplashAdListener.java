package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * 开屏广告监听
 */

public interface AdcdnSplashAdListener extends AdcdnAdListener {

    /**
     * 广告曝光
     */
    void onADExposure();

}
