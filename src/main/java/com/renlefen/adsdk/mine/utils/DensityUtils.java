/*
 * Converts between dp and px, and reads the window's display width.
 */
package com.renlefen.adsdk.mine.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Rounds to nearest; 11dp at density 1.5 gives 16.5 + 0.5 = 17, and 10dp gives 15.5
        // truncated to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        // Not rounded, so the result can be fractional.
        return px / context.getResources().getDisplayMetrics().density;
    }

    //屏幕宽度，单位px
    public static int getWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the window's display, unlike the conversions, which use the context's resources.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
