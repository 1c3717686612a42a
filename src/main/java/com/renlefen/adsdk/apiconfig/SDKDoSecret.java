/*
 * Reports that an ad of a given type started loading by sending an action, type and host package
 * map through UpdataUtil's shared instance.
 */
package com.renlefen.adsdk.apiconfig;

import android.content.Context;

import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;

import java.util.HashMap;

/**
 * 功能：上报某类广告开始加载（1 开屏，2 banner，3 插屏，4 信息流/原生）
 */
public class SDKDoSecret {

    public static void load(int adType, Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "load");
        // Sent as its decimal string, e.g. 2 becomes "2"; nothing here restricts it to the listed
        // types.
        params.put("adType", String.valueOf(adType));
        params.put("packageName", context.getPackageName());
        UpdataUtil.instance().send(params);
    }
}
