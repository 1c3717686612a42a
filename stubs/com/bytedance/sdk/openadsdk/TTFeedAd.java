// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTFeedAd: not the real SDK.
// A feed ad: all it does is in TTNativeAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, AdSlot adSlot, int index) {
        super(context, adSlot, index);
    }
}
