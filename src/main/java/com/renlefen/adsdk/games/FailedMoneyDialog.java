/*
 * Shows a full-width, non-cancelable dialog with a gold amount, a native express ad and one award
 * button that stays disabled until a one-second timer finishes. The timer starts only once the ad
 * attempt settles: on render success, on ad error, or at once when there is no placement id. The
 * award button reports startBtn2 to the callback from setAdcdnDialogInter, which must be set
 * first, then dismisses the dialog and destroys the ad. Dismissing also cancels the timer.
 */
package com.renlefen.adsdk.games;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.mine.loading.SpinKitView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.entity.AdcdnDialogInter;
import com.renlefen.adsdk.tpadmobsdk.entity.MyADSize;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import java.util.List;

public class FailedMoneyDialog extends Dialog {
    private View mDialogView;
    private RelativeLayout ll_dialog_award;
    AdcdnDialogInter adcdnDialogInter;
    private TextView tv_dialog_award,tv_time,tv_gold;
    private Context context;
    private String plcId;
    private RelativeLayout ll_adView;
    private RelativeLayout ll_top;
    private SpinKitView spinKitView;
    private AdcdnNativeExpressView adcdnNativeExpressView;
    private ImageView iv_icon_head;
    private String gold;
    /**
     * Runs for one second with a single interval and does nothing per tick. onFinish enables the
     * award button, sets its background and text colour, and hides tv_time.
     */
    private CountDownTimer timer = new CountDownTimer(1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (ll_dialog_award != null){
                ll_dialog_award.setEnabled(true);
                ll_dialog_award.setBackgroundResource(R.drawable.adcdn_shape_5dp_s_yellow);
            }
            if (tv_dialog_award != null){
                tv_dialog_award.setTextColor(Color.parseColor("#FF9933"));
            }
            if (tv_time != null){
                tv_time.setVisibility(View.GONE);
            }
        }
    };

    /**
     * gold is shown exactly as given in tv_gold. All views are set up here, before show().
     */
    public FailedMoneyDialog(Context context, String plcId, String gold) {
        super(context, R.style.dialog_untran);
        this.plcId = plcId;
        this.gold = gold;
        setCustomDialog(context);
    }

    /**
     * Sets the window width to the display width once the dialog is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();// 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = d.getWidth(); //宽度设置为屏幕的
        getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.adcdn_dialog_money_failed, null);
        tv_dialog_award = mDialogView.findViewById(R.id.tv_dialog_award);
        tv_time = mDialogView.findViewById(R.id.tv_time);
        ll_dialog_award = mDialogView.findViewById(R.id.ll_dialog_award);
        tv_gold = mDialogView.findViewById(R.id.tv_gold);
        ll_adView = mDialogView.findViewById(R.id.ll_adView);
        ll_top = mDialogView.findViewById(R.id.ll_top);
        spinKitView = mDialogView.findViewById(R.id.skView);
        iv_icon_head = mDialogView.findViewById(R.id.iv_icon_head);
        setContentView(mDialogView);

        setCancelable(false);
        // The button is disabled here and enabled only by the timer's onFinish.
        ll_dialog_award.setEnabled(false);
        tv_gold.setText(gold);
        // The spinner shows while the ad loads, and every outcome in initExpressAd hides it.
        spinKitView.setVisibility(View.VISIBLE);
        initExpressAd();


        // Cancelling on dismiss keeps onFinish from running against a closed dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null){
                    timer.cancel();
                }
            }
        });

        // Requires adcdnDialogInter to be set. The ad view is destroyed after the dialog is
        // dismissed.
        ll_dialog_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adcdnDialogInter.startBtn2();
                dismiss();
                if (adcdnNativeExpressView != null){
                    adcdnNativeExpressView.destroy();
                }
            }
        });
    }

    public void setAdcdnDialogInter(AdcdnDialogInter adcdnDialogInter){
        this.adcdnDialogInter = adcdnDialogInter;
    }

    private void initExpressAd() {
        // With no placement id, the ad is skipped, the header and head icon appear, and the timer
        // starts at once, so the button unlocks after one second.
        if (TextUtils.isEmpty(plcId)){
            spinKitView.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            iv_icon_head.setVisibility(View.VISIBLE);
            timer.start();
            return;
        }
        // context must be an Activity for this cast. A single ad is requested, 305 wide with
        // wrap-content height.
        adcdnNativeExpressView = new AdcdnNativeExpressView((Activity) context,plcId);
        adcdnNativeExpressView.setADSize(new MyADSize(305,ViewGroup.LayoutParams.WRAP_CONTENT));
        adcdnNativeExpressView.setAdCount(1);
        adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
            @Override
            public void onADLoaded(List<NativeExpressADDatas> nativeExpressADDatasList) {
                // Only the first ad is rendered. The timer waits for onRenderSuccess or onADError,
                // not for this load callback.
                ll_adView.removeAllViews();
                if (nativeExpressADDatasList.size() > 0){
                    NativeExpressADDatas nativeExpressADDatas = nativeExpressADDatasList.get(0);
                    ll_adView.addView(nativeExpressADDatas.getADView());
                    nativeExpressADDatas.render();
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                ll_adView.setVisibility(View.VISIBLE);
                spinKitView.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);
                iv_icon_head.setVisibility(View.VISIBLE);
                timer.start();
            }

            @Override
            public void onADError(String errorMsg) {
                spinKitView.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);
                iv_icon_head.setVisibility(View.VISIBLE);
                timer.start();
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
        });
    }


}
