/*
 * Each platform's large-template native loader: loadAd takes a Context, the view, the source
 * ADIntent, the isReqFail flag and the listener, and destroyAd frees the ad.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;

/**
 * 大模板原生广告控制器，各平台实现
 */
public interface NativeAdExpressController {
    boolean loadAd(Context context, AdcdnNativeExpressView adView, ADIntent configuration, boolean isReqFail, AdcdnNativeExpressAdListener listener);

    void destroyAd();
}
