/*
 * Holds the request state for a large-template native ad: application context, ad id, ad size,
 * requested count and the caller's listener. Unlike the other native views it keeps no activity;
 * the constructor hands the activity straight to a new NativeExpressConfig along with this object.
 * loadAd stores the listener and then asks that config to load. destroy sets the flag and destroys
 * the config before dropping it, so loadAd must not be called afterwards.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.nativemodel;

import android.app.Activity;
import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.NativeExpressConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.MyADSize;

/**
 * 大模板原生广告信息
 */

public class AdcdnNativeExpressView {

    private Context context;
    private NativeExpressConfig nativeConfig;
    private String adId;
    private AdcdnNativeExpressAdListener loadListener;
    private int adCount;
    private boolean isDestroy;
    /**
     * Null until setADSize is called.
     */
    private MyADSize myAdSize;

    public AdcdnNativeExpressView(Activity activity, String adId) {
        this.context = activity.getApplicationContext();
        this.adId = adId;
        nativeConfig = new NativeExpressConfig(this, activity);
    }

    /**
     * 设置广告在屏幕的大小
     *
     * @param myAdSize 广告尺寸
     */
    public void setADSize(MyADSize myAdSize) {
        this.myAdSize = myAdSize;
    }

    /**
     * 获取广告在屏幕的大小
     */
    public MyADSize getADSize() {
        return myAdSize;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * 各个平台自定义广告ID
     *
     * @param adId 广告ID
     */
    public void setAdId(String adId) {
        // The id can be replaced after construction, so getAdId returns whichever value was set
        // last.
        this.adId = adId;
    }

    /**
     * 获取广告请求个数
     */
    public int getAdCount() {
        return adCount;
    }

    /**
     * 设置广告请求个数
     *
     * @param adCount 广告请求个数
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * 加载广告
     *
     * @param loadListener 广告监听事件
     */
    public void loadAd(AdcdnNativeExpressAdListener loadListener) {
        this.loadListener = loadListener;
        nativeConfig.adLoad();
    }

    public AdcdnNativeExpressAdListener getLoadListener() {
        return loadListener;
    }

    public boolean isDestroy() {
        // Reports only the explicit flag set by destroy; the activity's state is not checked here.
        return isDestroy;
    }

    /**
     * 获取上下文
     */
    public Context getApplicationContext() {
        return context;
    }

    public void destroy() {
        isDestroy = true;
        if (nativeConfig != null) {
            // The config runs its own teardown before the reference is cleared.
            nativeConfig.destroy();
            nativeConfig = null;
        }
    }

    public AdcdnNativeExpressView getParam() {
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
