/*
 * Maps a platform mark name to the class name of that platform's controller for each ad type, and
 * builds instances by reflection. Each name is the prefix, then the mark name, then a fixed
 * sub-package and class, so a platform is supported only if such a class exists.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

/**
 * 功能：按平台标识（markName）找到各平台的广告控制器类
 */

public class ControllerImpTool {

    /**
     * Ends in a dot so the mark name becomes the next package segment.
     */
    private static final String PACKAGE = "com.renlefen.adsdk.";

    public static String getSplashAdControllerImp(String markName) {
        // For markName "gdt" this yields
        // com.renlefen.adsdk.gdt.splash.ADMobGenSplashAdControllerImp.
        return PACKAGE + markName + ".splash.ADMobGenSplashAdControllerImp";
    }

    public static String getBannerAdControllerImp(String markName) {
        return PACKAGE + markName + ".banner.ADMobGenBannerAdControllerImp";
    }

    public static String getInsertAdControllerImp(String markName) {
        return PACKAGE + markName + ".interstitial.ADMobGenInsertitailAdControllerImp";
    }

    public static String getInformationAdControllerImp(String markName) {
        return PACKAGE + markName + ".information.ADMobGenInformationAdControllerImp";
    }

    public static String getNativeAdControllerImp(String markName) {
        return PACKAGE + markName + ".nativead.ADMobNativeAdControllerImp";
    }

    public static String getNativeExpressAdControllerImp(String markName) {
        // Express and model native ads live in the same nativemodel package and differ only by
        // class name.
        return PACKAGE + markName + ".nativemodel.NativeExpressAdControllerImp";
    }

    public static String getNativeModelAdControllerImp(String markName) {
        return PACKAGE + markName + ".nativemodel.NativeModelAdControllerImp";
    }

    public static String getVideoAdControllerImp(String markName) {
        return PACKAGE + markName + ".video.ADMobGenVideoAdControllerImp";
    }

    public static String getFullVideoAdControllerImp(String markName) {
        return PACKAGE + markName + ".video.FullVideoAdControllerImp";
    }

    /**
     * 创建类实例，没有该类时返回null
     */
    public static Object getClassInstance(String className) {
        try {
            // Needs a public no-arg constructor. Any Exception, such as a missing class or no such
            // constructor, returns null, so callers must null-check. Errors such as
            // ExceptionInInitializerError are not caught.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
