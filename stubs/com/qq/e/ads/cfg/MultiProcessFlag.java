// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.cfg.MultiProcessFlag: not the real SDK.
// The stand-in shows its ads in the app's own process, so the flag is taken and dropped.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {

    public static void setMultiProcess(boolean flag) {
    }
}
