package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * 游戏模式需要辅助管理广告的监听事件
 */

public interface AdcdnGameAdListener {

    /**
     * 游戏中如果没有登录，需要监听去调登录的事件
     */
    void onStartLogin();

    /**
     * 在游戏中要支持游戏中点击分享
     *
     * @param title   标题
     * @param content 内容
     * @param url     链接
     */
    void onStartShare(String title, String content, String url);

    /**
     * 全屏激励视频观看完毕事件
     */
    void onVideoComplete();

    /**
     * 失败辅助信息
     *
     * @param str 失败信息
     */
    void onError(String str);

}
