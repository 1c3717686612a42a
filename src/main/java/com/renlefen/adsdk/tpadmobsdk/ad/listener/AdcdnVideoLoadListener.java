/*
 * Callbacks reporting a video load's success, or its failure with a message.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * 视频加载监听
 */

public interface AdcdnVideoLoadListener {

    void onLoadSucceed();

    void onLoadFailed(String msg);

}
