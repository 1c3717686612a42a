/*
 * Adds the interstitial-only events to the base view-ad listener. These forward to the insert
 * view's listener without logging, and exposure also resets the click flag.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * 插屏监听事件
 */
public class AdcdnInsertAdListenerImp extends AdcdnAdListenerImp<AdcdnInsertView> implements AdcdnInsertitailAdListener {

    public AdcdnInsertAdListenerImp(AdcdnInsertView insertView, ADIntent adIntent, boolean isMargin) {
        // "insert" becomes the middle part of every log tag from the base class.
        super(insertView, adIntent, isMargin, "insert");
    }

    @Override
    public void onADOpen() {
        if (listenerNotNull()) {
            weakReference.get().getListener().onADOpen();
        }
    }

    @Override
    public void onADLeftApplication() {
        if (listenerNotNull()) {
            weakReference.get().getListener().onADLeftApplication();
        }
    }

    @Override
    public void onADExposure() {
        // An exposure starts a new display, so an earlier click no longer counts.
        nativeClicked = false;
        if (listenerNotNull()) {
            weakReference.get().getListener().onADExposure();
        }
    }
}
