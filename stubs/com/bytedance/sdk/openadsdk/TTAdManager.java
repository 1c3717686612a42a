// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTAdManager: not the real SDK.
// Keeps the app id the SDK was initialised with; the ad natives it creates request ads under it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private String appId;

    TTAdManager() {
    }

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId);
    }

    // the stand-in needs no runtime permission, so it asks for none
    public void requestPermissionIfNecessary(Context context) {
    }
}
