/*
 * Each platform's template native loader: loadAd takes the view, the source ADIntent, the
 * isReqFail flag and the listener, and destroyAd frees the ad.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;

/**
 * 模板原生广告控制器，各平台实现
 */
public interface NativeAdModelController {
    boolean loadAd(AdcdnNativeModelView adView, ADIntent configuration, boolean isReqFail, AdcdnNativeModelAdListener listener);

    void destroyAd();
}
