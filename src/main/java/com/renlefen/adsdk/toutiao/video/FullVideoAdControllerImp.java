/*
 * Requests a full-screen video ad through the ad SDK's TTAdNative and shows it on a
 * caller-supplied activity. loadAd checks the view and configuration, registers the app id and
 * sends a request whose slot fixes deep-link support and a 1080 by 1920 image size. Only the
 * orientation comes from the caller. When the ad loads, its interaction events are forwarded
 * one-to-one to AdcdnVideoFullAdListener. showAd needs that load callback and a prior successful
 * loadAd, since both the ad and the stored view must be non-null. destroyAd clears both
 * references.
 */
package com.renlefen.adsdk.toutiao.video;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.VideoFullAdController;

public class FullVideoAdControllerImp implements VideoFullAdController {
    private TTAdNative ttAdNative;
    private AdcdnFullVideoView videoView;

    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * The context is used only when no native exists yet; later loads reuse the native built from
     * the first context.
     */
    public boolean loadAd(Context context, final AdcdnFullVideoView videoView, final ADIntent configuration,
                       int imgOrientation, final AdcdnVideoFullAdListener listener) {
        if(videoView==null||videoView.isDestroy()){
            return false;
        }
        if(configuration == null){
            return false;
        }
        SdkInitImp.initAppId(configuration.getAppId());
        this.videoView = videoView;
        ttAdNative = getTtAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(configuration.getAdPlaceId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(imgOrientation)
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the message is forwarded; the error code is dropped.
                listener.onError(message);
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // Each SDK interaction event maps to the listener method with the same name, with
                // no state kept here.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose();

                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                listener.onFullScreenVideoCached();
            }
        });

        return true;
    }

    public void showAd(Context context ){
        if (mttFullVideoAd != null && videoView != null) {
            // The context is cast to Activity, so passing a non-Activity Context throws
            // ClassCastException; the scene is GAME_GIFT_BONUS with no custom scene name.
            mttFullVideoAd.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Nulling after showing allows one show per load.
            mttFullVideoAd = null;
        }
    }


    public void destroyAd() {
        if (ttAdNative != null) {
            ttAdNative = null;
        }
        // After this, showAd does nothing until a new load completes, and the next loadAd builds a
        // fresh native.
        if(mttFullVideoAd!= null){
            mttFullVideoAd = null;
        }
    }

    private TTAdNative getTtAdNative(Context context) {
        if (ttAdNative == null) {
            ttAdNative = SdkInitImp.get().createAdNative(context);
            //按需申请权限
            SdkInitImp.get().requestPermissionIfNecessary(context);
        }
        return ttAdNative;
    }

}
