/*
 * One loaded large-template ad: its view, and render to draw it.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.view.View;

/**
 * 大模板原生广告数据
 */
public interface NativeExpressADDatas {
    View getADView();

    void render();
}
