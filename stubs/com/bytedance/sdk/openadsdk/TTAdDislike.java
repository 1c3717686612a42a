// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTAdDislike: not the real SDK.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
