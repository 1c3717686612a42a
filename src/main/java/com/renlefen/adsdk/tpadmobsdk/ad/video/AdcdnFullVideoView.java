/*
 * Wraps a full-screen video ad in a RelativeLayout and hands loading and showing to a
 * VideoFullConfig built from this view, the activity and an orientation value (VERTICAL 1 or
 * HORIZONTAL 2). The listener, ad id, application context and destroyed flag are kept here and
 * exposed through getters for the config to read. After destroy() the config reference is null, so
 * loadAd and showAd must not be called again.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.video;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.VideoFullConfig;

/**
 * 功能：全屏视频广告的view
 */

public class AdcdnFullVideoView extends RelativeLayout {
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;

    private AdcdnVideoFullAdListener listener;
    private VideoFullConfig videoFullConfig;
    private String adId;
    private boolean isDestroy;

    private Context context;

    public AdcdnFullVideoView(Activity context, String adId, int orientation) {
        super(context);
        // Only the application context is kept in this field; the activity itself is passed
        // straight to VideoFullConfig.
        this.context = context.getApplicationContext();
        this.adId = adId;
        videoFullConfig = new VideoFullConfig(this, context, orientation);
    }

    public AdcdnVideoFullAdListener getListener() {
        return listener;
    }

    public void setListener(AdcdnVideoFullAdListener listener) {
        this.listener = listener;
    }

    public String getAdId() {
        return adId;
    }

    public void showAd(Context context) {
        videoFullConfig.showAd(context);
    }


    public void loadAd() {
        videoFullConfig.adLoad();
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Clears the listener first so that getListener returns null afterwards, then marks the view
     * destroyed for anyone polling isDestroy.
     */
    public void destroy() {
        setListener(null);
        removeAllViews();
        isDestroy = true;
        if (videoFullConfig != null) {
            videoFullConfig = null;
        }
    }

    public AdcdnFullVideoView getParam() {
        return this;
    }
}
