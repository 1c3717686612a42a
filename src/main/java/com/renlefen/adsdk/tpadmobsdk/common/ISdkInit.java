/*
 * Platform SDK initialization, looked up by mark name and called with that platform's app id.
 */
package com.renlefen.adsdk.tpadmobsdk.common;

import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

/**
 * 各平台SDK初始化
 */
public interface ISdkInit {

    void init(ADIntent adIntent);

    String getPlatform();
}
