/*
 * Gives platform controllers the state and contexts of the ad they serve.
 */
package com.renlefen.adsdk.tpadmobsdk.ad;

import android.app.Activity;
import android.content.Context;

/**
 * 广告对象，交给各平台控制器
 */
public interface IADMobGenAd {

    /**
     * Controllers check this around asynchronous loads; the GDT information listener destroys a
     * view that arrives after the ad is destroyed.
     */
    boolean isDestroy();

    Activity getActivity();

    Context getApplicationContext();

    /**
     * 广告的承载对象（view类广告为其自身）
     */
    Object getParam();
}
