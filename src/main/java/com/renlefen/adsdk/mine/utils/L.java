/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.renlefen.adsdk.mine.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "Adcdn_Log";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
