// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.splash.SplashAD: not the real SDK.
// Like the real one, the constructor fetches the ad and shows it in adContainer. On the main looper: a TextView made
// from the placement id is shown, presented and exposed, then ticks once a second for 5 s and is dismissed
// (or at once when skipContainer is clicked).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_TIME = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long left = SHOW_TIME;

    public SplashAD(final Activity activity, final ViewGroup adContainer, View skipContainer, final String appId, final String posId,
                    final SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        skipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || !posId.matches("[0-9]+")) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                TextView content = new TextView(activity);
                content.setText("ad " + posId);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                adContainer.addView(content);
                listener.onADPresent();
                listener.onADExposure();
                tick.run();
            }
        });
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(left);
            left -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        listener.onADDismissed();
    }
}
