/*
 * Wraps a strip or interstitial video ad in a RelativeLayout and hands loading, showing, pausing,
 * resuming and readiness checks to a VideoConfig built from this view and an AdVideoSlot. The ad
 * id is the slot's code id, and the activity, application context and listener are kept here for
 * the config to read through getters. After destroy() the config reference is null, so every
 * delegating method fails if called again.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.video;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.VideoConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

/**
 * 功能：长条/插屏视频广告的view
 */

public class AdcdnVideoView extends RelativeLayout {
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;

    private AdcdnVideoAdListener listener;
    private VideoConfig videoConfig;
    private String adId;
    private boolean isDestroy;
    private Activity activity;

    private Context context;

    public AdcdnVideoView(Activity context, AdVideoSlot adVideoSlot) {
        super(context);
        // The activity, context and ad id are assigned before VideoConfig is created, so they are
        // already set if the config reads them through the getters.
        this.activity = context;
        this.context = context.getApplicationContext();
        adId = adVideoSlot.getCodeId();
        videoConfig = new VideoConfig(this, adVideoSlot);
    }

    public AdcdnVideoAdListener getListener() {
        return listener;
    }

    public void setListener(AdcdnVideoAdListener listener) {
        this.listener = listener;
    }

    public String getAdId() {
        return adId;
    }
    public void showAd() {
        videoConfig.showAd();
    }

    /**
     * The answer comes entirely from VideoConfig; this view adds no state of its own.
     */
    public boolean isReady() {
        return videoConfig.isReady();
    }

    public void pauseAd() {
        videoConfig.pauseAd();
    }


    public void resumeAd() {
        videoConfig.resumeAd();
    }


    public void loadAd() {
        videoConfig.adLoad();
    }

    public boolean isDestroy() {
        // A view counts as destroyed even without destroy() being called, for example when destroy
        // was never called but the activity is finishing, this returns true.
        return isDestroy || activity == null || activity.isFinishing();
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Unlike AdcdnFullVideoView, the activity reference is kept, so isDestroy still checks it but
     * the flag set here already makes it true.
     */
    public void destroy() {
        setListener(null);
        removeAllViews();
        isDestroy = true;
        if (videoConfig != null) {
            videoConfig = null;
        }
    }

    public AdcdnVideoView getParam() {
        return this;
    }
}
