/*
 * Splash-ad view built on the generic banner base. It takes its layout parameters from the host
 * container, passes most calls straight to the base, and on destroy detaches the listener before
 * the base teardown.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseBannerView;

/**
 * 功能：启动页广告的view
 */

public class AdcdnSplashView extends BaseBannerView<AdcdnSplashAdListener, AdcdnSplashView> {

    private String adid;

    public AdcdnSplashView(Activity context, String adid, ViewGroup viewGroup) {
        super(context, 1000, adid);
        this.adid = adid;
        // The container is dereferenced here, so it must not be null.
        setLayoutParams(viewGroup.getLayoutParams());
    }

    @Override
    public void setListener(AdcdnSplashAdListener listener) {
        super.setListener(listener);
    }

    public String getAdId() {
        return adid;
    }

    @Override
    public AdcdnSplashAdListener getListener() {
        return super.getListener();
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    @Override
    public boolean isDestroy() {
        return super.isDestroy();
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }

    @Override
    public void destroy() {
        // The listener is cleared first, so the base teardown runs with no listener set on this
        // view.
        setListener(null);
        super.destroy();
        removeAllViews();
    }

    @Override
    public AdcdnSplashView getParam() {
        return this;
    }
}
