/*
 * Interstitial ad view built on the shared banner base class, which it parameterizes with its own
 * listener type and with itself as the value getParam returns. The constructor hands the base the
 * ad type and the ad id, and keeps a copy of the id for getAdId. show and loadAd both start
 * loading through the base class. Express-mode width and height are only stored here and stay 0
 * until setExpressViewSize is called.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.insert;

import android.app.Activity;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseBannerView;

/**
 * 插屏广告
 */

public class AdcdnInsertView extends BaseBannerView<AdcdnInsertitailAdListener, AdcdnInsertView> {

    private String adId;
    private float expressViewWidth, expressViewHeight;

    public AdcdnInsertView(Activity activity, String adId) {
        // 1008：插屏广告类型
        super(activity, 1008, adId);
        this.adId = adId;
    }

    public void setListener(AdcdnInsertitailAdListener listener) {
        super.setListener(listener);
    }

    public AdcdnInsertitailAdListener getListener() {
        return super.getListener();
    }

    public String getAdId() {
        return adId;
    }

    public void show() {
        super.loadAd();
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    /**
     * 获取插屏的Express模式宽度
     */
    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    /**
     * 设置插屏的Express模式尺寸
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setExpressViewSize(float width, float height) {
        this.expressViewWidth = width;
        this.expressViewHeight = height;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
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
        // The listener is cleared before the base teardown runs, and child views are removed last.
        setListener(null);
        super.destroy();
        removeAllViews();
    }

    @Override
    public AdcdnInsertView getParam() {
        return this;
    }
}
