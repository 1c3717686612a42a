/*
 * Read-only view of one self-rendered native ad. It offers text, image URLs and a pattern type for
 * drawing the ad. registerViewForInteraction ties a container to an AdInteractionListener, whose
 * callbacks receive a NativeADDatas on click and on show.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 小模板原生广告数据（自渲染）
 */
public interface NativeADDatas {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    View getAdView();

    int getAdPatternType();

    String getSource();

    void registerViewForInteraction(ViewGroup container, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(NativeADDatas nativeADDatas);

        void onAdShow(NativeADDatas nativeADDatas);
    }
}
