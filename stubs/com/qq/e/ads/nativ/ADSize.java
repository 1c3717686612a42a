// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.nativ.ADSize: not the real SDK.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /** dp, or FULL_WIDTH / AUTO_HEIGHT */
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
