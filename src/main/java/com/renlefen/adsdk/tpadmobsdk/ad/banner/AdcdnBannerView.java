/*
 * A banner ad view that fixes the ad type to 1001 and returns itself as the ad's param.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.banner;

import android.app.Activity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseBannerView;

/**
 * banner广告
 */

public class AdcdnBannerView extends BaseBannerView<AdcdnBannerAdListener, AdcdnBannerView> {

    private String adId;

    public AdcdnBannerView(Activity activity, String adId) {
        // 1001：banner广告类型
        super(activity, 1001, adId);
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    @Override
    public void destroy() {
        // Cleared first, so any callback raised during or after teardown finds no listener;
        // AdcdnAdListenerImp skips a null listener.
        setListener(null);
        super.destroy();
        // Children are removed after the base teardown, leaving an empty view.
        removeAllViews();
    }

    @Override
    public AdcdnBannerView getParam() {
        return this;
    }
}
