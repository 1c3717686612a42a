/*
 * Robolectric tests that drive each ad kind the way an app would, from its public view class
 * inside a real activity. Each test checks the order of callbacks seen by a recording listener
 * built by rec, and the exposure, click, count and exception reports counted by the server from
 * TestServers.adcdn. setUp writes one configuration of placements for the app id, initializes the
 * SDK against it and waits until it has arrived. waitFor polls and idles the main looper, so
 * callbacks posted from other threads run inside the test. The cap tests use load to get ok or
 * fail, and move stored times back instead of waiting.
 */
package com.renlefen.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlefen.adsdk.tpadmobsdk.ad.banner.AdcdnBannerView;
import com.renlefen.adsdk.tpadmobsdk.ad.information.AdcdnInformation;
import com.renlefen.adsdk.tpadmobsdk.ad.information.IADMobGenInformation;
import com.renlefen.adsdk.tpadmobsdk.ad.insert.AdcdnInsertView;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnBannerAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInformationAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnInsertitailAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeModelAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnSplashAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnVideoFullAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativead.AdcdnNativeView;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeModelView;
import com.renlefen.adsdk.tpadmobsdk.ad.splash.AdcdnSplashView;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnFullVideoView;
import com.renlefen.adsdk.tpadmobsdk.ad.video.AdcdnVideoView;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.ADIntent;
import com.renlefen.adsdk.tpadmobsdk.entity.AdVideoSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeADDatas;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeModelADDatas;
import com.renlefen.adsdk.tpadmobsdk.widget.BaseBannerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adcdnserver.AdcdnServer;
import pl.droidsonroids.gif.GifImageView;
import testsupport.ImageServer;
import testsupport.TestServers;

/**
 * Each ad kind, started from its public view class in an activity, reaches the app's listener through the
 * GDT and Toutiao stand-ins (sources from the Adcdn server stand-in; the listener is a recorder).
 */
@RunWith(RobolectricTestRunner.class)
public class AdKindsTest {

    /**
     * The markup served for API ad 3001; the first splash test checks that the WebView was given
     * exactly this.
     */
    private static final String ADM = "<html><body>p5 ad</body></html>";
    /** each ad kind with a source that has an ad: kind, markName, ad id */
    private static final String[][] KINDS = {{"splash", "gdt", "5011"}, {"banner", "gdt", "5020"},
            {"insert", "gdt", "5030"}, {"info", "gdt", "5040"}, {"native", "gdt", "5050"}, {"express", "gdt", "5060"},
            {"model", "gdt", "5070"}, {"video", "gdt", "5080"}, {"full", "toutiao", "9090"}};

    /**
     * Holds the page folder each splash test writes; it is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Method names the recorder saw, in call order; tests clear it before each new load.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * First argument of the latest call for each method name. A repeat overwrites it, and a call
     * without arguments stores null.
     */
    private final Map<String, Object> args = new HashMap<>();
    private Activity activity;
    private FrameLayout root;
    private AdcdnServer server;

    /**
     * Runs before each test: new activity and root, rotation counters reset, configuration served
     * and SDK initialized.
     */
    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // These counters set where each loader starts in its source list; BannerConfig reads the
        // banner one. They are set to 0 so an earlier test's success can't move the start.
        SDKUtil u = SDKUtil.getInstance();
        u.setSplashCount(0);
        u.setBannerCount(0);
        u.setInterstialCount(0);
        u.setInfoCount(0);
        u.setNativeExpress(0);
        u.setNativeModel(0);
        u.setVideoCount(0);
        u.setFullVideoCount(0);
        // Maps each placement id to its source list. The first source of p5-splash-fail asks for
        // API ad 3999, which has no entry under apiAds, so that splash must go on to its second
        // source.
        JSONObject places = new JSONObject()
                .put("p5-splash-api", list(src("api", "API", "3001", "sa1")))
                .put("p5-splash-fail", list(src("api", "API", "3999", "sf1"), src("gdt", "", "5011", "sf2")))
                .put("p5-banner", list(src("gdt", "", "5020", "b1")))
                .put("p5-insert", list(src("gdt", "", "5030", "i1")))
                .put("p5-info", list(src("gdt", "", "5040", "f1")));
        // One single-source placement per entry; p[0] is both the placement suffix and the
        // source_id that reports are counted under.
        for (String[] p : new String[][]{{"native-gdt", "gdt", "5050"}, {"native-tt", "toutiao", "9053"},
                {"express-gdt", "gdt", "5060"}, {"express-tt", "toutiao", "9060"}, {"model-gdt", "gdt", "5070"},
                {"model-tt", "toutiao", "9071"}, {"model-ttv", "toutiao", "9075"}, {"model-tts", "toutiao", "9072"},
                {"video-tt", "toutiao", "9080"}, {"video-gdt", "gdt", "5080"}, {"full", "toutiao", "9090"}}) {
            places.put("p5-" + p[0], list(src(p[1], "", p[2], p[0])));
        }
        for (String[] k : KINDS) { // a source without adapter, then one with ads; each may show once a day/hour
            for (String unit : new String[]{"day", "hour"}) {
                // With frequencyMax 1 on both sources, the first load counts both (as BannerConfig
                // does) and succeeds on the second; the next load finds both capped.
                places.put("p5-" + unit + "-" + k[0], list(src("baidu", "", "1", "x").put("frequencyMax", "1")
                        .put("frequencyUnit", unit), src(k[1], "", k[2], k[0]).put("frequencyMax", "1").put("frequencyUnit", unit)));
            }
        }
        // Single source used by the interstitial failure test.
        places.put("p5-insert-bqt", list(src("baiqingteng", "", "5031", "bq")));
        // The first source lacks playMax and the second is complete, for the test that expects the
        // load to reach the second.
        JSONObject broken = src("gdt", "", "5041", "f0");
        broken.remove("playMax");
        places.put("p5-info-broken", list(broken, src("gdt", "", "5040", "f1")));
        // The server's data: the app's placements under apps, and the ads of API sources, keyed by
        // ad id, under apiAds.
        server = TestServers.adcdn(new JSONObject()
                .put("apps", new JSONObject().put("p5-app", new JSONObject().put("places", places)))
                .put("apiAds", new JSONObject().put("3001", list(new JSONObject().put("adm", ADM)))).toString());
        AdcdnMobSDK.instance().init(activity, "p5-app");
        // init loads the configuration asynchronously; once p5-full is readable, the configuration
        // has arrived.
        waitFor(() -> SDKUtil.getInstance().getAdPlace("p5-full") != null);
    }

    @Test
    public void splashFromApiSourceShowsTheAdmWithMarkAndCountdownAndCloses() throws Exception {
        AdcdnSplashView splash = splash("p5-splash-api");
        waitFor(() -> server.count("exposure:p5-splash-api:sa1") > 0);
        // The ad view holds the WebView, the skip label and the ad mark as children 0, 1 and 2.
        ViewGroup ad = (ViewGroup) splash.getChildAt(0);
        assertEquals(ADM, shadowOf((WebView) ad.getChildAt(0)).getLastLoadDataWithBaseURL().data);
        TextView skip = (TextView) ad.getChildAt(1);
        assertEquals("6s跳过", skip.getText().toString());
        assertEquals("广告", ((TextView) ad.getChildAt(2)).getText().toString());
        ad.getChildAt(0).performClick();
        waitFor(() -> server.count("click:p5-splash-api:sa1") > 0);
        assertEquals(1, server.count("click:p5-splash-api:sa1"));
        // Three seconds later the label has counted down from 6s to 3s, and the click has not
        // closed the ad.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("3s跳过", skip.getText().toString());
        assertEquals(Arrays.asList("onADReceiv", "onADClick"), events);
        // After three more seconds and a skip click, the listener is expected to have seen
        // onAdClose twice.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        skip.performClick();
        assertEquals(Arrays.asList("onADReceiv", "onADClick", "onAdClose", "onAdClose"), events);
    }

    @Test
    public void skippingOrDestroyingAnApiSplashStopsItsCountdown() throws Exception {
        AdcdnSplashView splash = splash("p5-splash-api");
        // Destroying after 2 s must stop the countdown, so 7 more seconds bring no close.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        splash.destroy();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onADReceiv"), events);
        // Skipping a fresh splash closes it once, and the countdown adds no second close.
        events.clear();
        ((ViewGroup) splash("p5-splash-api").getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onADReceiv", "onAdClose"), events);
    }

    @Test
    public void aSplashForAPlacementTheConfigurationLacksFailsAfterWaiting() throws Exception {
        // p5-nowhere is not in the configuration, so the load fails with the empty-placement
        // message.
        AdcdnSplashView splash = new AdcdnSplashView(activity, "p5-nowhere", root);
        splash.setListener(rec(AdcdnSplashAdListener.class));
        splash.loadAd();
        waitFor(() -> events.contains("onADFailed"));
        assertEquals(Arrays.asList("onADFailed"), events);
        assertEquals("adPlace is empty", args.get("onADFailed"));
    }

    @Test
    public void splashApiSourceWithoutAdReportsAndPassesToGdtWhichPresentsTicksAndDismisses() throws Exception {
        AdcdnSplashView splash = splash("p5-splash-fail");
        // The API source sf1 fails and is reported once as a count; the next source, sf2, shows
        // and is exposed.
        waitFor(() -> server.count("exposure:p5-splash-fail:sf2") > 0 && server.count("counts:p5-splash-fail:sf1") > 0);
        assertEquals(1, server.count("counts:p5-splash-fail:sf1"));
        assertEquals(Arrays.asList("onADReceiv", "onADExposure"), events);
        ViewGroup ad = (ViewGroup) splash.getChildAt(0);
        assertEquals("ad 5011", ((TextView) ad.getChildAt(0)).getText().toString());
        // The skip text shows 5, and the ad is expected to close by itself after 5 seconds.
        assertEquals("点击跳过 5", ((TextView) ad.getChildAt(1)).getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onADReceiv", "onADExposure", "onAdClose"), events);
    }

    @Test
    public void bannerFromGdtIsShownInTheBannerViewAndCloses() throws Exception {
        AdcdnBannerView banner = new AdcdnBannerView(activity, "p5-banner");
        root.addView(banner);
        banner.setListener(rec(AdcdnBannerAdListener.class));
        banner.loadAd();
        waitFor(() -> server.count("exposure:p5-banner:b1") > 0);
        assertEquals(Arrays.asList("onADReceiv", "onADExposure"), events);
        assertEquals("ad 5020", text(banner));
        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its × text.
        banner.findViewsWithText(close, "×", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertEquals(Arrays.asList("onADReceiv", "onADExposure", "onAdClose"), events);
    }

    @Test
    public void interstitialFromGdtShowsOnReceiveAndCloses() throws Exception {
        AdcdnInsertView insert = new AdcdnInsertView(activity, "p5-insert");
        insert.setListener(rec(AdcdnInsertitailAdListener.class));
        insert.loadAd();
        waitFor(() -> server.count("exposure:p5-insert:i1") > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // A dialog's dismiss callback is posted to the main looper, so the looper is idled before
        // checking for onAdClose.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onADReceiv", "onADOpen", "onADExposure", "onAdClose"), events);
    }

    @Test
    public void informationFromGdtGivesAViewTheAppAddsThenIsExposed() throws Exception {
        AdcdnInformation information = new AdcdnInformation(activity, "p5-info", 1001);
        information.setListener(rec(AdcdnInformationAdListener.class));
        information.loadAd();
        waitFor(() -> events.contains("onADReceiv"));
        // One second later there is still only onADReceiv; exposure waits until the app attaches
        // the view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onADReceiv"), events);
        View view = ((IADMobGenInformation) args.get("onADReceiv")).getInformationAdView();
        root.addView(view);
        waitFor(() -> server.count("exposure:p5-info:f1") > 0);
        assertEquals(Arrays.asList("onADReceiv", "onADExposure"), events);
        assertEquals("ad 5040 #0", text((ViewGroup) view));
    }

    @Test
    public void nativeItemsFromGdtAndToutiaoGiveShowAndClick() throws Exception {
        // nativeAd loads, shows and clicks each item, and the fields are checked afterwards.
        NativeADDatas gdt = nativeAd("p5-native-gdt", "native-gdt");
        assertEquals("ad 5050 #0", gdt.getTitle());
        assertEquals("ad 5050 #0", gdt.getDesc());
        assertEquals(1, gdt.getAdPatternType());
        assertTrue(gdt.getIconUrl().endsWith("5050/icon.png"));
        assertEquals(Arrays.asList(gdt.getImgUrl()), gdt.getImgList());
        NativeADDatas tt = nativeAd("p5-native-tt", "native-tt");
        assertEquals("ad 9053 #0", tt.getTitle());
        assertEquals("description of ad 9053 #0", tt.getDesc());
        assertTrue(tt.getIconUrl().endsWith("9053/icon.png"));
        assertEquals(Arrays.asList(tt.getImgUrl()), tt.getImgList());
        assertEquals(1, tt.getAdPatternType());
    }

    @Test
    public void toutiaoNativeVideoWithoutImagesGivesAnEmptyImageUrl() throws Exception {
        ADIntent intent = new ADIntent();
        intent.setAppId("toutiao-p5");
        intent.setAdPlaceId("9005"); // the stand-in's video ad that has no image
        // The controller is called directly, outside the waterfall, with a hand-built ADIntent.
        new com.renlefen.adsdk.toutiao.nativead.ADMobNativeAdControllerImp().loadAd(
                new AdcdnNativeView(activity, "p5-native-tt"), intent, false, rec(AdcdnNativeAdListener.class));
        waitFor(() -> events.contains("onADLoaded"));
        NativeADDatas ad = ((List<NativeADDatas>) args.get("onADLoaded")).get(0);
        // A video ad has pattern type 2 and an empty string, not null, for its image.
        assertEquals(2, ad.getAdPatternType());
        assertEquals("", ad.getImgUrl());
    }

    @Test
    public void gdtNativeItemRegisteredTwiceBeforeItIsVisibleIsShownAndExposedOnce() throws Exception {
        String key = "exposure:p5-native-gdt:native-gdt";
        int before = server.count(key);
        new AdcdnNativeView(activity, "p5-native-gdt").loadAd(rec(AdcdnNativeAdListener.class));
        waitFor(() -> events.contains("onADLoaded"));
        NativeADDatas ad = ((List<NativeADDatas>) args.get("onADLoaded")).get(0);
        FrameLayout box = new FrameLayout(activity);
        NativeADDatas.AdInteractionListener listener = rec(NativeADDatas.AdInteractionListener.class);
        ad.registerViewForInteraction(box, listener);
        ad.registerViewForInteraction(box, listener); // a list rebind before the item is on screen
        root.addView(box);
        // After three seconds on screen there is one onAdShow and exactly one more exposure report
        // than before.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> server.count(key) > before);
        assertEquals(Arrays.asList("onADLoaded", "onAdShow"), events);
        assertEquals(before + 1, server.count(key));
    }

    @Test
    public void nativeExpressFromGdtAndToutiaoRendersAndIsExposed() throws Exception {
        for (String id : new String[]{"express-gdt", "express-tt"}) {
            // events is cleared so each source is judged on its own.
            events.clear();
            new AdcdnNativeExpressView(activity, "p5-" + id).loadAd(rec(AdcdnNativeExpressAdListener.class));
            waitFor(() -> events.contains("onADLoaded"));
            NativeExpressADDatas ad = ((List<NativeExpressADDatas>) args.get("onADLoaded")).get(0);
            // The view is attached before render, and onRenderSuccess must hand back that same
            // view.
            root.addView(ad.getADView());
            ad.render();
            waitFor(() -> server.count("exposure:p5-" + id + ":" + id) > 0 && events.contains("onRenderSuccess"));
            assertTrue(events.containsAll(Arrays.asList("onRenderSuccess", "onExposured")));
            assertEquals(ad.getADView(), args.get("onRenderSuccess"));
        }
    }

    @Test
    public void nativeModelFromGdtAndToutiaoImageOrVideoAndOtherModesFail() throws Exception {
        ImageServer images = new ImageServer(); // the ad's image URL ends up as the query of an 8x8 PNG
        System.setProperty("toutiao.image.base", images.url("/8x8.png?"));
        try {
            assertEquals("ad 5070 #0", text((ViewGroup) modelAd("model-gdt")));
            View large = modelAd("model-tt");
            GifImageView image = large.findViewById(com.renlefen.adsdk.toutiao.R.id.iv_listitem_image);
            // Large-image model: the image gets loaded and the video container stays hidden.
            waitFor(() -> image.getDrawable() != null);
            assertNotNull(image.getDrawable());
            assertEquals(View.GONE, large.findViewById(com.renlefen.adsdk.toutiao.R.id.iv_listitem_video).getVisibility());
            // Video model: the video container is shown and holds one child.
            ViewGroup video = modelAd("model-ttv").findViewById(com.renlefen.adsdk.toutiao.R.id.iv_listitem_video);
            assertEquals(View.VISIBLE, video.getVisibility());
            assertEquals(1, video.getChildCount());
        } finally {
            images.stop();
        }
        events.clear();
        // p5-model-tts is expected to end in onADError alone, with no receive.
        new AdcdnNativeModelView(activity, "p5-model-tts").loadAd(rec(AdcdnNativeModelAdListener.class));
        waitFor(() -> events.contains("onADError"));
        assertEquals(Arrays.asList("onADError"), events);
    }

    @Test
    public void rewardVideoFromToutiaoAndGdtPlaysThroughInOrder() throws Exception {
        for (String id : new String[]{"video-tt", "video-gdt"}) {
            events.clear();
            // Same flow for both sources; the id passed to assertEquals names the source that
            // failed.
            AdcdnVideoView video = new AdcdnVideoView(activity, new AdVideoSlot.Builder().setCodeId("p5-" + id)
                    .setRewardName("coin").setRewardAmount(5).setOrientation(AdcdnVideoView.VERTICAL).build());
            video.setListener(rec(AdcdnVideoAdListener.class));
            video.loadAd();
            waitFor(() -> events.contains("onVideoDownloadSuccess"));
            video.showAd();
            waitFor(() -> events.contains("onAdClose"));
            assertEquals(id, Arrays.asList("onVideoDownloadSuccess", "onAdShow", "playCompletion", "onRewardVerify",
                    "onAdClose"), events);
            // The first argument of onRewardVerify must be true.
            assertEquals(true, args.get("onRewardVerify"));
            waitFor(() -> server.count("exposure:p5-" + id + ":" + id) > 0);
            // Exactly one exposure report per play.
            assertEquals(1, server.count("exposure:p5-" + id + ":" + id));
        }
    }

    @Test
    public void fullScreenVideoFromToutiaoPlaysThroughInOrder() throws Exception {
        AdcdnFullVideoView video = new AdcdnFullVideoView(activity, "p5-full", AdcdnFullVideoView.VERTICAL);
        video.setListener(rec(AdcdnVideoFullAdListener.class));
        video.loadAd();
        waitFor(() -> events.contains("onFullScreenVideoCached"));
        video.showAd(activity);
        waitFor(() -> events.contains("onAdClose"));
        assertEquals(Arrays.asList("onFullScreenVideoCached", "onAdShow", "onVideoComplete", "onAdClose"), events);
    }

    @Test
    public void anInterstitialWhoseOnlySourceIsExcludedOnThisAndroidFails() {
        // Gives fail: within the wait there is only a failure callback and no success one.
        assertEquals("fail", load("insert", "p5-insert-bqt"));
    }

    @Test
    public void informationPassesOverASourceLackingAKeyToTheNext() {
        // The broken source is reported once as an exception, and the load still succeeds from the
        // next source.
        assertEquals("ok", load("info", "p5-info-broken"));
        waitFor(() -> server.count("exception") > 0);
        assertEquals(1, server.count("exception"));
    }

    @Test
    public void eachSourcesDailyCapStartsAfreshOnANewDay() {
        for (String[] k : KINDS) {
            String id = "p5-day-" + k[0];
            // With frequencyMax 1, the first load succeeds and the second finds both sources
            // capped.
            String first = load(k[0], id) + " " + load(k[0], id);
            // newDay makes every stored day differ from today, which resets the counts on the next
            // load.
            newDay();
            assertEquals(k[0], "ok fail ok", first + " " + load(k[0], id));
        }
    }

    @Test
    public void eachSourcesHourlyCapStartsAfreshAnHourAfterItsFirstShow() {
        for (String[] k : KINDS) {
            String id = "p5-hour-" + k[0];
            String first = load(k[0], id);
            // Fifty minutes later is still inside the hour window that began at the first load, so
            // the second load is capped.
            passMinutes(50);
            first += " " + load(k[0], id);
            // Seventy minutes in all passes BannerConfig's 60 * 60 s limit, so the window and
            // counts reset.
            passMinutes(20);
            assertEquals(k[0], "ok fail ok", first + " " + load(k[0], id));
        }
    }

    private AdcdnSplashView splash(String adId) throws Exception {
        File pages = tmp.newFolder(); // the API source's IP lookup
        new File(pages, "ip.splash-host.example").mkdir();
        Files.write(new File(pages, "ip.splash-host.example/index.html").toPath(), "127.0.0.1".getBytes());
        TestServers.site(pages);
        AdcdnSplashView splash = new AdcdnSplashView(activity, adId, root);
        root.addView(splash);
        splash.setListener(rec(AdcdnSplashAdListener.class));
        // Returns once onADReceiv arrives or waitFor times out; callers assert on the rest.
        splash.loadAd();
        waitFor(() -> events.contains("onADReceiv"));
        return splash;
    }

    /** loads the placement as the given kind of ad from a new view, as an app does: "ok" or "fail" */
    private String load(String kind, String adId) {
        events.clear();
        if (kind.equals("splash") || kind.equals("banner") || kind.equals("insert")) {
            // Splash, banner and interstitial views share BaseBannerView, so one path sets their
            // listener through AdcdnAdListener.
            BaseBannerView view = kind.equals("splash") ? new AdcdnSplashView(activity, adId, root)
                    : kind.equals("banner") ? new AdcdnBannerView(activity, adId) : new AdcdnInsertView(activity, adId);
            root.addView(view);
            Class<?> type = kind.equals("splash") ? AdcdnSplashAdListener.class
                    : kind.equals("banner") ? AdcdnBannerAdListener.class : AdcdnInsertitailAdListener.class;
            view.setListener((AdcdnAdListener) rec(type));
            view.loadAd();
        } else if (kind.equals("info")) {
            AdcdnInformation information = new AdcdnInformation(activity, adId, 1001);
            information.setListener(rec(AdcdnInformationAdListener.class));
            information.loadAd();
        } else if (kind.equals("native")) {
            new AdcdnNativeView(activity, adId).loadAd(rec(AdcdnNativeAdListener.class));
        } else if (kind.equals("express")) {
            new AdcdnNativeExpressView(activity, adId).loadAd(rec(AdcdnNativeExpressAdListener.class));
        } else if (kind.equals("model")) {
            new AdcdnNativeModelView(activity, adId).loadAd(rec(AdcdnNativeModelAdListener.class));
        } else if (kind.equals("video")) {
            AdcdnVideoView video = new AdcdnVideoView(activity, new AdVideoSlot.Builder().setCodeId(adId).build());
            video.setListener(rec(AdcdnVideoAdListener.class));
            video.loadAd();
        } else {
            AdcdnFullVideoView video = new AdcdnFullVideoView(activity, adId, AdcdnFullVideoView.VERTICAL);
            video.setListener(rec(AdcdnVideoFullAdListener.class));
            video.loadAd();
        }
        // Callback names that mean success or failure across the listeners of the different kinds.
        List<String> ok = Arrays.asList("onADReceiv", "onADLoaded", "onVideoDownloadSuccess", "onFullScreenVideoCached");
        List<String> fail = Arrays.asList("onADFailed", "onADError", "onAdFailed", "onError");
        waitFor(() -> !Collections.disjoint(events, ok) || !Collections.disjoint(events, fail));
        // ok wins when both kinds of event arrived; none means neither arrived within about 5 s.
        return !Collections.disjoint(events, ok) ? "ok" : !Collections.disjoint(events, fail) ? "fail" : "none";
    }

    /** as if the minutes had passed: each hour window that the SDK stored started that much earlier */
    private void passMinutes(long minutes) {
        // Mode 0 is MODE_PRIVATE; the file name must match the one where the SDK keeps its
        // counters.
        SharedPreferences sp = activity.getSharedPreferences("adcdn_sp", 0);
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            // Example for 50 minutes: a start stored at T becomes T - 3,000,000 ms.
            if (e.getKey().startsWith("adcdn_hour")) sp.edit().putLong(e.getKey(), (Long) e.getValue() - minutes * 60000).apply();
        }
    }

    /** as if a new day had begun: each day that the SDK stored is an earlier one */
    private void newDay() {
        SharedPreferences sp = activity.getSharedPreferences("adcdn_sp", 0);
        for (String key : sp.getAll().keySet()) {
            // Any stored day that differs from today counts as a new day.
            if (key.startsWith("adcdn_today")) sp.edit().putString(key, "2000-01-01").apply();
        }
    }

    /** loads one native item, registers an attached container, clicks it: show, click and both reports */
    private NativeADDatas nativeAd(String adId, String source) {
        events.clear();
        new AdcdnNativeView(activity, adId).loadAd(rec(AdcdnNativeAdListener.class));
        waitFor(() -> events.contains("onADLoaded"));
        NativeADDatas ad = ((List<NativeADDatas>) args.get("onADLoaded")).get(0);
        FrameLayout box = new FrameLayout(activity);
        root.addView(box);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ad.registerViewForInteraction(box, rec(NativeADDatas.AdInteractionListener.class));
        shadowOf(Looper.getMainLooper()).idle();
        box.performClick();
        // Reports are counted under type:placement:source_id.
        String key = adId + ":" + source;
        waitFor(() -> server.count("exposure:" + key) > 0 && server.count("click:" + key) > 0);
        assertEquals(Arrays.asList("onADLoaded", "onAdShow", "onAdClicked"), events);
        assertEquals(1, server.count("click:" + key));
        return ad;
    }

    /** loads a model ad, adds its view and exposes it */
    private View modelAd(String id) {
        events.clear();
        new AdcdnNativeModelView(activity, "p5-" + id).loadAd(rec(AdcdnNativeModelAdListener.class));
        waitFor(() -> events.contains("onADReceiv"));
        NativeModelADDatas ad = (NativeModelADDatas) args.get("onADReceiv");
        View view = ad.getADView();
        root.addView(view);
        // Exposure is triggered by hand, then the test waits for its report.
        ad.onExposured(view);
        waitFor(() -> server.count("exposure:p5-" + id + ":" + id) > 0);
        assertEquals(Arrays.asList("onADReceiv", "onExposured"), events);
        return view;
    }

    /**
     * Depth-first: returns the text of the first TextView found, or null when there is none.
     */
    private static String text(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            String t = child instanceof ViewGroup ? text((ViewGroup) child)
                    : child instanceof TextView ? ((TextView) child).getText().toString() : null;
            if (t != null) return t;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> type) {
        // A dynamic proxy that implements the listener. Every non-Object method is recorded and
        // returns null, so the recorder suits only interfaces whose methods return void or
        // objects; a primitive return would throw on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object methods are answered without recording: equals by identity, hashCode 0,
                // toString "rec".
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? 0 : "rec";
            }
            events.add(m.getName());
            args.put(m.getName(), a == null ? null : a[0]);
            return null;
        });
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 250 rounds of 20 ms, about 5 s. Each round idles the main looper so posted
        // callbacks run. waitFor never fails by itself; the asserts after it do.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JSONArray list(JSONObject... items) {
        return new JSONArray(Arrays.asList(items));
    }

    private static JSONObject src(String mark, String type, String adId, String sourceId) throws Exception {
        // Defaults: priority 2, so BannerConfig's priority-1 rotation doesn't apply; playMax and
        // frequencyMax "0", meaning no cap; appId is the markName plus -p5, and adapter_id is a-
        // plus the source id.
        return new JSONObject().put("markName", mark).put("type", type).put("priority", 2).put("appId", mark + "-p5")
                .put("adId", adId).put("source_id", sourceId).put("adapter_id", "a-" + sourceId).put("playMax", "0")
                .put("frequencyMax", "0").put("frequencyUnit", "day").put("sourceTimeOut", 3000).put("openadLive", "0");
    }
}
