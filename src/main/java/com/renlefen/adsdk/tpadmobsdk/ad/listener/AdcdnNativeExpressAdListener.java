package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import android.view.View;

import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import java.util.List;

/**
 * 模板原生广告监听
 */

public interface AdcdnNativeExpressAdListener {

    /**
     * 广告加载成功后调用的方法
     *
     * @param adDatas 广告数据
     */
    void onADLoaded(List<NativeExpressADDatas> adDatas);

    /**
     * 广告加载失败时调用的方法
     *
     * @param msg 失败信息
     */
    void onADError(String msg);

    /**
     * 渲染成功
     *
     * @param view 广告视图
     */
    void onRenderSuccess(View view);

    /**
     * 点击广告
     *
     * @param view 广告视图
     */
    void onClicked(View view);

    /**
     * 曝光广告
     *
     * @param view 广告视图
     */
    void onExposured(View view);

    /**
     * 关闭广告
     */
    void onAdClose(View view);

}
