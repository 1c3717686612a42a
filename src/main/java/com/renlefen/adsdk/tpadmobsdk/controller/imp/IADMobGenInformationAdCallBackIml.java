/*
 * Receives information-stream events from a platform and relays them to the app's listener. A
 * received platform view is put into the ADMobGenInformationImp container and rendered, and that
 * container is what the app receives with every event. Receipt and failure are logged; exposure
 * and click are not.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.imp;

import com.renlefen.adsdk.tpadmobsdk.ad.information.AdcdnInformation;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.controller.entity.information.ADMobGenInformationImp;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;

/**
 * 信息流平台回调：把平台广告放入 ADMobGenInformationImp 并通知使用方
 */
public class IADMobGenInformationAdCallBackIml implements IADMobGenInformationAdCallBack {

    protected AdcdnInformation information;
    protected ADMobGenInformationImp informationImp;
    protected String sdkName;

    public IADMobGenInformationAdCallBackIml(AdcdnInformation information, ADMobGenInformationImp informationImp, boolean isMargin, ADIntent adIntent) {
        this.information = information;
        this.informationImp = informationImp;
        if (adIntent != null) {
            this.sdkName = adIntent.getSdkName();
        }
    }

    @Override
    public void onADReceiv(IADMobGenInformationView view) {
        AdcdnLogTool.show(sdkName + "_information_onADReceiv");
        // The view is attached and rendered before the app is told, so the container it gets
        // already holds the ad.
        informationImp.setInformationView(view);
        view.render();
        // With no listener set, the ad is still placed and rendered, but nobody is notified.
        if (information.getListener() != null) {
            information.getListener().onADReceiv(informationImp);
        }
    }

    @Override
    public void onADExposure() {
        if (information.getListener() != null) {
            information.getListener().onADExposure(informationImp);
        }
    }

    @Override
    public void onADClick() {
        if (information.getListener() != null) {
            information.getListener().onADClick(informationImp);
        }
    }

    @Override
    public void onADFailed(String error) {
        AdcdnLogTool.show(sdkName + "_information_onADFailed:" + error);
        if (information.getListener() != null) {
            information.getListener().onADFailed(error);
        }
    }
}
