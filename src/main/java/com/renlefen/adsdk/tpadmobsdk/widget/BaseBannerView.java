/*
 * Base view for splash, interstitial and banner ads. The constructor picks the loader from adType,
 * and loadAd gives the loader this view through getParam and starts it. destroy marks the view
 * dead and releases the loader.
 */
package com.renlefen.adsdk.tpadmobsdk.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnAdListener;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.BannerConfig;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.InsertConfig;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.SplashConfig;

/**
 * view类广告（开屏、插屏、banner）的基类
 *
 * @param <L> 广告监听
 * @param <V> 广告view自身
 */
@SuppressWarnings("unchecked")
public class BaseBannerView<L extends AdcdnAdListener, V> extends RelativeLayout implements IADMobGenAd {

    private Activity activity;
    private L listener;
    private Config config;
    private boolean isDestroy;

    public BaseBannerView(Activity activity, int adType, String adId) {
        super(activity);
        this.activity = activity;
        // Any adType other than 1000 and 1008 gets a BannerConfig.
        if (adType == 1000) {// 1000：开屏
            config = new SplashConfig(AdcdnMobSDK.instance());
        } else if (adType == 1008) {// 1008：插屏
            config = new InsertConfig(AdcdnMobSDK.instance());
        } else {
            config = new BannerConfig(AdcdnMobSDK.instance());
        }
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public void loadAd() {
        if (config != null) {
            config.setView(getParam());
            config.adLoad();
        }
    }

    @Override
    public boolean isDestroy() {
        // BannerConfig checks this before loading, so a finishing activity stops loads even
        // without destroy().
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
        isDestroy = true;
        if (config != null) {
            config.release();
        }
        // With config null, later loadAd calls do nothing, so a destroyed view can't be reloaded.
        config = null;
    }

    @Override
    public V getParam() {
        // Unchecked: V must be the subclass itself, because the loader's setView takes its
        // concrete view type and would throw ClassCastException otherwise.
        return (V) this;
    }
}
