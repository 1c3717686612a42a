// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.nativ.NativeExpressADView: not the real SDK.
// A FrameLayout holding a TextView with the ad's title and a "×" that closes it; render() fires the render callback,
// the exposure comes once the view is attached to a window.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the real view, which renders the ad's template and can fail with onRenderFail, render
 * here always reports onRenderSuccess on the main looper.
 */
public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;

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
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                removeOnAttachStateChangeListener(this);
                NativeExpressADView.this.listener.onADExposure(NativeExpressADView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
