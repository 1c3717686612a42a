/*
 * Holds the request state for a small-template native ad: activity, application context, ad id,
 * requested ad count and the caller's listener. The constructor passes this object to a new
 * NativeConfig, and loadAd stores the listener before telling that config to load. Destroyed
 * status combines an explicit flag with the activity's state. destroy sets the flag and drops the
 * config, so loadAd must not be called afterwards.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.nativead;

import android.app.Activity;
import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.NativeConfig;

/**
 * 小模板原生广告信息
 */

public class AdcdnNativeView {

    private Activity activity;
    private NativeConfig nativeConfig;
    private Context context;
    private String adId;
    /**
     * Stays 0 until setAdCount is called.
     */
    private int adCount;
    private AdcdnNativeAdListener loadListener;
    private boolean isDestroy;

    public AdcdnNativeView(Activity activity, String adId) {
        this.activity = activity;
        // The activity must be non-null here, and the application context is captured only once.
        context = activity.getApplicationContext();
        this.adId = adId;
        nativeConfig = new NativeConfig(this);
    }

    public String getAdId() {
        return adId;
    }

    /**
     * 加载广告
     *
     * @param loadListener 广告监听事件
     */
    public void loadAd(AdcdnNativeAdListener loadListener) {
        this.loadListener = loadListener;
        nativeConfig.adLoad();
    }


    /**
     * 获取广告数量
     */
    public int getAdCount() {
        return adCount;
    }

    /**
     * 设置广告数量
     *
     * @param adCount 广告数量
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * 获取加载广告监听事件
     */
    public AdcdnNativeAdListener getLoadListener() {
        return loadListener;
    }

    public boolean isDestroy() {
        // True after destroy, or whenever the activity is null or finishing, even if destroy was
        // never called.
        return isDestroy || activity == null || activity.isFinishing();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 获取上下文
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * 销毁广告页面
     */
    public void destroy() {
        isDestroy = true;
        if (nativeConfig != null) {
            nativeConfig = null;
        }
    }

    public AdcdnNativeView getParam() {
        return this;
    }

    /**
     * 2张大图 + 2行广告描述
     */
    public static final int NATIVE_2IMAGE_2TEXT = 1;
    /**
     * 视频 + 2行广告描述
     */
    public static final int NATIVE_VIDEO = 2;
    /**
     * 3张图 + 1行广告描述
     */
    public static final int NATIVE_3IMAGE = 3;
    /**
     * 1张大图 + 2行广告描述
     */
    public static final int NATIVE_1IMAGE_2TEXT = 4;
}
