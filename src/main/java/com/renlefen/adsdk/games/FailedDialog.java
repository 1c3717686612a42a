/*
 * Shows a full-width, non-cancelable result dialog: a JSON config decides its buttons, a native
 * express ad loads inside it, and the award and close controls stay locked until a countdown ends.
 * The constructor builds everything through setCustomDialog, so the callback from
 * setAdcdnDialogInter must be set before the user taps any button. initExpressAd either unlocks
 * the controls at once through reData or starts the three-second timer, whose finish calls reData,
 * while the ad loads in parallel. Dismissing the dialog cancels that timer.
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
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FailedDialog extends Dialog {
    private View mDialogView;
    private RelativeLayout ll_dialog_share, ll_dialog_award;
    AdcdnDialogInter adcdnDialogInter;
    private TextView tv_dialog_award,tv_time;
    private Context context;
    private String plcId, sJson;
    private boolean isShow;
    private String vd1;
    private RelativeLayout ll_adView,ll_dialog_again;
    private RelativeLayout ll_top;
    private SpinKitView spinKitView;
    private AdcdnNativeExpressView adcdnNativeExpressView;
    /**
     * Counts down three seconds in one-second ticks. Each tick shows the remaining whole seconds
     * rounded up, so 2999 ms gives 2999/1000+1 = 3 and 999 ms gives 1. The count appears both in
     * brackets in tv_time and as a bare number in tv_close.
     */
    private CountDownTimer timer = new CountDownTimer(3000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tv_time != null){
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText("("+((millisUntilFinished/1000)+1)+"s)");
                tv_close.setVisibility(View.VISIBLE);
                tv_close.setText(""+((millisUntilFinished/1000)+1));
            }
        }

        @Override
        public void onFinish() {
            reData();
        }
    };
    private String gameId;
    private TextView tv_close,tv_gold,tv_times;
    private ImageView iv_close;
    private LinearLayout ll_info;

    /**
     * isShow set to false skips both the ad and the countdown. vd1 and gameId only feed the daily
     * video-limit text in configVd. All views are built here, before show() and onCreate run.
     */
    public FailedDialog(Context context, String plcId, String sJson, boolean isShow, String vd1, String gameId) {
        super(context, R.style.dialog_untran);
        this.plcId = plcId;
        this.sJson = sJson;
        this.isShow = isShow;
        this.vd1 = vd1;
        this.gameId = gameId;
        setCustomDialog(context);
    }

    /**
     * Stretches the dialog window to the display width when the dialog is first created, after the
     * constructor has already set the content view.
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
        mDialogView = View.inflate(context, R.layout.adcdn_dialog_failed, null);
        ll_dialog_share = mDialogView.findViewById(R.id.ll_dialog_share);
        tv_dialog_award = mDialogView.findViewById(R.id.tv_dialog_award);
        tv_time = mDialogView.findViewById(R.id.tv_time);
        ll_dialog_award = mDialogView.findViewById(R.id.ll_dialog_award);
        ll_adView = mDialogView.findViewById(R.id.ll_adView);
        ll_top = mDialogView.findViewById(R.id.ll_top);
        spinKitView = mDialogView.findViewById(R.id.skView);
        ll_info = mDialogView.findViewById(R.id.ll_info);
        ll_dialog_again = mDialogView.findViewById(R.id.ll_dialog_again);
        tv_gold = mDialogView.findViewById(R.id.tv_gold);
        tv_times = mDialogView.findViewById(R.id.tv_times);
        iv_close = mDialogView.findViewById(R.id.iv_close);
        tv_close = mDialogView.findViewById(R.id.tv_close);
        setContentView(mDialogView);

        // If sJson is malformed or has no cardType key, cardType stays empty. That falls to the
        // final branch and dismisses the dialog.
        JSONObject jsonObject = null;
        String cardType;
        String adType;
        try {
            jsonObject = new JSONObject(sJson);
            cardType = jsonObject.getString("cardType");
        } catch (JSONException e) {
            cardType = "";
            jsonObject = null;
        }
        // adType is only read when cardType could be read
        if (jsonObject == null) {
            adType = "";
        } else {
            try {
                adType = jsonObject.getString("adType");
            } catch (JSONException e) {
                adType = "";
            }
        }
        // Card type 1 shows either the retry button (adType 3) or the share button, never both.
        if ("1".equals(cardType)){  //刮刮卡
            if ("3".equals(adType)){
                ll_dialog_again.setVisibility(View.VISIBLE);
            }else{
                ll_dialog_share.setVisibility(View.VISIBLE);
            }

        }else if ("2".equals(cardType)){ //金币
            // jsonObject is non-null here, because cardType can only equal "2" if parsing
            // succeeded. A missing gold key shows 0 coins.
            ll_info.setVisibility(View.VISIBLE);
            String gold;
            try {
                gold = jsonObject.getString("gold");
            } catch (JSONException e) {
                gold = "0";
            }
            tv_gold.setText(gold+"个幸运币");
            if ("3".equals(adType)){
                ll_dialog_again.setVisibility(View.VISIBLE);
                // configVd writes the remaining daily video count beneath the retry button.
                configVd();
            }else{
                ll_dialog_share.setVisibility(View.VISIBLE);
            }
        }else{
            // Any other card type closes the dialog, but the setup below still runs on the
            // dismissed views.
            dismiss();
        }
        setCancelable(false);
        // The award button stays disabled until reData runs, either at once or when the countdown
        // finishes.
        ll_dialog_award.setEnabled(false);
        initExpressAd();

        // Cancelling on dismiss stops onTick and reData from updating views of a closed dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null){
                    timer.cancel();
                }
            }
        });

        // Share reports startBtn1, then ends the dialog and releases the ad view.
        ll_dialog_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adcdnDialogInter.startBtn1();
                dismiss();
                if (adcdnNativeExpressView != null){
                    adcdnNativeExpressView.destroy();
                }
            }
        });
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
        // The close icon reports the same startBtn2 as the award button, and it also dismisses the
        // dialog and releases the ad.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adcdnDialogInter.startBtn2();
                dismiss();
                if (adcdnNativeExpressView != null){
                    adcdnNativeExpressView.destroy();
                }
            }
        });
        // Retry reports startBtn3 but leaves the dialog open and the ad in place.
        ll_dialog_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adcdnDialogInter.startBtn3();

            }
        });
    }

    public void setAdcdnDialogInter(AdcdnDialogInter adcdnDialogInter){
        this.adcdnDialogInter = adcdnDialogInter;
    }
    /**
     * With no placement id, the spinner is hidden and reData unlocks the controls at once. With
     * isShow false, reData runs but the spinner and header keep their layout visibility. Otherwise
     * the countdown starts before the ad request, so the unlock never waits on the network.
     */
    private void initExpressAd() {
        if (TextUtils.isEmpty(plcId)){
            spinKitView.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            reData();
            return;
        }
        if (!isShow){
            reData();
            return;
        }
        if (timer != null){
            timer.start();
        }
        // context must be an Activity for this cast. A single ad is requested, 305 wide with
        // wrap-content height.
        adcdnNativeExpressView = new AdcdnNativeExpressView((Activity) context,plcId);
        adcdnNativeExpressView.setADSize(new MyADSize(305,ViewGroup.LayoutParams.WRAP_CONTENT));
        adcdnNativeExpressView.setAdCount(1);
        adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
            @Override
            public void onADLoaded(List<NativeExpressADDatas> nativeExpressADDatasList) {
                // Only the first returned ad is shown. Clearing the container first keeps a
                // repeated callback from stacking ad views.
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
            }

            @Override
            public void onADError(String errorMsg) {
                // On failure the spinner gives way to the header alone, and the running countdown
                // still unlocks the controls.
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
        });
    }

    /**
     * Unlocks the award button with its yellow background and text colour, hides both countdown
     * labels and shows the close icon. It is called from the timer's finish, or directly when no
     * countdown runs.
     */
    private void reData(){
        if (ll_dialog_award != null){
            ll_dialog_award.setEnabled(true);
            ll_dialog_award.setBackgroundResource(R.drawable.adcdn_shape_5dp_yellow);

        }
        if (tv_dialog_award != null){
            tv_dialog_award.setTextColor(Color.parseColor("#B4370D"));
        }
        if (tv_time != null){
            tv_time.setVisibility(View.GONE);
        }
        tv_close.setVisibility(View.GONE);
        iv_close.setVisibility(View.VISIBLE);
    }

    /**
     * The first '@'-separated field of vd1 is the daily video limit, compared with the count
     * stored under a key suffixed with gameId (default 0). For example, limit 5 and count 2 shows
     * 3 remaining and returns true, while a count of 5 or more shows 0 and returns false. An empty
     * vd1 returns true with no text. A non-numeric first field makes Long.valueOf throw
     * NumberFormatException.
     */
    private boolean configVd(){
        if (TextUtils.isEmpty(vd1)){
            return true;
        }
        long videoShowCount = SPUtilsTJ.getLong(context, "ad_video_show_limit"+gameId, 0);
        String[] vd1Arra = vd1.split("@");
        // A vd1 made only of separators, such as "@", splits into no fields. That case skips the
        // text and returns true.
        if (vd1Arra.length > 0){
            if (videoShowCount >= Long.valueOf(vd1Arra[0])){
                tv_times.setVisibility(View.VISIBLE);
                tv_times.setText("每天凌晨0点整重置视频次数（剩余0次）");
                return false;
            }else{
                tv_times.setVisibility(View.VISIBLE);
                tv_times.setText("每天凌晨0点整重置视频次数（剩余"+(Long.valueOf(vd1Arra[0])-videoShowCount)+"次）");
                return true;
            }
        }
        return true;
    }


}
