/*
 * Runs a game page in a WebView taken from the host view and links page JavaScript to native
 * dialogs, rewarded videos, express ads, login and sharing. loadWebView opens the page with user
 * and device parameters. Each finished page load calls the page's configInfo(), and the page
 * answers through the "adcdnGame" bridge with show limits that fill ep1, ep2, vd1 and vdInterval.
 * Later bridge calls open dialogs or ads, whose results go back to the page as javascript: calls
 * such as successReward(), failedReward(), successShare() and continueAward(). Show counters are
 * kept per game id in SPUtilsTJ and cleared when the stored date changes.
 */
package com.renlefen.adsdk.games;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.mine.utils.DensityUtils;
import com.renlefen.adsdk.mine.utils.DeviceUtils;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.change.AdcdnLogTool;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.AdGameSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.AdcdnDialogInter;
import com.renlefen.adsdk.tpadmobsdk.entity.MyADSize;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameWebView {
    /**
     * Must be an Activity, since it is cast to Activity for runOnUiThread, the ad views and screen
     * width.
     */
    private Context context;
    /**
     * Supplies the layout children, the test flag and the game listener that receives login and
     * share requests.
     */
    private AdcdnGameAdView adcdnGameAdView;
    /**
     * Set to null by destroy; only destroy, backWebview, logOut, reLoadWebView and the reload
     * button check for that.
     */
    private WebView mWebView;
    /**
     * Supplies app, game, user and ad slot ids; the game id is appended to every SPUtilsTJ counter
     * key.
     */
    private AdGameSlot adGameSlot;
    /**
     * A new one is created before each video request, and the video paths dismiss whichever
     * instance is current.
     */
    private LoadingDialog loadingDialog;

    /**
     * Shown in place of the web view when a main-frame load fails, and hidden again on reload.
     */
    private LinearLayout ll_no_net;
    private TextView tv_reload;
    /**
     * Kept so video close callbacks can animate the gold count or dismiss the dialog that started
     * the video.
     */
    private SuccessDialog successDialog;
    private FailedDialog failedDialog;

    /**
     * Holds the express ad; its visibility is switched by the page's startExpressAd and by the
     * delayed hide task.
     */
    private RelativeLayout ll_adView;

    //设置限制
    private String ep1, ep2,vd1,vdInterval;
    /**
     * Time of the last completed rewarded video, in milliseconds. It starts at 0, so the first
     * request always passes the interval check.
     */
    private long oldtimes;

    //控制信息流开关
    private int expressAdType = 0;

    /**
     * Only wires views and settings; loadWebView must be called afterwards to open the page.
     */
    public GameWebView(Context context, AdcdnGameAdView adcdnGameAdView, AdGameSlot adGameSlot) {
        this.context = context;
        this.adcdnGameAdView = adcdnGameAdView;
        this.adGameSlot = adGameSlot;
        initWebView();
    }


    /**
     * Blanks and stops the page, then detaches the WebView from its parent before destroying it.
     * Ad views are released and the pending hide task is cancelled, so no callback touches the
     * removed views afterwards.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        if(adcdnVideoView != null){
            adcdnVideoView.destroy();
        }
        if (adcdnNativeExpressView != null) {
            adcdnNativeExpressView.destroy();
        }
        laterHandler.removeCallbacks(laterRunnable);
    }

    /**
     * Returns true when a history step was taken, so the caller can skip its default back
     * handling.
     */
    public boolean backWebview() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Asks the page to log out by calling its loginOut() function.
     */
    public void logOut(){
        if (mWebView != null){
            mWebView.loadUrl("javascript:loginOut()");
        }
    }

    /**
     * Looks up the host layout's views, registers the bridge and applies WebView settings. It is
     * called once from the constructor.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // At construction mWebView is still null, so this branch only runs if the method is called
        // again.
        if (mWebView != null) {
            mWebView.destroy();
        }

        mWebView = adcdnGameAdView.findViewById(R.id.adcdn_webview);

        tv_reload = adcdnGameAdView.findViewById(R.id.tv_reload);
        ll_no_net = adcdnGameAdView.findViewById(R.id.ll_no_net);

        ll_adView = adcdnGameAdView.findViewById(R.id.ll_adView);

        // The page reaches the bridge object under the name adcdnGame.
        mWebView.addJavascriptInterface(new WebViewInJavaScriptLocalObj(), "adcdnGame");
        mWebView.setWebChromeClient(new AppWebViewChromeClient());
        mWebView.setWebViewClient(new AppWebViewClient());

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);



        WebSettings ws = mWebView.getSettings();
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持javascript
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(true);
        //HTML5的地理位置服务,设置为true,启用地理定位
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置插件
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows http resources inside an https page, because the page host is chosen by the
            // test flag.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ws.setDatabaseEnabled(true);
        //设置定位的数据库路径
        String cacheDirPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        ws.setGeolocationDatabasePath(cacheDirPath);

        // Reloads the page and swaps the error layout back for the web view.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.reload();
                    mWebView.setVisibility(View.VISIBLE);
                    ll_no_net.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Same effect as the reload button, for callers outside this class.
     */
    public void reLoadWebView() {
        if (mWebView != null) {
            mWebView.reload();
            mWebView.setVisibility(View.VISIBLE);
            ll_no_net.setVisibility(View.GONE);
        }
    }

    private class AppWebViewChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {}
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileChooserParams.createIntent().getType();
            return true;
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, false, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Blocks some navigations, stops on SSL errors, shows the error layout and requests config
     * after each page load.
     */
    private class AppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the view reports no hit-test result for a non-empty URL, returning true cancels
            // the navigation; otherwise WebView loads it as usual.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view != null) {
                view.getTitle();
                mWebView.loadUrl("javascript:configInfo()");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes WebView stop loading the resource that had the certificate error.
            handler.cancel();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            } else {
                mWebView.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only main-frame failures swap in the error layout; failed images or scripts
                // leave the page visible.
                if (request.isForMainFrame()) {
                    mWebView.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Builds the page URL from the test flag and the slot fields. Empty nickname, avatar or user
     * id are sent as the literal text "null". Only nickname and avatar are URL-encoded, so a
     * nickname "A B" becomes "A%20B". The parameters follow "#/", so they sit in the URL fragment,
     * where the page script reads them.
     */
    public void loadWebView() {
        String mWebPageUrl = "";
        if(adcdnGameAdView.isTest()) {
             mWebPageUrl = "http://games.test.example/scratch/#/";
        }else{
            mWebPageUrl = "https://games.example/scratch/#/";
        }

        String nickname = TextUtils.isEmpty(adGameSlot.getNickname()) ? "null" : adGameSlot.getNickname();
        String avatarUrl = TextUtils.isEmpty(adGameSlot.getAvatarUrl()) ? "null" : adGameSlot.getAvatarUrl();
        String userId = TextUtils.isEmpty(adGameSlot.getUserId()) ? "null" : adGameSlot.getUserId();

        mWebPageUrl = mWebPageUrl + "?appId=" + adGameSlot.getAppId() + "&gameId=" + adGameSlot.getGameId()
                + "&imeiId=" + DeviceUtils.getUUID() + "&uuid=" + userId + "&nickname=" + Uri.encode(nickname) + "&avatarUrl=" + Uri.encode(avatarUrl);


        mWebView.loadUrl(mWebPageUrl);
    }


    //type：1来自成功弹窗，2来自网页调用，3来自失败弹窗

    private void initVideoAd(int type,String gold) {

        // Three gates run in order: missing video ad id, daily video limit, then the wait since
        // the last completed video. Each gate that stops the request dismisses the loading dialog,
        // but only the first one reports failedReward() to the page.
        if (TextUtils.isEmpty(adGameSlot.getVideoAdId())) {
            mWebView.loadUrl("javascript:failedReward()");
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            return;
        }

        // configVd only reads the counter; it is increased in onAdShow, so a failed load does not
        // use up the quota.
        if (!configVd()) {
            Toast.makeText(context.getApplicationContext(), "今日看广告次数已用完", Toast.LENGTH_LONG).show();
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            return;
        }

        if(!TextUtils.isEmpty(vdInterval)) {
            // Example: with vdInterval "30" and a video completed 20 s ago, 20000 <= 30000, so the
            // request is refused with a 30-second toast. A non-numeric value makes Long.valueOf
            // throw.
            if (System.currentTimeMillis() - oldtimes <= Long.valueOf(vdInterval) * 1000) {
                Toast.makeText(context.getApplicationContext(), vdInterval + "秒后可继续观看", Toast.LENGTH_LONG).show();
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                return;
            }
        }


        AdVideoSlot adVideoSlot = new AdVideoSlot.Builder()
                .setCodeId(adGameSlot.getVideoAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("")
                .setMediaExtra("media_extra")
                .setOrientation(AdcdnVideoView.VERTICAL)
                .build();
        // 实例化
        if (adcdnVideoView != null) {
            adcdnVideoView.destroy();
        }
        // Any earlier video view is destroyed first, so only one is live at a time. The view and
        // its listener see type and gold from this call.
        adcdnVideoView = new AdcdnVideoView((Activity) context, adVideoSlot);
        adcdnVideoView.setListener(new AdcdnVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                // The loading dialog closes before the ad opens. Requests from the page (type 2)
                // also get a toast placed 20dp below the top.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                if(type == 2){
                    Toast toast = Toast.makeText(context.getApplicationContext(), "看完广告，中奖概率翻倍！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, DensityUtils.dp2px(context,20f));
                    toast.show();
                }

                adcdnVideoView.showAd();


            }

            @Override
            public void onVideoDownloadFailed() {
                // Tells the page the reward failed, so it can settle the pending draw.
                AdcdnLogTool.show("广告下载失败,请检查网络");
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                //播放失败奖励
                mWebView.loadUrl("javascript:failedReward()");
            }

            @Override
            public void playCompletion() {
                // Only a completed video grants the reward and starts the interval timer.
                AdcdnLogTool.show("广告播放完成");
                //奖励中奖
                mWebView.loadUrl("javascript:successReward()");
                oldtimes = System.currentTimeMillis();
            }

            @Override
            public void onAdShow() {
                AdcdnLogTool.show("广告展示");
                // The counter grows only while a video limit is configured. Example: limit "3"
                // with 3 shows already counted makes configVd return false until the next day's
                // reset.
                if (!TextUtils.isEmpty(vd1)) {
                    SPUtilsTJ.put(context, "ad_video_show_limit"+adGameSlot.getGameId(), SPUtilsTJ.getLong(context, "ad_video_show_limit"+adGameSlot.getGameId(), 0) + 1);
                }
            }

            @Override
            public void onAdClick() {
                AdcdnLogTool.show("广告点击");
            }

            @Override
            public void onAdClose() {
                // Type 1 animates the gold in the success dialog. Type 3 closes the failure dialog
                // and tells the page the share reward was earned. Type 2 needs no action on close.
                if(type == 1){
                    if(!TextUtils.isEmpty(gold)){
                        if(successDialog != null){
                            successDialog.aniNumber(gold);
                        }
                    }
                }else if(type == 3){
                    if(failedDialog != null){
                        failedDialog.dismiss();
                    }
                    mWebView.loadUrl("javascript:successShare()");

                }

            }



            @Override
            public void onRewardVerify(boolean rewardVerify, AdVideoSlot adVideoSlot) {
            }

            @Override
            public void onAdFailed(String errorMsg) {
                AdcdnLogTool.show(errorMsg);
                loadingDialog.dismiss();
                //播放失败奖励
                mWebView.loadUrl("javascript:failedReward()");
            }
        });
        // Loading is asynchronous; the listener above drives the rest of the flow.
        adcdnVideoView.loadAd();

    }

    /**
     * Depends on expressAdType, last set by the page: 1 loads the ad, any other value hides the
     * container.
     */
    public void showExpressAd(){
        if (expressAdType == 1) {
            initExpressAd();
        } else {
            ll_adView.setVisibility(View.GONE);
        }
    }

    /**
     * Methods called by page JavaScript with JSON string arguments. Bridge calls arrive off the UI
     * thread, so all but startConfigInfo post their work with runOnUiThread.
     */
    private class WebViewInJavaScriptLocalObj {
        @JavascriptInterface
        public void startAppLogin(final String sJson) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Login is handed to the host listener; nothing is sent back to the page here.
                    if (adcdnGameAdView.getGameListener() != null) {
                        adcdnGameAdView.getGameListener().startLogin();
                    }

                }
            });
        }

        @JavascriptInterface
        public void startSuccessDialog(final String sJson) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Asks the page for fresh limits. The reply is asynchronous, so it affects
                        // later checks, not the dialog built below.
                        mWebView.loadUrl("javascript:configInfo()");
                        JSONObject jsonObject = new JSONObject(sJson);
                        // The JSON needs "gold", "type" and "unit"; if any is missing or
                        // malformed, the empty catch skips the dialog.
                        final String gold = jsonObject.getString("gold");

                        // configEp2() is evaluated here and, when allowed, counts one show against
                        // the second express ad quota each time a dialog is created.
                        successDialog = new SuccessDialog(context, gold, adGameSlot.getExpressAdId2(), jsonObject.getInt("type"), jsonObject.getString("unit"), configEp2(), vd1,adGameSlot.getGameId());
                        successDialog.setCanceledOnTouchOutside(false);
                        successDialog.setAdcdnDialogInter(new AdcdnDialogInter() {
                            @Override
                            public void startBtn1() {
                                // Watching a video from the success dialog passes the gold on, so
                                // onAdClose can animate it.
                                loadingDialog = new LoadingDialog(context);
                                loadingDialog.show();
                                initVideoAd(1,gold);


                            }

                            @Override
                            public void startBtn2() {
                               // Tells the page to continue without the video.
                               mWebView.loadUrl("javascript:continueAward()");


                            }

                            @Override
                            public void startBtn3() {

                            }
                        });
                        successDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
        }


        @JavascriptInterface
        public void startFailedDialog(final String sJson) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The parsed object feeds the share data, and the raw string is also given
                        // to the dialog. Invalid JSON lands in the catch and shows nothing.
                        JSONObject jsonObject = new JSONObject(sJson);
                        failedDialog = new FailedDialog(context, adGameSlot.getExpressAdId2(), sJson, configEp2(), vd1,adGameSlot.getGameId());
                        failedDialog.setCanceledOnTouchOutside(false);
                        failedDialog.setAdcdnDialogInter(new AdcdnDialogInter() {
                            @Override
                            public void startBtn1() {

                                if (adcdnGameAdView.getGameListener() != null) {
                                    // Share fields are read on demand and come back as "" when a
                                    // key is missing. A completed share calls successShare() on
                                    // the page.
                                    adcdnGameAdView.getGameListener().startShare(new AdcdnShareDatas() {
                                        @Override
                                        public String getTitle() {
                                            String title = "";
                                            try {
                                                title = jsonObject.getString("title");
                                            } catch (JSONException e) {
                                            }
                                            return title;
                                        }

                                        @Override
                                        public String getUrl() {
                                            String url = "";
                                            try {
                                                url = jsonObject.getString("url");
                                            } catch (JSONException e) {
                                            }
                                            return url;
                                        }

                                        @Override
                                        public String getDesc() {
                                            String desc = "";
                                            try {
                                                desc = jsonObject.getString("desc");
                                            } catch (JSONException e) {
                                            }
                                            return desc;
                                        }

                                        @Override
                                        public void beanShare() {
                                            mWebView.loadUrl("javascript:successShare()");
                                        }
                                    });
                                }

                            }

                            @Override
                            public void startBtn2() {

                                mWebView.loadUrl("javascript:continueAward()");

                            }

                            @Override
                            public void startBtn3() {
                                // Type 3 makes onAdClose dismiss this dialog and report
                                // successShare() after the video.
                                loadingDialog = new LoadingDialog(context);
                                loadingDialog.show();
                                initVideoAd(3,"");

                            }
                        });
                        failedDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void startConfigInfo(String sJson) {
            // Runs directly on the bridge thread, so the counters and limit fields are written off
            // the UI thread.
            Log.e("xnn", sJson);

            try {
                // Daily reset: if a stored date exists and differs from today's, the date and the
                // three show counters are removed, and today's date is then stored. Example:
                // stored yesterday with 5 video shows counted, so the count restarts at 0.
                String old = SPUtilsTJ.getString(context, "game_today"+adGameSlot.getGameId(), "");
                if(!TextUtils.isEmpty(old) && !CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA).equals(old)){
                    SPUtilsTJ.remove(context, "game_today"+adGameSlot.getGameId() );
                    SPUtilsTJ.remove(context, "ad_information1_show_limit"+adGameSlot.getGameId());
                    SPUtilsTJ.remove(context, "ad_information2_show_limit"+adGameSlot.getGameId());
                    SPUtilsTJ.remove(context, "ad_video_show_limit"+adGameSlot.getGameId());
                }
                SPUtilsTJ.put(context, "game_today"+adGameSlot.getGameId(), CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA) );

                // Expects {"configInfo":[{"config_key":...,"config_value":...}]}. Unknown keys are
                // ignored, absent keys keep their earlier values, and a parse error stops the
                // loop, keeping the values read before it.
                JSONObject jsonObject = new JSONObject(sJson);
                JSONArray jsonArray = jsonObject.getJSONArray("configInfo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    String key = jsonObject1.getString("config_key");
                    String value = jsonObject1.getString("config_value");
                    if ("ad_information1_show_limit".equals(key)) {
                        ep1 = value;
                    }else if ("ad_information2_show_limit".equals(key)) {
                        ep2 = value;
                    }else if ("ad_video_show_limit".equals(key)) {
                        vd1 = value;
                    }else if ("ad_video_interval_second".equals(key)) {
                        vdInterval = value;
                    }
                }


            } catch (Exception e) {

            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });


        }


        @JavascriptInterface
        public void startVideoAd(final String sJson) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 2 marks a video started by the page itself, which adds the top toast on
                    // download.
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    initVideoAd(2,"");

                }
            });

        }


        @JavascriptInterface
        public void startExpressAd(final String sJson) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(sJson);
                        // Type 1 shows the express ad; any other value clears and destroys it. A
                        // missing "type" throws before the assignment, so the earlier value
                        // remains.
                        expressAdType = jsonObject.getInt("type");
                        if (expressAdType == 1) {
                            showExpressAd();
                        } else {
                            if(ll_adView != null){
                                ll_adView.removeAllViews();
                                ll_adView.setVisibility(View.GONE);
                            }
                            if (adcdnNativeExpressView != null) {
                                adcdnNativeExpressView.destroy();
                            }
                        }
                    } catch (JSONException e) {
                    }

                }
            });

        }

        @JavascriptInterface
        public void startShare(final String sJson) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing happens without a host listener; the JSON is parsed once and read by
                    // the share getters later.
                    if (adcdnGameAdView.getGameListener() != null) {
                        try {
                            final JSONObject jsonObject = new JSONObject(sJson);
                            adcdnGameAdView.getGameListener().startShare(new AdcdnShareDatas() {
                                @Override
                                public String getTitle() {
                                    String title = "";
                                    try {
                                        title = jsonObject.getString("title");
                                    } catch (JSONException e) {
                                    }
                                    return title;
                                }

                                @Override
                                public String getUrl() {
                                    String url = "";
                                    try {
                                        url = jsonObject.getString("url");
                                    } catch (JSONException e) {
                                    }
                                    return url;
                                }

                                @Override
                                public String getDesc() {
                                    String desc = "";
                                    try {
                                        desc = jsonObject.getString("desc");
                                    } catch (JSONException e) {
                                    }
                                    return desc;
                                }

                                @Override
                                public void beanShare() {
                                    mWebView.loadUrl("javascript:successShare()");
                                }
                            });


                        } catch (Exception e) {
                        }

                    }

                }
            });

        }
    }




    /**
     * Replaced on each video request; destroy() releases the current one.
     */
    private AdcdnVideoView adcdnVideoView;



    /**
     * Bound to the Looper of the thread that constructs this object.
     */
    Handler laterHandler = new Handler();
    /**
     * Posted 6 seconds after an express ad renders, so each ad is removed and destroyed once that
     * delay has passed.
     */
    Runnable laterRunnable = new Runnable(){
        public void run() {
            if(ll_adView != null) {
                ll_adView.removeAllViews();
                ll_adView.setVisibility(View.GONE);
            }
            if (adcdnNativeExpressView != null) {
                adcdnNativeExpressView.destroy();
            }

        }
    };

    private AdcdnNativeExpressView adcdnNativeExpressView;


    private void initExpressAd() {
        // A missing ad id or a used-up quota returns without showing the container. configEp1
        // counts this show when it allows it.
        if (TextUtils.isEmpty(adGameSlot.getExpressAdId())) {
            return;
        }
        if (!configEp1()) {
            return;
        }

        ll_adView.setVisibility(View.VISIBLE);
        // Ad width is the screen width minus 20dp per side. Example: 1080px at density 3 gives
        // 1080 - 60*2 = 960px, passed on as 320dp.
        int w = DensityUtils.getWidth((Activity) context) - DensityUtils.dp2px(context, 20.0f) * 2;

        // Places the container 20dp from each side and 135dp from the top.
        setMargins(ll_adView,DensityUtils.dp2px(context, 20.0f),DensityUtils.dp2px(context, 135.0f),DensityUtils.dp2px(context, 20.0f),0);

        if (adcdnNativeExpressView != null) {
            adcdnNativeExpressView.destroy();
        }
        adcdnNativeExpressView = new AdcdnNativeExpressView(((Activity) context), adGameSlot.getExpressAdId());
        // The width is converted back to dp for the ad size, and the height wraps the content.
        adcdnNativeExpressView.setADSize(new MyADSize((int) (DensityUtils.px2dp(context, w)), ViewGroup.LayoutParams.WRAP_CONTENT));
        adcdnNativeExpressView.setAdCount(1);
        adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
            @Override
            public void onADLoaded(List<NativeExpressADDatas> nativeExpressADDatas) {
                // Only the first returned ad is attached, and it is rendered after being added.
                ll_adView.removeAllViews();
                if (nativeExpressADDatas.size() > 0) {
                    ll_adView.addView(nativeExpressADDatas.get(0).getADView());
                    nativeExpressADDatas.get(0).render();
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                // Removing the pending task first means each render restarts the 6-second timer
                // instead of adding a second one.
                laterHandler.removeCallbacks(laterRunnable);
                laterHandler.postDelayed(laterRunnable, 6000);
            }

            @Override
            public void onADError(String msg) {
                // On a load error the container is emptied and hidden.
                ll_adView.removeAllViews();
                ll_adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose(View view) {

            }

            @Override
            public void onClicked(View view) {

            }

            @Override
            public void onExposured(View view) {

            }
        });


    }



    /**
     * Applies only when the view's layout params carry margins; otherwise nothing changes.
     */
    public void  setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * Checks and consumes the second express ad quota in one step. An empty limit means unlimited
     * and nothing is counted. Only the part before the first "@" is the limit. Example: "2" with a
     * stored 1 gives 1 < 2, so 2 is stored and true is returned; the next call sees 2 >= 2 and
     * returns false. A limit made only of "@" splits to an empty array and allows the show.
     */
    private boolean configEp2(){
        if (TextUtils.isEmpty(ep2)) {
            return true;
        }
        long iep2 = SPUtilsTJ.getLong(context, "ad_information2_show_limit"+adGameSlot.getGameId(), 0);
        String[] ss = ep2.split("@");
        if (ss.length > 0) {
            if (iep2 >= Long.valueOf(ss[0])) {
                return false;
            } else {
                SPUtilsTJ.put(context, "ad_information2_show_limit"+adGameSlot.getGameId(), ++iep2);
                return true;
            }
        }
        return true;
    }

    /**
     * Same check-and-consume rule as configEp2, applied to the first express ad quota that
     * initExpressAd uses.
     */
    private boolean configEp1(){
        if (TextUtils.isEmpty(ep1)) {
            return true;
        }
        long iep1 = SPUtilsTJ.getLong(context, "ad_information1_show_limit"+adGameSlot.getGameId(), 0);
        String[] ss = ep1.split("@");
        if (ss.length > 0) {
            if (iep1 >= Long.valueOf(ss[0])) {
                return false;
            } else {
                SPUtilsTJ.put(context, "ad_information1_show_limit"+adGameSlot.getGameId(), ++iep1);
                return true;
            }
        }
        return true;
    }

    /**
     * Checks the video quota without counting; onAdShow does the counting. The same "@" rule
     * applies, and a non-numeric leading part makes Long.valueOf throw.
     */
    private boolean configVd(){
        if (TextUtils.isEmpty(vd1)) {
            return true;
        }
        long vps = SPUtilsTJ.getLong(context, "ad_video_show_limit"+adGameSlot.getGameId(), 0);
        String[] ss = vd1.split("@");
        if (ss.length > 0) {
            if (vps >= Long.valueOf(ss[0])) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
}
