/*
 * Bridges GDT rewarded-video callbacks to an AdcdnVideoAdListener: cached, show, click,
 * completion, close and error events each forward to the matching listener method when a listener
 * is set, while load, exposure and reward events do nothing. The constructor also records
 * placement, app and SDK details in an UploadDataBean.
 */
package com.renlefen.adsdk.gdt.listener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.renlefen.adsdk.mine.business.UploadDataBean;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 *  激励视频广告监听
 */
public class VideoLoadListener implements RewardVideoADListener {

    private final AdcdnVideoAdListener listener;

    private RewardVideoAD ad;

    private ADIntent configuration;

    private UploadDataBean bean;

    public VideoLoadListener(AdcdnVideoAdListener listener, RewardVideoAD ad, ADIntent configuration) {
        this.listener = listener;
        this.ad = ad;
        this.configuration = configuration;

        // Needs a non-null configuration, otherwise these calls throw NullPointerException; the
        // app type comes from the SDK-wide app ID rather than from the configuration.
        bean = new UploadDataBean();
        bean.setAdId(configuration.getAdPlaceId());
        bean.setAdType("video");
        bean.setAppId(configuration.getAppId());
        bean.setAppType(AdcdnMobSDK.instance().getAppId());
        bean.setSdkName("gdt");
        bean.setSdkVersion("1.0.5");
    }

    @Override
    public void onADLoad() {

    }

    /**
     * Guards every forwarding callback, so a null listener quietly drops events instead of
     * throwing.
     */
    public boolean checkNotNull() {
        return listener == null ? false : true;
    }

    @Override
    public void onVideoCached() {
        if (checkNotNull()) {
            listener.onVideoDownloadSuccess();
        }
    }

    @Override
    public void onADShow() {
        if (checkNotNull()) {
            listener.onAdShow();
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {
        if (checkNotNull()) {
            listener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (checkNotNull()) {
            listener.playCompletion();
        }
    }

    @Override
    public void onADClose() {
        if (checkNotNull()) {
            listener.onAdClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        if (checkNotNull()) {
            // Only the error message text is passed on; the error code is not forwarded.
            listener.onAdFailed(adError.getErrorMsg());
        }
    }
}
