package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;

import java.util.List;

/**
 * 原生广告加载监听
 */

public interface AdcdnNativeAdListener {

    /**
     * 广告加载成功后调用的方法
     *
     * @param adDatas 广告数据
     */
    void onADLoaded(List<NativeADDatas> adDatas);

    /**
     * 广告加载失败时调用的方法
     *
     * @param msg 失败信息
     */
    void onADError(String msg);
}
