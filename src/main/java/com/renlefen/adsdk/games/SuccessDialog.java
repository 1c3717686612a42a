/*
 * Builds a full-width, non-cancelable dialog that shows an amount with its unit and either a share
 * button or a claim button, depending on `type`. The constructor inflates the layout and picks the
 * panel, then `initExpressAd` either enables the claim button at once or starts a three-second
 * countdown and loads one native express ad. When the countdown finishes, `reData` unlocks the
 * claim and close controls. Clicks are forwarded to an `AdcdnDialogInter`, which must be set
 * beforehand. `aniNumber` later switches to the claim panel and animates the amount up to double.
 */
package com.renlefen.adsdk.games;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.mine.loading.SpinKitView;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.entity.AdcdnDialogInter;
import com.renlefen.adsdk.tpadmobsdk.entity.MyADSize;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import java.util.List;

public class SuccessDialog extends Dialog {

    private ImageView iv_close;

    private RelativeLayout ll_dialog_award;
    private TextView tv_dialog_award, tv_time, tv_times, tv_gold, tv_close;
    private RelativeLayout ll_dialog_share, ll_top;
    private String plcId;
    private int type;
    private RelativeLayout ll_adView;
    private Context context;
    private String gold;
    private View mDialogView;
    private AdcdnNativeExpressView adcdnNativeExpressView;
    private SpinKitView spinKitView;
    private String unit;
    private boolean isShow;
    private String vd1;
    private String gameId;
    /**
     * Gates the claim button for 3000 ms, ticking every second; field initializers run before the
     * constructor body, so this timer already exists when `setCustomDialog` reaches
     * `initExpressAd`.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (tv_time != null) {
                tv_time.setVisibility(View.VISIBLE);
                // Integer division plus one rounds the remaining seconds up, so 2999 ms shows
                // "(3s)" and 999 ms shows "(1s)".
                tv_time.setText("(" + (millisUntilFinished / 1000 + 1) + "s)");
                tv_close.setVisibility(View.VISIBLE);
                tv_close.setText((millisUntilFinished / 1000 + 1) + "");
            }

        }

        @Override
        public void onFinish() {
            // Unlocks the claim button and swaps the countdown text for the close icon once the
            // full three seconds have passed.
            reData();
        }
    };

    public SuccessDialog(Context context, String gold, String plcId, int type, String unit, boolean isShow, String vd1, String gameId) {
        super(context, R.style.dialog_untran);
        this.gold = gold;
        this.plcId = plcId;
        this.type = type;
        this.unit = unit;
        this.isShow = isShow;
        this.vd1 = vd1;
        this.gameId = gameId;
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display size is read here so the dialog window can stretch to the full screen width.
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        this.getWindow().setAttributes(p); // 设置生效
    }

    private void setCustomDialog(final Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.adcdn_dialog_success, null);
        ll_dialog_share = mDialogView.findViewById(R.id.ll_dialog_share);
        tv_dialog_award = mDialogView.findViewById(R.id.tv_dialog_award);
        tv_time = mDialogView.findViewById(R.id.tv_time);
        ll_dialog_award = mDialogView.findViewById(R.id.ll_dialog_award);
        ll_adView = mDialogView.findViewById(R.id.ll_adView);
        spinKitView = mDialogView.findViewById(R.id.skView);
        tv_gold = mDialogView.findViewById(R.id.tv_gold);
        ll_top = mDialogView.findViewById(R.id.ll_top);
        iv_close = mDialogView.findViewById(R.id.iv_close);
        tv_times = mDialogView.findViewById(R.id.tv_times);
        tv_close = mDialogView.findViewById(R.id.tv_close);
        tv_gold.setText(gold + unit);
        setContentView(mDialogView);
        // The claim button stays disabled until `reData` runs, either straight away or after the
        // countdown.
        ll_dialog_award.setEnabled(false);
        // With cancelation off, the back key does nothing; the dialog closes only through the
        // claim button or the close icon.
        this.setCancelable(false);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Cancelling on dismiss stops `onTick` and `onFinish` from updating views of a
                // dialog that is no longer shown.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        // Type 1 shows the share panel and the remaining-views text; any other value shows the
        // claim panel directly.
        if (type == 1) {
            configVd();
            ll_dialog_share.setVisibility(View.VISIBLE);
            ll_dialog_award.setVisibility(View.GONE);
        } else {
            ll_dialog_share.setVisibility(View.GONE);
            ll_dialog_award.setVisibility(View.VISIBLE);
        }

        initExpressAd();
        ll_dialog_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws a NullPointerException unless `setAdcdnDialogInter` was called before the
                // user taps.
                adcdnDialogInter.startBtn1();
            }
        });
        ll_dialog_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adcdnDialogInter.startBtn2();
                // The dialog is dismissed before the ad view is destroyed, and the dismiss
                // listener cancels the timer.
                SuccessDialog.this.dismiss();
                if (adcdnNativeExpressView != null) {
                    adcdnNativeExpressView.destroy();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adcdnDialogInter.startBtn2();
                SuccessDialog.this.dismiss();
                if (adcdnNativeExpressView != null) {
                    adcdnNativeExpressView.destroy();
                }
            }
        });
    }


    AdcdnDialogInter adcdnDialogInter;

    public void setAdcdnDialogInter(AdcdnDialogInter adcdnDialogInter) {
        this.adcdnDialogInter = adcdnDialogInter;
    }

    private void initExpressAd() {
        // With no placement id, no ad is loaded, so the spinner is hidden, the top area is shown
        // and the claim is unlocked without a countdown.
        if (TextUtils.isEmpty(plcId)) {
            spinKitView.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            reData();
            return;
        }

        // When ads are turned off, the claim is unlocked at once, but the spinner and top area
        // keep their layout defaults.
        if (!isShow) {
            reData();
            return;
        }
        if (timer != null) {
            timer.start();
        }

        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws a ClassCastException here.
        adcdnNativeExpressView = new AdcdnNativeExpressView((Activity) context, plcId);
        // Requests one ad that is 305 wide, with its height left to wrap its content.
        adcdnNativeExpressView.setADSize(new MyADSize(305, ViewGroup.LayoutParams.WRAP_CONTENT));
        adcdnNativeExpressView.setAdCount(1);
        adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
            @Override
            public void onADLoaded(List<NativeExpressADDatas> adList) {
                // Clearing the container first keeps at most one ad view inside it; an empty list
                // leaves it empty and the spinner showing.
                ll_adView.removeAllViews();
                if (adList.size() > 0) {
                    ll_adView.addView(adList.get(0).getADView());
                    adList.get(0).render();
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                // The ad container and top area appear only after rendering succeeds, so the
                // spinner covers the time spent loading and rendering.
                ll_adView.setVisibility(View.VISIBLE);
                spinKitView.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClose(View view) {

            }

            @Override
            public void onExposured(View view) {

            }

            @Override
            public void onClicked(View view) {

            }

            @Override
            public void onADError(String error) {
                // On error the spinner is hidden and the top area shown, but the claim still waits
                // for the countdown.
                spinKitView.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Null checks guard most views, but `tv_close` and `iv_close` are used directly because they
     * are bound in `setCustomDialog` before any path reaches here.
     */
    private void reData() {
        if (ll_dialog_award != null) {
            ll_dialog_award.setEnabled(true);
            ll_dialog_award.setBackgroundResource(R.drawable.adcdn_shape_5dp_yellow);
        }

        if (tv_dialog_award != null) {
            tv_dialog_award.setTextColor(Color.parseColor("#B4370D"));
        }

        if (tv_time != null) {
            tv_time.setVisibility(View.GONE);
        }
        tv_close.setVisibility(View.GONE);
        iv_close.setVisibility(View.VISIBLE);

    }


    public void aniNumber(final String gold_lt) {

        ll_dialog_award.setVisibility(View.VISIBLE);
        ll_dialog_share.setVisibility(View.GONE);

        // Non-numeric input throws a NumberFormatException. Casting to int truncates, so "12.7"
        // animates from 12 to 25 (12.7 × 2 = 25.4) over one second.
        double goldCount = Double.valueOf(gold_lt);

        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) goldCount, (int) (goldCount * 2));
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (tv_gold != null) {
                    tv_gold.setText(animation.getAnimatedValue().toString() + unit);
                }
            }
        });
        valueAnimator.start();

        configVd();
    }

    private boolean configVd() {
        // Without a `vd1` setting, no remaining-views text is shown and the method reports that
        // views are still available.
        if (TextUtils.isEmpty(vd1)) {
            return true;
        }

        // The views used so far are read from stored preferences under a key made per `gameId`,
        // defaulting to 0.
        long videoShowCount = SPUtilsTJ.getLong(context, "ad_video_show_limit" + gameId, 0);
        String[] split = vd1.split("@");
        // The check matters because a value made only of "@" splits into an empty array.
        if (split.length > 0) {
            // The first "@"-separated field is the limit; once the used count reaches it, the text
            // shows zero remaining and the method returns false.
            if (videoShowCount >= Long.valueOf(split[0])) {
                tv_times.setVisibility(View.VISIBLE);
                tv_times.setText("每天凌晨0点整重置视频次数（剩余0次）");
                return false;
            } else {
                tv_times.setVisibility(View.VISIBLE);
                // The remaining count is the limit minus views used, so "5@x" with 3 views used
                // shows 2.
                tv_times.setText("每天凌晨0点整重置视频次数（剩余" + (Long.valueOf(split[0]) - videoShowCount) + "次）");
                return true;
            }
        }

        return true;
    }
}
