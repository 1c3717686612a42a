/*
 * Base listener for view ads. It logs each platform event as "<sdkName>_<adType>_<event>", tracks
 * whether a click happened, and forwards the event to the listener of the view it serves. The view
 * is held weakly, and every forward is skipped once the view is collected or has no listener.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnAdListener;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseBannerView;

import java.lang.ref.WeakReference;

/**
 * view类广告的公共监听：把平台回调转给view的监听
 */
public class AdcdnAdListenerImp<V extends BaseBannerView<?, ?>> implements AdcdnAdListener {

    /**
     * Stays null when no intent is given, so log tags read e.g. "null_insert_onADClick".
     */
    protected String sdkName;
    /**
     * Log label per ad kind, e.g. "insert" or "startup".
     */
    protected String adType;
    //是否已点击（曝光后重置）
    protected boolean nativeClicked;
    /**
     * Weak, so this listener, held by a platform SDK, does not keep the ad view alive.
     */
    protected WeakReference<V> weakReference;

    public AdcdnAdListenerImp(V view, ADIntent adIntent, boolean isMargin, String adType) {
        this.weakReference = new WeakReference<>(view);
        this.adType = adType;
        if (adIntent != null) {
            this.sdkName = adIntent.getSdkName();
        }
    }

    protected boolean listenerNotNull() {
        // True only while the view is still reachable and has a listener set; with sdkName "gdt"
        // and adType "insert" logs read "gdt_insert_onADClick".
        return weakReference.get() != null && weakReference.get().getListener() != null;
    }

    @Override
    public void onADClick() {
        AdcdnLogTool.show(sdkName + "_" + adType + "_onADClick");
        // Recorded even when no listener is set; the insert and splash subclasses reset it on
        // exposure.
        nativeClicked = true;
        if (listenerNotNull()) {
            weakReference.get().getListener().onADClick();
        }
    }

    @Override
    public void onAdClose() {
        AdcdnLogTool.show(sdkName + "_" + adType + "_onAdClose");
        if (listenerNotNull()) {
            weakReference.get().getListener().onAdClose();
        }
    }

    @Override
    public void onADReceiv() {
        AdcdnLogTool.show(sdkName + "_" + adType + "_onADReceiv");
        if (listenerNotNull()) {
            weakReference.get().getListener().onADReceiv();
        }
    }

    @Override
    public void onADFailed(String errorMsg) {
        AdcdnLogTool.show(sdkName + "_" + adType + "_onADFailed:" + errorMsg);
        if (listenerNotNull()) {
            weakReference.get().getListener().onADFailed(errorMsg);
        }
    }
}
