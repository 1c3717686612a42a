// Stand-in for the GDT (Tencent) ad SDK class com.qq.e.ads.interstitial2.UnifiedInterstitialAD: not the real SDK.
// loadAD answers on the main looper; show() pops a dialog holding a TextView made from the placement id.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || !posId.matches("[0-9]+")) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    public void show() {
        TextView content = new TextView(activity);
        content.setText("ad " + posId);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    /** 1: 图文；2 is video, which the stand-in never serves */
    public int getAdPatternType() {
        return 1;
    }

    /** the stand-in serves no video, so the video settings are taken and dropped */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destroy() {
        close();
        handler.removeCallbacksAndMessages(null);
    }
}
