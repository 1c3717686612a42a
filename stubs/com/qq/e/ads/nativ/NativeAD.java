// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.nativ.NativeAD: not the real SDK.
// loadAD(count) answers on the main looper with count image-and-text ads made from the placement id: title
// "ad <posId> #i", image <base><posId>/<i>.jpg, icon <base><posId>/icon.png, base = system property
// "gdt.image.base" (default http://localhost/gdt/), so a test can point them at a local server.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || !posId.matches("[0-9]+")) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                List<NativeADDataRef> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new Ref(posId, i));
                }
                listener.onADLoaded(list);
            }
        });
    }

    private class Ref implements NativeADDataRef {
        private final String title;
        private final String base;
        private final int index;

        Ref(String posId, int index) {
            this.title = "ad " + posId + " #" + index;
            this.base = System.getProperty("gdt.image.base", "http://localhost/gdt/") + posId + "/";
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return title;
        }

        public String getIconUrl() {
            return base + "icon.png";
        }

        public String getImgUrl() {
            return base + index + ".jpg";
        }

        public List<String> getImgList() {
            return Collections.singletonList(getImgUrl());
        }

        /** 1: 图文 */
        public int getAdPatternType() {
            return 1;
        }

        /** the real SDK reports the exposure to its own server; the stand-in has none */
        public void onExposured(View view) {
        }
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onADError(NativeADDataRef nativeADDataRef, AdError adError);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef nativeADDataRef);
    }
}
