// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.banner2.UnifiedBannerView: not the real SDK.
// loadAD answers on the main looper: the banner shows a TextView made from the placement id and a "×" that
// closes it, and is exposed once it is attached to a window.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnifiedBannerView.this.listener.onADClicked();
            }
        });
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any all-digit placement id gets an ad here without a network request, and appId
                // plays no part. The real SDK fetches the banner from its server, so it can also
                // answer onNoAD for such an id.
                if (posId == null || !posId.matches("[0-9]+")) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                TextView content = new TextView(getContext());
                content.setText("ad " + posId);
                TextView close = new TextView(getContext());
                close.setText("×");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed();
                    }
                });
                removeAllViews();
                addView(content);
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                listener.onADReceive();
                if (isAttachedToWindow()) {
                    listener.onADExposure();
                } else {
                    addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            removeOnAttachStateChangeListener(this);
                            listener.onADExposure();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
