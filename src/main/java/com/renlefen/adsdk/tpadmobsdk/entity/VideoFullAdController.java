/*
 * Each platform's full-screen video loader: loadAd takes a context, the view, the source ADIntent,
 * the orientation and the listener; showAd plays the ad and destroyAd frees it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;

/**
 * 全屏视频广告控制器，各平台实现
 */
public interface VideoFullAdController {
    boolean loadAd(Context context, AdcdnFullVideoView videoView, ADIntent configuration, int orientation, AdcdnVideoFullAdListener listener);

    void showAd(Context context);

    void destroyAd();
}
