package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * 全屏激励视频广告监听事件
 */

public interface AdcdnVideoFullAdListener {

	/**
	 * 全屏激励视频加载失败调用的方法
	 */
	void onError(String errorMsg);

	/**
	 * 广告已经播放完毕
	 */
	void onVideoComplete();

	/**
	 * 广告关闭
	 */
	void onAdClose();

	/**
	 * 广告展示
	 */
	void onAdShow();

	/**
	 * 广告点击
	 */
	void onAdVideoBarClick();

	/**
	 * 全屏视频未完成被跳过
	 */
	void onSkippedVideo();

	/**
	 * 全屏激励视频素材缓存成功
	 */
	void onFullScreenVideoCached();

}
