/*
 * Information-flow listener whose click, close and receive callbacks are final and empty, so
 * subclasses cannot override them.
 */
package com.renlefen.adsdk.tpadmobsdk.ad.listener;

/**
 * 信息流广告的默认实现
 */
public abstract class SimpleAdcdnInformationAdListener implements AdcdnInformationAdListener {

    @Override
    public final void onADClick() {

    }

    @Override
    public final void onAdClose() {

    }

    @Override
    public final void onADReceiv() {

    }

}
