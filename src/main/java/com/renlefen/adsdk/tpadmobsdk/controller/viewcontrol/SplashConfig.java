/*
 * Runs a waterfall over a list of splash ad sources fetched for the view's ad id, trying one
 * source at a time until one delivers an ad. adLoad reads the list from SDKUtil and calls loadAd
 * at a stored start index; if the list is empty, a CheckThread later sends message 1 to mHandler,
 * which reloads. loadAd skips sources that are over their play or frequency caps (counters kept
 * through SPUtilsTJ). "API" sources go through two async HTTP calls and render the returned HTML
 * in a WebView with its own skip countdown. Other sources go through a controller picked by
 * markName, and every failure moves on to index + 1.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.viewcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.admobhttp.HttpCall;
import com.renlefen.adsdk.admobhttp.HttpRequest;
import com.renlefen.adsdk.apiconfig.SDKDoSecret;
import com.renlefen.adsdk.mine.http.Constant;
import com.renlefen.adsdk.mine.utils.AdUtils;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.mine.utils.DeviceUtils;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.change.ControllerImpTool;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.Config;
import com.renlefen.adsdk.tpadmobsdk.controller.imp.AdcdnSplashAdListenerImp;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.UpdataUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenConfiguration;
import com.renlefen.adsdk.tpadmobsdk.entity.IADMobGenSplashAdController;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseSplashView;
import com.renlefen.adsdk.tpadmobsdk.widget.CheckThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one splash waterfall run. Fields such as jsonObject, priority and controller
 * always describe the source currently being tried.
 */
public class SplashConfig extends Config<AdcdnSplashView> {
    private AdcdnSplashView splashView;
    private IADMobGenSplashAdController controller;
    private Handler handler = new Handler();
    private Map<String, IADMobGenSplashAdController> mobGenSplashAdControllerMap = new ConcurrentHashMap<>();
    private CheckThread checkThread;
    private JSONArray adList;
    /**
     * Set when the index runs past the end of the list, so the list is walked again from 0 once; a
     * second overrun reports failure. Reset on a successful SDK ad.
     */
    private boolean isCheckChanel = false;
    /**
     * Set false when an attempt starts, and true when an SDK ad is received or any API splash
     * response arrives.
     */
    private boolean hasAD = false;
    private int hasAdIndex = 0;
    private JSONObject jsonObject;
    /**
     * The 2000 default only lasts until loadAd reads "sourceTimeOut" from the current source.
     */
    private long sourceTimeOut = 2000;
    private BaseSplashView baseSplashView;
    /**
     * Priority of the current source; onADReceiv uses it to choose where the next load starts.
     */
    private int priority = 0;
    private int priorityNext = 0;
    private CountDownTimer timer;
    private TextView skipButton, adLogo;
    private ImageView imageView;
    private WebView webView;
    private Long currentTime;
    private ADIntent adIntent;
    /**
     * Suffix on every preference key used for the frequency counters, so splash counters for a
     * markName are kept apart from other keys.
     */
    private String sKey = "Splash";
    public SplashConfig(IADMobGenConfiguration configuration) {
        super(configuration);
    }

    @Override
    public void setView(AdcdnSplashView view) {
        splashView = view;
    }

    @Override
    public void adLoad() {
        try {

            if (splashView == null) return;
            if (splashView.isDestroy()) return;
            // Releases the previous controller, timer, WebView and check thread before a new run
            // starts.
            destroryAll();
            adList = SDKUtil.getInstance().getAdPlace(splashView.getAdId());
            if (adList != null && adList.length() > 0) {
                // Starts at the stored splash count rather than 0, so consecutive loads rotate
                // through the sources.
                loadAd(SDKUtil.getInstance().getSplashCount());
                SDKUtil.getInstance().refreshConfig(adList, SDKUtil.getInstance().getSplashCount());
            } else {
                // No configuration is cached yet; CheckThread reports back through mHandler with
                // what == 1, which re-reads the list and calls loadAd.
                checkThread = new CheckThread(mHandler, splashView.getActivity(), splashView.getAdId());
                checkThread.start();
            }
            SDKDoSecret.load(1, splashView.getActivity());
        } catch (Exception e) {
            // Any exception here only produces onADFailed; no source is attempted.
            if (splashView.getListener() != null) {
                splashView.getListener().onADFailed("get ad error：");
            }
        }
    }

    /**
     * Recursive waterfall step. Every skip or failure calls loadAd(index + 1). Example with 3
     * sources and start index 2: source 2 fails, loadAd(3) overruns, isCheckChanel becomes true
     * and loadAd(0) runs. If 0, 1 and 2 then fail, loadAd(3) overruns again and reports failure.
     */
    private void loadAd(final int index) {

        if (adList == null || adList.length() <= 0) {

            // When the list is empty, the stored config is refreshed and the list re-read before
            // giving up.
            SDKUtil.getInstance().setSpConfig();
            adList = SDKUtil.getInstance().getAdPlace(splashView.getAdId());
        }
        try {
            if (adList != null && adList.length() > 0) {
                // Clears the container left by the previous attempt before the next source uses
                // the view.
                if (splashView != null) splashView.removeAllViews();
                // index + 1 > length means the index is past the last source. This covers both the
                // normal end of the list and a stored count that no longer fits a shorter list.
                if (index + 1 > adList.length()) {
                    if (isCheckChanel) {
                        isCheckChanel = false;
                        if (splashView.getListener() != null) {
                            splashView.getListener().onADFailed("getALLConfiguration is empty");
                        }
                        ADIntent adIntent = new ADIntent();
                        adIntent.setControlId(splashView.getAdId());
                        // Reports that every source failed for this control id.
                        UpdataUtil.instance().httpRequestAllFailed(adIntent);
                    } else {
                        isCheckChanel = true;
                        loadAd(0);
                    }
                    return;
                }
                jsonObject = adList.getJSONObject(index);
                final String Type = jsonObject.getString("type");
                final String markName = jsonObject.getString("markName");
                final String adPlaceId = jsonObject.getString("adId");
                // Missing keys make getString/getLong/getInt throw a JSONException. That lands in
                // the catch at the bottom, which reports failure without trying later sources.
                sourceTimeOut = jsonObject.getLong("sourceTimeOut");
                priority = jsonObject.getInt("priority");
                long adplayMax = Long.valueOf(jsonObject.getString("playMax"));
                long adplayed = Long.valueOf(jsonObject.getString("playNow"));
                // A playMax of 0 means no play limit. For example, playMax 5 with playNow 5 skips
                // this source.
                if (adplayMax != 0 && adplayed >= adplayMax) {
                    loadAd(index + 1);
                    return;
                }
                String frequencyMax = jsonObject.getString("frequencyMax");
                String frequencyUnit = jsonObject.getString("frequencyUnit");

                // per-source display cap, counted per day or per hour
                if ("day".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                    String adsTime = SPUtilsTJ.getString(splashView.getActivity(), "adcdn_today" + markName + sKey, "");
                    if (!TextUtils.isEmpty(adsTime)) {
                        String nowDay = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                        if (!nowDay.equals(adsTime)) {
                            SPUtilsTJ.remove(splashView.getActivity(), "adcdn_today" + markName + sKey);
                            SPUtilsTJ.remove(splashView.getActivity(), markName + sKey);
                        }
                    }
                    SPUtilsTJ.put(splashView.getActivity(), "adcdn_today" + markName + sKey, CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
                    long adTimes = SPUtilsTJ.getLong(splashView.getActivity(), markName + sKey, 0);
                    // Long.valueOf throws on a non-numeric frequencyMax, which ends in the outer
                    // catch.
                    if (adTimes >= Long.valueOf(frequencyMax)) {
                        loadAd(index + 1);
                        return;
                    } else {
                        SPUtilsTJ.put(splashView.getActivity(), markName + sKey, adTimes + 1);
                    }
                } else if ("hour".equals(frequencyUnit) && !"0".equals(frequencyMax)) {
                    // Hourly cap. The stored value is the start time of the current window in
                    // milliseconds.
                    long adTime = SPUtilsTJ.getLong(splashView.getActivity(), "adcdn_hour" + markName + sKey, 0);
                    if (adTime != 0) {
                        long seconds = CalendarUtil.secondsBetween(System.currentTimeMillis(), adTime);
                        // When secondsBetween reports more than 3600 seconds, the window and its
                        // counter are cleared, so a new window begins below.
                        if (seconds > 3600) {
                            SPUtilsTJ.remove(splashView.getActivity(), "adcdn_hour" + markName + sKey);
                            SPUtilsTJ.remove(splashView.getActivity(), markName + sKey);
                        }
                    }
                    if (SPUtilsTJ.getLong(splashView.getActivity(), "adcdn_hour" + markName + sKey, 0) == 0)//一小时从窗口内第一次加载算起
                        SPUtilsTJ.put(splashView.getActivity(), "adcdn_hour" + markName + sKey, System.currentTimeMillis());
                    long adTimes = SPUtilsTJ.getLong(splashView.getActivity(), markName + sKey, 0);
                    // Same check-then-increment rule as the daily cap, but the count only covers
                    // the current one-hour window.
                    if (adTimes >= Long.valueOf(frequencyMax)) {
                        loadAd(index + 1);
                        return;
                    } else {
                        SPUtilsTJ.put(splashView.getActivity(), markName + sKey, adTimes + 1);
                    }
                }
                // An API source needs a non-empty ad id; otherwise the entry falls through to the
                // SDK branch.
                if ("API".equals(Type) && !TextUtils.isEmpty(adPlaceId)) {
                    // The next start index is stored before the request, so the next adLoad begins
                    // at the following source whatever this request returns. The last source wraps
                    // to 0.
                    if (index == adList.length() - 1) {
                        SDKUtil.getInstance().setSplashCount(0);
                    } else {
                        SDKUtil.getInstance().setSplashCount(index + 1);
                    }
                    ADIntent adIntent = new ADIntent();
                    adIntent.setAdPlaceId(jsonObject.getString("adId"));
                    adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                    adIntent.setSource_id(jsonObject.getString("source_id"));
                    adIntent.setControlId(splashView.getAdId());
                    adIntent.setSdkName(markName);
                    // Asynchronous; success and failure are handled in the HTTP callbacks, and
                    // failure continues through onfaild.
                    httpRequestIP(adPlaceId, index, adIntent);
                    hasAD = false;
                    hasAdIndex = index;
                } else {
                    adIntent = new ADIntent();
                    adIntent.setAppId(jsonObject.getString("appId"));
                    adIntent.setSdkName(jsonObject.getString("markName"));
                    if (adIntent == null) {
                        loadAd(index + 1);
                    } else {
                        adIntent.setAdPlaceId(jsonObject.getString("adId"));
                        adIntent.setAdapter_id(jsonObject.getString("adapter_id"));
                        adIntent.setSource_id(jsonObject.getString("source_id"));
                        adIntent.setOpenadLive(jsonObject.getString("openadLive"));
                        adIntent.setControlId(splashView.getAdId());
                        // ControllerImpTool maps markName to an implementation and instantiates
                        // it. A null result means this source cannot be served, so the next one is
                        // tried.
                        controller = (IADMobGenSplashAdController) ControllerImpTool.getClassInstance(ControllerImpTool.getSplashAdControllerImp(markName));
                        if (controller == null) {
                            loadAd(index + 1);
                        } else {
                            // The controller supplies its own container; without one the source is
                            // skipped.
                            final RelativeLayout relativeLayout = controller.createSplashContainer(splashView, true);
                            if (relativeLayout == null) {
                                loadAd(index + 1);
                            } else {
                                splashView.addView(relativeLayout);
                                hasAD = false;
                                hasAdIndex = index;
                                // The load is posted so it runs on a later pass of the container's
                                // message queue, after the container has been added to splashView.
                                relativeLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (handler != null) {
                                            // Drops anything still pending on the handler field
                                            // before the new source starts loading.
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                        // A false return means the controller declined right away,
                                        // so the waterfall continues without waiting for a
                                        // callback.
                                        boolean isAdReturn = controller.loadAd(splashView, relativeLayout, adIntent, new AdcdnSplashAdListenerImp(splashView, adIntent, false) {
                                            @Override
                                            public void onADReceiv() {
                                                super.onADReceiv();
                                                hasAD = true;
                                                isCheckChanel = false;
                                                // Chooses the start index for the next adLoad. The
                                                // last source wraps to 0. A priority-1 source
                                                // advances only when the next source is also
                                                // priority 1, otherwise it restarts at 0. Any other
                                                // priority advances to index + 1. With priorities
                                                // [1,1,0], success at 0 stores 1 and success at 1
                                                // stores 0.
                                                if (index == adList.length() - 1) {
                                                    SDKUtil.getInstance().setSplashCount(0);
                                                } else {
                                                    if (priority == 1) {
                                                        try {
                                                            JSONObject obj = adList.getJSONObject(index + 1);
                                                            priorityNext = obj.getInt("priority");
                                                            if (priorityNext == 1) {
                                                                SDKUtil.getInstance().setSplashCount(index + 1);
                                                            } else {
                                                                SDKUtil.getInstance().setSplashCount(0);
                                                            }
                                                        } catch (JSONException e) {

                                                        }
                                                    } else {
                                                        SDKUtil.getInstance().setSplashCount(index + 1);
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onADFailed(String s) {
                                                AdcdnLogTool.show(sdkName + "'startup filed :" + s);
                                                UpdataUtil.instance().httpRequestCounts(adIntent);
                                                if (splashView != null) splashView.removeAllViews();
                                                if (controller != null) {
                                                    controller.destroyAd();
                                                }
                                                loadAd(index + 1);
                                            }
                                        });
                                        if (!isAdReturn) {
                                            loadAd(index + 1);
                                        }
                                    }

                                });
                            }
                        }
                    }
                }
            } else {
                // Reached only when the list is still empty after the config refresh; the SDK is
                // then re-initialised.
                if (splashView.getListener() != null) {
                    splashView.getListener().onADFailed("adPlace is empty");
                }
                AdcdnMobSDK.instance().reInitSdk();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Sends the stack trace text for reporting; onADFailed follows, but no further source
            // is tried.
            UpdataUtil.instance().httpRequestException(UpdataUtil.getStackTraceInfo(e));
            if (splashView.getListener() != null) {
                splashView.getListener().onADFailed("get ad error：");
            }
        }
    }

    @Override
    protected void destroy() {
        destroryAll();
    }

    private void destroryAll() {
        destroryView();
    }

    /**
     * Exceptions during teardown are swallowed so destroy never throws. The timer is cancelled but
     * the field keeps its reference.
     */
    private void destroryView() {
        try {
            if (controller != null) {
                controller.destroyAd();
                controller = null;
            }
            if (timer != null) {
                timer.cancel();
            }
            if (webView != null) {
                // Switches the WebView off the hardware layer set in initWebView before destroying
                // it.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.destroy();
                webView = null;
            }
            if (checkThread != null) {
                // Stops a CheckThread that may still be waiting to report the config.
                checkThread.stopRead();
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adList = SDKUtil.getInstance().getAdPlace(splashView.getAdId());
                    loadAd(SDKUtil.getInstance().getSplashCount());
                    break;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    public void httpRequestIP(final String adid, final int index, final ADIntent adIntent) {
        HttpCall call = new HttpCall();
        call.setMethodtype(2);
        call.setUrl("http://ip.splash-host.example:8002/");
        new HttpRequest() {
            @Override
            public void onResponse(String jsonResult) {
                super.onResponse(jsonResult);
                Log.e("xnn", jsonResult);
                if (jsonResult != null && jsonResult.length() > 1) {
                    httpRequestSplash(splashView.getActivity(), adid, index, adIntent, jsonResult);
                } else {
                    httpRequestSplash(splashView.getActivity(), adid, index, adIntent, "");
                }

            }
        }.execute(call);
    }

    @SuppressLint("StaticFieldLeak")
    public void httpRequestSplash(Context context, final String adid, final int index, final ADIntent adIntent, String ip) {
        HashMap<String, String> params = AdUtils.getDeviceInfoJG(context);
        params.put("width", "640");
        params.put("height", "960");
        params.put("adid", adid);
        params.put("adtype", "2");
        params.put("ip", ip);
        params.put("ua", DeviceUtils.getUserAgent(context));
        HttpCall call = new HttpCall();
        call.setMethodtype(1);
        call.setUrl(Constant.ADINAllURL);
        call.setParams(params);


        new HttpRequest() {
            @Override
            public void onResponse(String jsonResult) {
                super.onResponse(jsonResult);
                // Set on any response, before the body is parsed.
                hasAD = true;
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // Only returncode 200 with at least one entry in "ads" renders an ad. The
                    // first entry's "adm" markup is used and an exposure is reported. Everything
                    // else, including unparsable JSON, goes to onfaild.
                    if (jsonObject.optInt("returncode") == 200) {
                        JSONArray ads = jsonObject.getJSONArray("ads");
                        if (ads.length() > 0) {
                            JSONObject jsonObject1 = (JSONObject) ads.get(0);
                            String adm = jsonObject1.optString("adm");
                            initSplashView(adm, splashView.getActivity(), adIntent);
                            UpdataUtil.instance().httpRequestExposure(adIntent);
                        } else {
                            onfaild(index, adIntent);
                        }
                    } else {
                        onfaild(index, adIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onfaild(index, adIntent);
                }
            }

        }.execute(call);
    }

    private void

    onfaild(int index, ADIntent adIntent) {
        UpdataUtil.instance().httpRequestCounts(adIntent);
        if (splashView != null) splashView.removeAllViews();
        if (controller != null) {
            controller.destroyAd();
        }
        loadAd(index + 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSplashView(String adm, final Context context, final ADIntent adIntent) {
        skipButton = new TextView(context);
        skipButton.setText("");
        android.graphics.drawable.Drawable background = context.getResources().getDrawable(R.drawable.hm_shape_skip_bg);
        skipButton.setBackgroundDrawable(background);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 56),
                DensityUtils.dp2px(context, 25));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Top margin 24dp and right margin 18dp keep the skip button clear of the screen corner.
        layoutParams.setMargins(0, DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 18), 0);
        skipButton.setTextColor(0xEEF8F8F8);
        skipButton.setTextSize(15.0f);
        skipButton.setLayoutParams(layoutParams);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping cancels the countdown so onFinish cannot report a second close.
                timer.cancel();
                splashView.getListener().onAdClose();
            }
        });
        adLogo = new TextView(context);
        adLogo.setText("广告");
        android.graphics.drawable.Drawable backlogo = context.getResources().getDrawable(R.drawable.hm_shape_adt_bg);
        adLogo.setBackgroundDrawable(backlogo);
        RelativeLayout.LayoutParams layoutParamslogo = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 30),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamslogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParamslogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        adLogo.setTextColor(0xCCF8F8F8);
        adLogo.setTextSize(12f);
        adLogo.setLayoutParams(layoutParamslogo);
        adLogo.setGravity(Gravity.CENTER);


        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        webView.setLayoutParams(layoutParams1);
        initWebView(adm, context, adIntent);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        if (webView != null) {
            relativeLayout.addView(webView);
            relativeLayout.addView(skipButton);
            relativeLayout.addView(adLogo);
        }
        splashView.addView(relativeLayout);
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashView.getListener().onADClick();
                UpdataUtil.instance().httpRequestClick(adIntent);
            }
        });

        // Ticks once per second for 6000 ms. The label shows the whole seconds left by integer
        // division; for example, 4500 ms remaining shows 4.
        timer = new CountDownTimer(6 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText(millisUntilFinished / 1000 + "s跳过");
            }

            @Override
            public void onFinish() {
                // Closing when time runs out uses the same listener call as the skip button.
                splashView.getListener().onAdClose();
            }
        };
        timer.start();
    }

    /**
     * Configures the WebView for inline creative HTML. JavaScript and DOM storage are enabled,
     * caching is off, zoom and scrollbars are hidden, and mixed content is allowed on API 21 and
     * above.
     */
    private void initWebView(String adm, final Context context, final ADIntent adIntent) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //水平不显示滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //垂直不显示滚动条
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A hardware layer while shown; destroryView switches to software before destroy.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A null base URL loads the markup as inline HTML rather than fetching a page.
        webView.loadDataWithBaseURL(null, adm, "text/html", "utf-8", null);
        // onADReceiv is reported as soon as loading starts, not when the page has finished
        // rendering.
        splashView.getListener().onADReceiv();
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashView.getListener().onADClick();
                UpdataUtil.instance().httpRequestClick(adIntent);
            }
        });
    }
}
