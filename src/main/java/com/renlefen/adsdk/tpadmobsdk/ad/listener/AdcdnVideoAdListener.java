package com.renlefen.adsdk.tpadmobsdk.ad.listener;

import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;

/**
 * 激励视频广告监听事件
 */

public interface AdcdnVideoAdListener {

	/**
	 * 广告视频加载失败的时候调用的方法
	 */
	void onAdFailed(String errorMsg);

	/**
	 * 当视频广告已经播放后
	 */
	void onAdShow();

	/**
	 * 当广告播放完毕的时候，会被调用
	 */
	void playCompletion();

	/**
	 * 广告被单击的时候
	 */
	void onAdClick();

	/**
	 * 广告视频关闭的时候
	 */
	void onAdClose();

	/**
	 * 当视频奖励验证的时候
	 *
	 * @param rewardVerify 奖励是否有效
	 * @param adVideoSlot  视频广告信息
	 */
	void onRewardVerify(boolean rewardVerify, AdVideoSlot adVideoSlot);

	/**
	 * 下载成功
	 */
	void onVideoDownloadSuccess();

	/**
	 * 下载失败
	 */
	void onVideoDownloadFailed();

}
