/*
 * Derives a device id from Build fields and reads the WebView user agent.
 */
package com.renlefen.adsdk.mine.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    //由设备的硬件信息生成的唯一标识，同一台设备每次相同
    public static String getUUID() {
        // "35" followed by seven digits, each the length of one Build string mod 10; a BRAND of
        // length 12 contributes 2.
        String devId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        // Devices with equal field lengths and an equal FINGERPRINT get the same id. Each int hash
        // is sign-extended into a long, so each UUID half's top 32 bits are all zeros or all ones.
        return new UUID(devId.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
