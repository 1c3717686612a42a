// Stand-in for the Toutiao/Pangle ad SDK class com.bytedance.sdk.openadsdk.TTNativeExpressAd: not the real SDK.
// The express view is a FrameLayout with the title "ad <codeId> #i" and a "×" dislike button. render() answers
// onRenderSuccess with the accepted size; the view fires onAdShow once attached to a window, onAdClicked when
// clicked; the "×" button gives the dislike callback onSelected.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdSlot adSlot;
    private final FrameLayout expressView;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot adSlot, int index) {
        this.adSlot = adSlot;
        expressView = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText("ad " + adSlot.getCodeId() + " #" + index);
        expressView.addView(title);
        TextView dislike = new TextView(context);
        dislike.setText("×");
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    // The activity given to setDislikeCallback is never used: a tap on the ×
                    // reports onSelected at once with a fixed choice, whereas the real SDK first
                    // opens its dislike dialog and reports the reason the user picks.
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
            }
        });
        expressView.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // This stub never calls onRenderFail and always reports success with the slot's
                // accepted size. The real SDK renders the express template and can fail.
                if (listener != null) {
                    listener.onRenderSuccess(expressView, adSlot.getExpressViewAcceptedWidth(),
                            adSlot.getExpressViewAcceptedHeight());
                }
            }
        });
    }

    // a destroyed ad gives no more callbacks
    public void destroy() {
        listener = null;
        dislikeCallback = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
