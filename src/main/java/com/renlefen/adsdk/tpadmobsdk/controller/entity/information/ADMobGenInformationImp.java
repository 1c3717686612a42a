/*
 * Holds an information-stream ad as an outer RelativeLayout plus the platform view placed inside
 * it. The container must be set before setInformationView adds the platform view. destroy releases
 * the platform view but keeps the container, now empty.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.entity.information;

import android.widget.RelativeLayout;

import com.renlefen.adsdk.tpadmobsdk.ad.information.IADMobGenInformation;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationView;

/**
 * 信息流广告：外层布局 + 平台返回的广告视图
 */
public class ADMobGenInformationImp implements IADMobGenInformation {

    private RelativeLayout informationAdView;
    private IADMobGenInformationView informationView;

    /**
     * Must be called before setInformationView, which adds the view to this container.
     */
    public void setInformationAdView(RelativeLayout informationAdView) {
        this.informationAdView = informationAdView;
    }

    @Override
    public RelativeLayout getInformationAdView() {
        return informationAdView;
    }

    /**
     * 放入平台返回的广告视图
     */
    public void setInformationView(IADMobGenInformationView informationView) {
        this.informationView = informationView;
        // Emptied first so that setting a new view replaces the old one rather than stacking under
        // it.
        informationAdView.removeAllViews();
        informationAdView.addView(informationView.getView());
    }

    @Override
    public void destroy() {
        // The reference is nulled, so a second destroy does not release the platform view again.
        if (informationView != null) {
            informationView.destroy();
            informationView = null;
        }
        if (informationAdView != null) {
            // The container itself is kept and only emptied.
            informationAdView.removeAllViews();
        }
    }
}
