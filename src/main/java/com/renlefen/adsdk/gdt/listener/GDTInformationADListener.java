/*
 * Adapts the GDT native express template listener to the SDK's information-ad callback. On load it
 * takes the first returned view and discards it if the owning ad was already destroyed. Otherwise
 * it hands the view over wrapped, so the callback can attach, render and destroy it. No-fill and
 * render failure both become onADFailed, exposure and click are forwarded, and the close and
 * overlay events are ignored.
 */
package com.renlefen.adsdk.gdt.listener;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;

import java.util.List;

/**
 * 信息流广告监听（GDT模板广告）
 */
public class GDTInformationADListener implements NativeExpressAD.NativeExpressADListener {

    private final IADMobGenInformationAdCallBack callBack;

    /**
     * Checked when views arrive, so a load that finishes after the ad was destroyed does not reach
     * the callback.
     */
    private IADMobGenAd ad;

    public GDTInformationADListener(IADMobGenInformationAdCallBack callBack, ADIntent configuration, IADMobGenAd ad) {
        this.callBack = callBack;
        this.ad = ad;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty result is reported the same way as no-fill, with the message "no ad".
        if (list == null || list.size() == 0) {
            callBack.onADFailed("no ad");
            return;
        }
        // Only the first view is used; any further views in the list are never rendered or
        // destroyed here.
        final NativeExpressADView adView = list.get(0);
        if (ad.isDestroy()) {
            // The view is released at once because nothing else will hold it once the ad is gone.
            adView.destroy();
            return;
        }
        // The wrapper only delegates. Render is started by the receiving callback after it has
        // placed the view, so render success or failure arrives after onADReceiv.
        callBack.onADReceiv(new IADMobGenInformationView() {
            @Override
            public View getView() {
                return adView;
            }

            @Override
            public void render() {
                adView.render();
            }

            @Override
            public void destroy() {
                adView.destroy();
            }
        });
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // Because rendering follows receipt, the callback can see onADFailed after it has already
        // received the view.
        callBack.onADFailed("render fail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        callBack.onADExposure();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        callBack.onADClick();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        callBack.onADFailed(adError.getErrorMsg());
    }
}
