/*
 * One returned feed ad: the view to place in a layout, a render call and a release call.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.view.View;

/**
 * 平台返回的一条信息流广告视图
 */
public interface IADMobGenInformationView {
    View getView();

    void render();

    void destroy();
}
