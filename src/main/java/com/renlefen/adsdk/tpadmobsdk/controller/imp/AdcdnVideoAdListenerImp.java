/*
 * Forwards rewarded-video events from an ad source to the listener of the AdcdnVideoView given at
 * construction, and logs most of them with the source name taken from the ADIntent. Each callback
 * calls the view's listener first and writes its log line afterwards, so an exception from the
 * listener skips the log.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

/**
 * 激励视频监听器
 */
public class AdcdnVideoAdListenerImp implements AdcdnVideoAdListener {

    //是否需要请求曝光上报
    private boolean exposureRequested;

    //是否广告已关闭
    private boolean adClosed;
    /**
     * This is the prefix of every log line here; it stays null when the intent is null, giving
     * lines like "null_onAdShow".
     */
    protected String sdkName;
    private AdcdnVideoView view;

    /**
     * The view is stored without a check, and every callback dereferences both it and its
     * listener, so neither may be null once events arrive.
     */
    public AdcdnVideoAdListenerImp(AdcdnVideoView v, ADIntent adIntent, boolean isSkipMargin) {
        this.view = v;
        if (adIntent != null) {
            this.sdkName = adIntent.getSdkName();
        }
    }

    @Override
    public void onAdShow() {
        view.getListener().onAdShow();
        AdcdnLogTool.show(sdkName + "_onAdShow");
    }

    @Override
    public void onAdClick() {
        view.getListener().onAdClick();
        AdcdnLogTool.show(sdkName + "_onAdClick");
    }

    @Override
    public void onAdClose() {
        view.getListener().onAdClose();
        AdcdnLogTool.show(sdkName + "_onAdClose");
    }

    @Override
    public void onAdFailed(String error) {
        view.getListener().onAdFailed(error);
        AdcdnLogTool.show(sdkName + "_onAdFailed:" + error);
    }

    @Override
    public void onVideoDownloadSuccess() {
        view.getListener().onVideoDownloadSuccess();
        AdcdnLogTool.show(sdkName + "_onVideoDownloadSuccess");
    }

    @Override
    public void onVideoDownloadFailed() {
        view.getListener().onVideoDownloadFailed();
        AdcdnLogTool.show(sdkName + "_onVideoDownloadFailed");
    }

    @Override
    public void playCompletion() {
        view.getListener().playCompletion();
        AdcdnLogTool.show(sdkName + "_playCompletion");
    }

    /**
     * This is the only callback that writes no log entry; the verify flag and slot are passed
     * through unchanged.
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, AdVideoSlot adVideoSlot) {
        view.getListener().onRewardVerify(rewardVerify, adVideoSlot);
    }

}
