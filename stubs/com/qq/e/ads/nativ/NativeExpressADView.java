// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.nativ.NativeExpressADView: not the real SDK.
// A FrameLayout holding a TextView with the ad's title; render() fires the render and (first time) exposure callbacks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize adSize, String title, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                adSize.width > 0 ? Math.round(adSize.width * density) : adSize.width,
                adSize.height > 0 ? Math.round(adSize.height * density) : adSize.height));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        addView(titleView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                if (!exposed) {
                    exposed = true;
                    listener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
