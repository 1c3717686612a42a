package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * 插屏广告监听
 */

public interface AdcdnInsertitailAdListener extends AdcdnAdListener {

    /**
     * 插屏广告打开事件
     */
    void onADOpen();

    /**
     * 广告离开应用事件
     */
    void onADLeftApplication();

    /**
     * 广告曝光事件
     */
    void onADExposure();
}
