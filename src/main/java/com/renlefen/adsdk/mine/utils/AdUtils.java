/*
 * Builds the device parameter map sent with API ad requests.
 */
package com.renlefen.adsdk.mine.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * API 广告请求的设备参数
 */
public class AdUtils {

    /**
     * Every value is a string: OS version, maker and model from Build, a device id from
     * DeviceUtils.getUUID, the screen size in pixels from the resources' display metrics, and the
     * host package name.
     */
    public static HashMap<String, String> getDeviceInfoJG(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        HashMap<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("make", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        params.put("deviceid", DeviceUtils.getUUID());
        params.put("sw", String.valueOf(metrics.widthPixels));
        params.put("sh", String.valueOf(metrics.heightPixels));
        params.put("pkgname", context.getPackageName());
        return params;
    }
}
