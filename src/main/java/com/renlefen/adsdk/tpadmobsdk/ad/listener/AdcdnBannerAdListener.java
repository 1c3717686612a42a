package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * banner广告监听事件
 */

public interface AdcdnBannerAdListener extends AdcdnAdListener {

	/**
	 * 广告曝光
	 */
	void onADExposure();

}
