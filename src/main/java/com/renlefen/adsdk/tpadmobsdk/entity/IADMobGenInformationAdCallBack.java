/*
 * Receives the outcome of one feed ad: a view on success, the exposure and click events, or error
 * text.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * 平台信息流广告回调，由控制器交给各平台的监听
 */
public interface IADMobGenInformationAdCallBack {
    void onADReceiv(IADMobGenInformationView view);

    void onADExposure();

    void onADClick();

    void onADFailed(String error);
}
