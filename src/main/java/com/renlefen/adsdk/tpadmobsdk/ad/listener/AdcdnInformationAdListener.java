package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import com.renlefen.adsdk.tpadmobsdk.ad.information.IADMobGenInformation;

/**
 * 信息流广告监听事件
 */

public interface AdcdnInformationAdListener extends AdcdnAdListener {

    /**
     * 当广告加载完毕的时候，返回广告数据
     *
     * @param adMobGenInformations 广告数据
     */
    void onADReceiv(IADMobGenInformation adMobGenInformations);


    /**
     * 触发了广告
     *
     * @param adMobGenInformation 被点击的广告
     */
    void onADClick(IADMobGenInformation adMobGenInformation);

    /**
     * 当广告曝光的时候调用的方法
     *
     * @param adMobGenInformation 曝光的广告
     */
    void onADExposure(IADMobGenInformation adMobGenInformation);
}
