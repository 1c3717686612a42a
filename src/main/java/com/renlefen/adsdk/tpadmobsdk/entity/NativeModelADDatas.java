/*
 * One loaded template ad: its view, exposure and click hooks, render and destroy.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.view.View;

/**
 * 模板原生广告数据
 */
public interface NativeModelADDatas {
    View getADView();

    void onExposured(View view);

    void onClicked(View view);

    void render();

    void destroy();
}
