/*
 * Switches the ad SDK into multi-process display mode when init receives an intent, and identifies
 * this implementation by the platform string gdt.
 */
package com.renlefen.adsdk.gdt;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.renlefen.adsdk.tpadmobsdk.common.ISdkInit;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;

public class SdkInitImp implements ISdkInit {
    @Override
    public void init(ADIntent adIntent) {
        // A null intent skips setup entirely, leaving the multi-process flag untouched.
        if(adIntent!=null) {
            // 开启多进程广告展示支持
            MultiProcessFlag.setMultiProcess(true);
        }
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }
}
