// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTAdSdk: not the real SDK.
// Holds the one ad manager of the process.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
