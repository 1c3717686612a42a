// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.cfg.MultiProcessFlag: not the real SDK.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean flag) {
        multiProcess = flag;
    }
}
