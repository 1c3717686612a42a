/*
 * One information-stream ad handed to the app.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.information;

import android.view.View;

/**
 * 一条信息流广告，交给 AdcdnInformationAdListener
 */
public interface IADMobGenInformation {

    /**
     * 广告视图，由使用方加入自己的布局
     */
    View getInformationAdView();

    /**
     * In ADMobGenInformationImp this releases the platform view and empties the container.
     */
    void destroy();
}
