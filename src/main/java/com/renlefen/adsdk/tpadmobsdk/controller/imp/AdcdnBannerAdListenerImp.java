/*
 * Relays banner exposure events: the constructor hands the view, intent, margin flag and a fixed
 * "bannerPic" tag to the shared base listener, and exposure logs, clears the click flag, then
 * notifies the view's listener.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * banner监听事件
 */
public class AdcdnBannerAdListenerImp extends AdcdnAdListenerImp<AdcdnBannerView> implements AdcdnBannerAdListener {


    public AdcdnBannerAdListenerImp(AdcdnBannerView bannerView, ADIntent adIntent, boolean isMargin) {
        super(bannerView, adIntent, isMargin, "bannerPic");
    }


    @Override
    public void onADExposure() {
        AdcdnLogTool.show(sdkName + "_" + "onADExposure");
        // The inherited click flag is reset on every exposure, before the outer listener is told.
        nativeClicked = false;
        // The view is reached through weakReference.get() only after listenerNotNull() passes.
        if (listenerNotNull()) {
            weakReference.get().getListener().onADExposure();
        }
    }

}
