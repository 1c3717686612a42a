package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * 广告公共监听
 */

public interface AdcdnAdListener {

    /**
     * 触发了广告
     */
    void onADClick();

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 请求广告成功
     */
    void onADReceiv();

    /**
     * 加载失败
     *
     * @param errorMsg 失败信息
     */
    void onADFailed(String errorMsg);

}
