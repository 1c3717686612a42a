// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTAdConstant: not the real SDK.
// Values as in the real SDK.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int IMAGE_MODE_SMALL_IMG = 2;
    int IMAGE_MODE_LARGE_IMG = 3;
    int IMAGE_MODE_GROUP_IMG = 4;
    int IMAGE_MODE_VIDEO = 5;

    int INTERACTION_TYPE_LANDING_PAGE = 3;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
