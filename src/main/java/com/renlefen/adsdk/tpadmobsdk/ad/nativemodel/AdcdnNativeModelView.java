/*
 * Holds the request state for a template native ad: activity, application context, ad id, ad size
 * and the caller's listener. The constructor passes this object to a new NativeModelConfig, and
 * loadAd stores the listener before telling that config to load. destroy sets the flag and drops
 * the config reference, so loadAd must not be called afterwards.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.nativemodel;

import android.app.Activity;
import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol.NativeModelConfig;
import com.renlefen.adsdk.tpadmobsdk.entity.MyADSize;

/**
 * 模板原生广告信息
 */

public class AdcdnNativeModelView {

    private Activity activity;
    private NativeModelConfig nativeConfig;
    private Context context;
    private String adId;
    private AdcdnNativeModelAdListener loadListener;
    private boolean isDestroy;
    /**
     * Null until setADSize is called.
     */
    private MyADSize myAdSize;

    public AdcdnNativeModelView(Activity activity, String adId) {
        this.activity = activity;
        // The activity must be non-null here, and the application context is captured only once.
        context = activity.getApplicationContext();
        this.adId = adId;
        nativeConfig = new NativeModelConfig(this);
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
     * 加载广告
     *
     * @param loadListener 广告监听事件
     */
    public void loadAd(AdcdnNativeModelAdListener loadListener) {
        // The listener is stored first so that it is in place when loading starts.
        this.loadListener = loadListener;
        nativeConfig.adLoad();
    }

    public AdcdnNativeModelAdListener getLoadListener() {
        return loadListener;
    }

    public boolean isDestroy() {
        // True after destroy, or whenever the activity is null or finishing; for example, an
        // activity that is not finishing with the flag unset yields false.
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

    public void destroy() {
        isDestroy = true;
        if (nativeConfig != null) {
            nativeConfig = null;
        }
    }

    public AdcdnNativeModelView getParam() {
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
