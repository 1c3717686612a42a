/*
 * Feed-ad handle an app creates with an activity, a placement id and an ad type. loadAd passes the
 * handle to its InformationConfig and starts the load. destroy marks the handle dead, drops the
 * listener and releases the loader. The loader reads the handle through the IADMobGenAd methods,
 * and isDestroy also turns true once the activity is gone or finishing.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.information;

import android.app.Activity;
import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInformationAdListener;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.InformationConfig;

/**
 * 信息流广告
 */

public class AdcdnInformation implements IADMobGenAd {

    private Activity activity;
    private String adId;
    private int informationAdType;
    private int onlyImageHeight;
    private AdcdnInformationAdListener listener;
    private InformationConfig informationConfig;
    private boolean isDestroy;

    public AdcdnInformation(Activity activity, String adId, int informationAdType) {
        this.activity = activity;
        this.adId = adId;
        this.informationAdType = informationAdType;
        informationConfig = new InformationConfig(AdcdnMobSDK.instance());
    }

    public String getAdId() {
        return adId;
    }

    public int getInformationAdType() {
        return informationAdType;
    }

    public int getOnlyImageHeight() {
        return onlyImageHeight;
    }

    /**
     * 纯图片类型（1003）时广告图片的高度
     */
    public void setOnlyImageHeight(int onlyImageHeight) {
        this.onlyImageHeight = onlyImageHeight;
    }

    public AdcdnInformationAdListener getListener() {
        return listener;
    }

    public void setListener(AdcdnInformationAdListener listener) {
        this.listener = listener;
    }

    /**
     * After destroy the loader is null, so a later loadAd does nothing.
     */
    public void loadAd() {
        if (informationConfig != null) {
            informationConfig.setView(this);
            informationConfig.adLoad();
        }
    }

    @Override
    public boolean isDestroy() {
        return isDestroy || activity == null || activity.isFinishing();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    public void destroy() {
        // With the listener cleared, anything the loader reports after this reads a null
        // getListener().
        isDestroy = true;
        listener = null;
        if (informationConfig != null) {
            informationConfig.release();
        }
        informationConfig = null;
    }

    @Override
    public AdcdnInformation getParam() {
        return this;
    }
}
