package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;

/**
 * 模板原生广告监听
 */

public interface AdcdnNativeModelAdListener {

    /**
     * 广告加载成功后调用的方法
     *
     * @param adDatas 广告数据
     */
    void onADReceiv(NativeModelADDatas adDatas);

    /**
     * 广告加载失败时调用的方法
     *
     * @param msg 失败信息
     */
    void onADError(String msg);

    /**
     * 点击广告
     */
    void onClicked();

    /**
     * 曝光广告
     */
    void onExposured();

    /**
     * 关闭广告
     */
    void onAdClose();

}
