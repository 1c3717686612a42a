/*
 * Loads and shows an interstitial ad through the SDK's UnifiedInterstitialAD, relaying its
 * lifecycle callbacks to the caller's AdcdnInsertitailAdListener. loadAd releases whatever ad the
 * single iad field holds and builds a new ad whose listener shows it as soon as it is received. It
 * then applies the video options and starts the request. destroyAd releases the same field, so the
 * two methods share one ad at a time.
 */
package com.renlefen.adsdk.gdt.interstitial;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInsertitailAdController;

public class ADMobGenInsertitailAdControllerImp implements IADMobGenInsertitailAdController {

    /**
     * The one ad owned by this controller; null before the first load and after destroyAd.
     */
    private UnifiedInterstitialAD iad;

    /**
     * Returns true once a load has been started. Returns false, leaving the current ad untouched,
     * when the view is null or destroyed or configuration is null. The load's own success or
     * failure arrives later through listener.
     */
    @Override
    public boolean loadAd(AdcdnInsertView insertView, ADIntent configuration, boolean autoPlayMuted, AdcdnInsertitailAdListener listener) {
        if (insertView != null && !insertView.isDestroy() && configuration != null) {
            // The previous ad is closed and destroyed before the field is overwritten, so a
            // repeated loadAd replaces the earlier ad.
            if (iad != null) {
                iad.close();
                iad.destroy();
                iad = null;
            }

            // Context comes from the view's activity and the ids come from configuration; each SDK
            // callback below is passed to the matching listener method, and the cache callback
            // does nothing.
            iad = new UnifiedInterstitialAD(insertView.getActivity(), configuration.getAppId(), configuration.getAdPlaceId(), new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // Receipt is reported to the listener before show is called.
                    listener.onADReceiv();
                    if (iad != null) {
                        iad.show();
                    }

                    // The media listener is attached only for the video pattern type and after
                    // show; all its callbacks are empty.
                    if (iad.getAdPatternType() == 2) {// 视频广告设置视频回调
                        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                            @Override
                            public void onVideoInit() {

                            }

                            @Override
                            public void onVideoLoading() {

                            }

                            @Override
                            public void onVideoReady(long duration) {

                            }

                            @Override
                            public void onVideoStart() {

                            }

                            @Override
                            public void onVideoPause() {

                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError(AdError error) {

                            }

                            @Override
                            public void onVideoPageOpen() {

                            }

                            @Override
                            public void onVideoPageClose() {

                            }
                        });
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    // Only the error message is passed on, not the error code.
                    listener.onADFailed(error.getErrorMsg());
                }

                @Override
                public void onADOpened() {
                    listener.onADOpen();
                }

                @Override
                public void onADExposure() {
                    listener.onADExposure();
                }

                @Override
                public void onADClicked() {
                    listener.onADClick();
                }

                @Override
                public void onADLeftApplication() {
                    listener.onADLeftApplication();
                }

                @Override
                public void onADClosed() {
                    listener.onAdClose();
                }

                @Override
                public void onVideoCached() {

                }

            });

            // Video options are set on the new ad before loadAD starts the request.
            if (null != iad) {
                setVideoOption();
                iad.loadAD();
            }
            return true;
        }
        return false;
    }

    /**
     * Works on the current iad, which loadAd has just created. Muted autoplay is set to true here
     * regardless of loadAd's autoPlayMuted argument.
     */
    private void setVideoOption() {

        /**
         * Builder构建VideoOption
         */
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder
                .setAutoPlayMuted(true) // 控制视频是否静音
                .setAutoPlayPolicy(1) // 控制自动播放的网络条件
                .build();
        iad.setVideoOption(videoOption);

        iad.setMaxVideoDuration(0);

        iad.setVideoPlayPolicy(1);
    }

    @Override
    public void destroyAd() {
        // Calling destroyAd again is harmless, because the field is null after the first call.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
    }
}
