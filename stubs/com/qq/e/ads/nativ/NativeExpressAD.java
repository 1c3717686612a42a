// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.nativ.NativeExpressAD: not the real SDK.
// loadAD(count) answers on the main looper with count NativeExpressADViews made from the placement id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real SDK, which asks its ad servers, loadAD never goes to the network: a null or
 * non-numeric placement id gets onNoAD, any other gets count views built locally.
 */
public class NativeExpressAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    /** the stand-in serves no video */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || !posId.matches("[0-9]+")) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                List<NativeExpressADView> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new NativeExpressADView(context, adSize, "ad " + posId + " #" + i, listener));
                }
                listener.onADLoaded(list);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView nativeExpressADView);

        void onRenderSuccess(NativeExpressADView nativeExpressADView);

        void onADExposure(NativeExpressADView nativeExpressADView);

        void onADClicked(NativeExpressADView nativeExpressADView);

        void onADClosed(NativeExpressADView nativeExpressADView);

        void onADLeftApplication(NativeExpressADView nativeExpressADView);

        void onADOpenOverlay(NativeExpressADView nativeExpressADView);

        void onADCloseOverlay(NativeExpressADView nativeExpressADView);

        void onNoAD(AdError adError);
    }
}
