/*
 * Adds exposure to the base view-ad listener for splash ads, resetting the click flag and
 * forwarding to the splash view's listener.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * 开屏监听事件
 */
public class AdcdnSplashAdListenerImp extends AdcdnAdListenerImp<AdcdnSplashView> implements AdcdnSplashAdListener {

    public AdcdnSplashAdListenerImp(AdcdnSplashView splashView, ADIntent adIntent, boolean isMargin) {
        // "startup" becomes the middle part of every log tag from the base class.
        super(splashView, adIntent, isMargin, "startup");
    }

    @Override
    public void onADExposure() {
        nativeClicked = false;
        if (listenerNotNull()) {
            weakReference.get().getListener().onADExposure();
        }
    }
}
