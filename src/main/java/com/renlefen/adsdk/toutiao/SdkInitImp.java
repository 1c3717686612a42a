/*
 * Initializes the Pangle (toutiao) SDK for the mediation layer; AdcdnMobSDK finds it by building
 * com.renlefen.adsdk.<markName>.SdkInitImp with markName "toutiao".
 */
package com.renlefen.adsdk.toutiao;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renlefen.adsdk.tpadmobsdk.common.ISdkInit;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

public class SdkInitImp implements ISdkInit {
    @Override
    public void init(ADIntent adIntent) {
        // A null intent is ignored and the SDK stays uninitialized.
        if (adIntent != null) {
            // 用应用 id 初始化穿山甲 SDK
            initAppId(adIntent.getAppId());
        }
    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }

    public static void initAppId(String appId) {
        get().setAppId(appId);
    }

    /**
     * Returns the SDK's own ad manager, through which the app id is set.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
