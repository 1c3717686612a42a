/*
 * Reads the host app's package name and version name from a Context.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 功能：获取包名的工具类
 */

public class PackInfoTool {
    public static String getPackName(Context context) {
        // A null context returns null rather than throwing.
        if (context == null) {
            return null;
        } else {
            return context.getPackageName();
        }
    }

    public static String getVersionName(Context context) {
        // Stays empty when the lookup throws, such as a null context failing at getPackageManager
        // or an unknown package name.
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackName(context), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }
}
