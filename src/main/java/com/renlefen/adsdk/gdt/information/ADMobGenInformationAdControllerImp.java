/*
 * Requests GDT native express feed ads: loadAd builds a NativeExpressAD from the configuration's
 * app and placement IDs and routes results through a GDTInformationADListener to the caller's
 * callback.
 */
package com.renlefen.adsdk.gdt.information;

import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.renlefen.adsdk.gdt.listener.GDTInformationADListener;
import com.renlefen.adsdk.tpadmobsdk.ad.IADMobGenAd;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdCallBack;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenInformationAdController;

public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {

    private NativeExpressAD nativeExpressAD;
    
    @SuppressWarnings("deprecation")
	@Override
    public boolean loadAd(IADMobGenAd ad, ADIntent configuration, IADMobGenInformationAdCallBack callback) {
        // Returns false without sending a request when the host ad is null or destroyed or the
        // configuration is null; true only means a request was sent, not that an ad arrived.
        if (ad != null && !ad.isDestroy() && null != configuration) {
            nativeExpressAD = new NativeExpressAD(ad.getActivity(), new ADSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT), configuration.getAppId(), configuration.getAdPlaceId(),
                    new GDTInformationADListener(callback, configuration, ad));
            // Asks for one ad; results arrive later through the listener.
            nativeExpressAD.loadAD(1);
            return true;
        }
        return false;
    }

    @Override
    public void destroyAd() {

    }

}
