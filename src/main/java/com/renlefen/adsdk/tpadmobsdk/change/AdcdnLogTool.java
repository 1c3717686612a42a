/*
 * Writes SDK log lines through android.util.Log; show logs at error level only when the static
 * isNeedShow flag is true.
 */
package com.renlefen.adsdk.tpadmobsdk.change;

import android.util.Log;

/**
 * 功能：ＳＤＫ日志输出工具
 */

public class AdcdnLogTool {

    public static void show(String msg) {
        show("Adcdn_Log", msg);
    }

    public static void show(String msg, String log) {
        if (isNeedShow) {
            Log.e(msg, log);
        }
    }

    public static void showI(String info) {
        Log.i("Ancdn_Log", info);
    }

    /**
     * Defaults to false, so show prints nothing until this is set.
     */
    public static boolean isNeedShow;
}
