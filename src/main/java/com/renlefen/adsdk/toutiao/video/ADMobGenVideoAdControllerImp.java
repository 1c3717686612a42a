/*
 * Requests a rewarded video through the ad SDK's TTAdNative and plays it on the view's activity.
 * loadAd checks its inputs, registers the app id, builds an AdSlot from the AdVideoSlot fields and
 * sends the request; all results come back only through AdcdnVideoAdListener. When the ad arrives,
 * the SDK callback stores it and attaches a VideoLoadListener for play events. showAd must follow
 * that callback; called earlier it does nothing. The TTAdNative is created lazily and kept across
 * loads until destroyAd drops it.
 */
package com.renlefen.adsdk.toutiao.video;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renlefen.adsdk.toutiao.SdkInitImp;
import com.renlefen.adsdk.toutiao.listener.VideoLoadListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenVideoAdController;

public class ADMobGenVideoAdControllerImp implements IADMobGenVideoAdController {
    private TTAdNative ttAdNative;
    private AdcdnVideoView videoView;

    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Returns false without sending a request when the view is null or destroyed or the
     * configuration is null; true only means the request went out, not that an ad loaded.
     */
    public boolean loadAd(AdcdnVideoView videoView, final ADIntent configuration,
                       AdVideoSlot adVideoSlot, boolean isMute, final AdcdnVideoAdListener listener) {
        if(videoView==null||videoView.isDestroy()){
            return false;
        }
        if(configuration == null){
            return false;
        }
        // The app id is registered before the TTAdNative is obtained.
        SdkInitImp.initAppId(configuration.getAppId());
        this.videoView = videoView;
        ttAdNative = getTtAdNative(videoView);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(configuration.getAdPlaceId())
                .setSupportDeepLink(adVideoSlot.isSupportDeepLink()) //设置该参数接受Deeplink回调
                .setImageAcceptedSize(adVideoSlot.getImgAcceptedWidth(), adVideoSlot.getImgAcceptedHeight())
                .setRewardName(adVideoSlot.getRewardName()) //奖励的名称
                .setRewardAmount(adVideoSlot.getRewardAmount())  //奖励的数量
                .setUserID(adVideoSlot.getUserID())//用户id
                .setMediaExtra(adVideoSlot.getMediaExtra()) //附加参数
                .setOrientation(adVideoSlot.getOrientation())//期望视频的播放方向
                .build();

        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the message reaches the listener; the numeric error code is dropped.
                listener.onAdFailed(message);
            }

            //视频资源缓存到本地后的回调
            @Override
            public void onRewardVideoCached() {
                listener.onVideoDownloadSuccess();
            }

            //视频广告素材加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Until this callback stores the ad, showAd finds null and does nothing.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new VideoLoadListener(listener, configuration,
                        adVideoSlot));
            }

        });
        return true;
    }

    public boolean isReady(){
        return false;
    }


    public void showAd(){
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(videoView.getActivity());
            // Clearing the reference lets each loaded ad play only once; showing again needs
            // another loadAd.
            mttRewardVideoAd = null;
        }
    }


    public void pause(){
    }

    public void resume(){

    }

    /**
     * Only the native reference is dropped, so the next loadAd creates a new one through
     * getTtAdNative.
     */
    public void destroyAd() {
        if (ttAdNative != null) {
            ttAdNative = null;
        }
    }

    /**
     * The native is built from the first view's activity and reused afterwards; the permission
     * request runs only when a new native is created.
     */
    private TTAdNative getTtAdNative(AdcdnVideoView videoView) {
        if (ttAdNative == null) {
            ttAdNative = SdkInitImp.get().createAdNative(videoView.getActivity());
            //按需申请权限
            SdkInitImp.get().requestPermissionIfNecessary(videoView.getActivity());
        }
        return ttAdNative;
    }

}
