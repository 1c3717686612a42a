// Stand-in for the GDT (Tencent) ad SDK interface com.qq.e.ads.splash.SplashADListener: not the real SDK.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
