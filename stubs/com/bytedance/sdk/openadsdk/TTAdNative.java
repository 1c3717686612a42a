// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTAdNative: not the real SDK.
// An ad service, not rebuilt: it answers on the main looper, as the real one does. A feed or express request
// fills the AdSlot's ad count (at least 1) with ads made from the code id ("ad <codeId> #i"); a reward or
// full-screen video request gets one ad. An empty or non-numeric code id, or an SDK given no app id,
// gets onError(20001, "no ad").
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int NO_AD = 20001;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!hasAd(adSlot)) {
                    listener.onError(NO_AD, "no ad");
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new TTFeedAd(context, adSlot, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!hasAd(adSlot)) {
                    listener.onError(NO_AD, "no ad");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, adSlot, i));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!hasAd(adSlot)) {
                    listener.onError(NO_AD, "no ad");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!hasAd(adSlot)) {
                    listener.onError(NO_AD, "no ad");
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    private boolean hasAd(AdSlot adSlot) {
        return appId != null && !appId.isEmpty()
                && adSlot.getCodeId() != null && adSlot.getCodeId().matches("\\d+");
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
