// Stand-in for the GDT (Tencent) ad SDK interface com.qq.e.ads.nativ.NativeADDataRef: not the real SDK.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    void onExposured(View view);
}
