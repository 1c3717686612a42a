/*
 * Drives the native express ad waterfall from end to end under Robolectric. Each test serves a
 * placement configuration through TestServers.adcdn and starts the SDK with start. It then loads
 * through AdcdnNativeExpressView with a Result listener, and checks which source served by the
 * ad's title text and what reports the server counted. load resets the SDK's native-express
 * position to 0 before calling next, while next continues from wherever the SDKUtil instance left
 * off, so the order of loads within a test matters. waitFor pumps the main looper while polling,
 * because callbacks and reports arrive asynchronously.
 */
package com.renlefen.adsdk.tpadmobsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.ad.listener.AdcdnNativeExpressAdListener;
import com.renlefen.adsdk.tpadmobsdk.ad.nativemodel.AdcdnNativeExpressView;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.NativeExpressADDatas;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import adcdnserver.AdcdnServer;
import testsupport.TestServers;

/**
 * The Adcdn waterfall through a template native ad view, with the GDT/Toutiao stand-ins as the ad SDKs
 * (a non-numeric ad id answers "no ad") and the Adcdn server stand-in serving each test's configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {

    /**
     * Used both as the key under "apps" in the served data and as the id given to init, so the two
     * always agree.
     */
    private static final String APP = "p4-app";
    private Activity activity;
    /**
     * Set by start; its counts are keyed as "kind:place:source_id", or "kind:place" for allFailed,
     * as the reports arrive.
     */
    private AdcdnServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void appGetsTheSecondSourcesAdAfterTheFirstFailsAndTheServerCountsTheReports() throws Exception {
        // The gdt source's ad id is not numeric, so it yields no ad and the waterfall falls
        // through to toutiao source s12, whose title "ad 5101 #0" shows it served.
        start(new JSONObject().put("p4-1", new JSONArray()
                .put(src("gdt", "none", "s11", 2)).put(src("toutiao", "5101", "s12", 2))));
        Result r = load("p4-1");
        assertEquals("ad 5101 #0", title(r.ads));
        View ad = r.ads.get(0).getADView();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // Attaching the ad to the shown frame lets it report an exposure; the click that follows
        // adds the click report.
        frame.addView(ad);
        ad.performClick();
        // Waits for all three reports: counts for the source that failed, and exposure and click
        // for the one that served. The asserts then require each exactly once.
        waitFor(() -> server.count("exposure:p4-1:s12") > 0 && server.count("click:p4-1:s12") > 0
                && server.count("counts:p4-1:s11") > 0);
        assertEquals(1, server.count("counts:p4-1:s11"));
        assertEquals(1, server.count("exposure:p4-1:s12"));
        assertEquals(1, server.count("click:p4-1:s12"));
    }

    @Test
    public void sourcesWithoutAdapterOrWithAnErrorPassOnAndAllFailAfterASecondRound() throws Exception {
        // baidu is named without an adapter (per the test name), and the gdt source has an empty
        // ad id, so neither can serve.
        start(new JSONObject().put("p4-2", new JSONArray()
                .put(src("baidu", "5201", "s21", 2)).put(src("gdt", "", "s22", 2))));
        Result r = load("p4-2");
        assertNull(r.ads);
        // The error text once every source has failed.
        assertEquals("getALLConfiguration is empty", r.error);
        waitFor(() -> server.count("allFailed:p4-2") > 0 && server.count("counts:p4-2:s22") > 1);
        assertEquals(1, server.count("allFailed:p4-2"));
        // s22 is counted once per round, so two rounds give 2; s21 is passed over without any
        // counts report.
        assertEquals(2, server.count("counts:p4-2:s22"));
        assertEquals(0, server.count("counts:p4-2:s21"));
    }

    @Test
    public void anUnknownPlacementGetsAdPlaceIsEmptyAndTheConfigIsFetchedAgain() throws Exception {
        // The first configuration lacks p4-3. The served data is swapped before the load, so the
        // refetch caused by the unknown placement returns the later one.
        start(new JSONObject().put("p4-3a", new JSONArray().put(src("gdt", "5300", "s30", 2))));
        JSONObject later = new JSONObject().put("p4-3a", new JSONArray().put(src("gdt", "5300", "s30", 2)))
                .put("p4-3", new JSONArray().put(src("gdt", "5301", "s31", 2)));
        TestServers.adcdn(data(later));
        assertEquals("adPlace is empty", load("p4-3").error);
        // The refetch is asynchronous, so the second load waits until SDKUtil holds p4-3.
        waitFor(() -> SDKUtil.getInstance().getAdPlace("p4-3") != null);
        assertEquals("ad 5301 #0", title(load("p4-3").ads));
    }

    @Test
    public void aSourceThatReachedPlayMaxIsSkipped() throws Exception {
        // s41 may be played once; s42 is the fallback once that limit is reached.
        start(new JSONObject().put("p4-4", new JSONArray()
                .put(src("gdt", "5401", "s41", 2).put("playMax", "1")).put(src("gdt", "5402", "s42", 2))));
        Result r = load("p4-4");
        assertEquals("ad 5401 #0", title(r.ads));
        activity.setContentView(r.ads.get(0).getADView()); // shown: the exposure counts against playMax
        waitFor(() -> server.count("exposure:p4-4:s41") > 0);
        // Refetches the configuration; playNow "1" on the first source means the server now
        // reports the one exposure, so the next load skips s41 for s42.
        AdcdnMobSDK.instance().reInitSdk();
        waitFor(() -> "1".equals(SDKUtil.getInstance().getAdPlace("p4-4").optJSONObject(0).optString("playNow")));
        assertEquals("ad 5402 #0", title(load("p4-4").ads));
    }

    @Test
    public void dayAndHourCapsCountPerMarkNameAndReset() throws Exception {
        // p4-5 caps its gdt source at one a day, and p4-6 caps its toutiao source at one an hour.
        // The second load of each goes to the other source.
        start(new JSONObject()
                .put("p4-5", new JSONArray().put(src("gdt", "5501", "s51", 2).put("frequencyMax", "1")
                        .put("frequencyUnit", "day")).put(src("toutiao", "5502", "s52", 2)))
                .put("p4-6", new JSONArray().put(src("toutiao", "5601", "s61", 2).put("frequencyMax", "1")
                        .put("frequencyUnit", "hour")).put(src("gdt", "5602", "s62", 2))));
        assertEquals("ad 5501 #0", title(load("p4-5").ads));
        assertEquals("ad 5502 #0", title(load("p4-5").ads));
        // The day stamp is keyed by mark name plus "NativeExpress"; setting it to a past date
        // resets the day count, so gdt serves again.
        SPUtilsTJ.put(activity, "adcdn_todaygdtNativeExpress", "2000-01-01");
        assertEquals("ad 5501 #0", title(load("p4-5").ads));

        assertEquals("ad 5601 #0", title(load("p4-6").ads));
        assertEquals("ad 5602 #0", title(load("p4-6").ads));
        // The hour stamp is moved two hours back, beyond the hour window, so toutiao serves again.
        SPUtilsTJ.put(activity, "adcdn_hourtoutiaoNativeExpress", System.currentTimeMillis() - 2 * 3600 * 1000L);
        assertEquals("ad 5601 #0", title(load("p4-6").ads));
    }

    @Test
    public void afterASuccessTheNextLoadStartsAtTheNextSourceOrAtTheFirstAfterPriorityOne() throws Exception {
        // Two priority-1 sources followed by two priority-2 sources.
        start(new JSONObject().put("p4-7", new JSONArray().put(src("gdt", "5701", "s71", 1))
                .put(src("gdt", "5702", "s72", 1)).put(src("gdt", "5703", "s73", 2)).put(src("gdt", "5704", "s74", 2))));
        // Starting at 0 and loading three times gives 5701 and 5702; after the last priority-1
        // source the next load wraps to 5701 rather than going on to 5703.
        SDKUtil.getInstance().setNativeExpress(0);
        String[] expected = {"5701", "5702", "5701"};
        for (String adId : expected) {
            assertEquals("ad " + adId + " #0", title(next("p4-7").ads));
        }
        // Starting at position 2, the first priority-2 source gives 5703, then 5704, and then
        // wraps to the first source, 5701.
        SDKUtil.getInstance().setNativeExpress(2);
        expected = new String[]{"5703", "5704", "5701"};
        for (String adId : expected) {
            assertEquals("ad " + adId + " #0", title(next("p4-7").ads));
        }
    }

    @Test
    public void anExceptionWhileLoadingIsReported() throws Exception {
        JSONObject broken = src("gdt", "5801", "s81", 2);
        // Without playMax the source's entry is incomplete, and the load throws inside the SDK,
        // which reports an "exception".
        broken.remove("playMax");
        start(new JSONObject().put("p4-8", new JSONArray().put(broken)));
        // The count is taken before the load, so only this load's report is checked.
        final int before = server.count("exception");
        new AdcdnNativeExpressView(activity, "p4-8").loadAd(new Result());
        waitFor(() -> server.count("exception") > before);
        assertEquals(before + 1, server.count("exception"));
    }

    /** Serves the given placements for the app, starts the SDK and waits for its configuration. */
    private void start(JSONObject places) throws Exception {
        // The configuration is fetched asynchronously after init, so start waits until the first
        // placement key the JSONObject yields is present.
        server = TestServers.adcdn(data(places));
        AdcdnMobSDK.instance().init(activity, APP);
        final String first = places.keys().next();
        waitFor(() -> SDKUtil.getInstance().getAdPlace(first) != null);
        assertNotNull(SDKUtil.getInstance().getAdPlace(first));
    }

    private static String data(JSONObject places) throws Exception {
        return new JSONObject().put("apps", new JSONObject().put(APP, new JSONObject().put("places", places))).toString();
    }

    private static JSONObject src(String markName, String adId, String sourceId, int priority) throws Exception {
        // Fills every field a source carries, with no caps (playMax and frequencyMax "0") and a
        // 5000 timeout; tests override single fields with put.
        return new JSONObject().put("markName", markName).put("type", "4").put("priority", priority)
                .put("appId", "1101").put("adId", adId).put("source_id", sourceId).put("adapter_id", "a" + sourceId)
                .put("playMax", "0").put("frequencyMax", "0").put("frequencyUnit", "").put("sourceTimeOut", "5000");
    }

    /** A load starting at the first source. */
    private Result load(String placeId) {
        SDKUtil.getInstance().setNativeExpress(0);
        return next(placeId);
    }

    /** A load starting where the SDK left off. */
    private Result next(String placeId) {
        final Result r = new Result();
        new AdcdnNativeExpressView(activity, placeId).loadAd(r);
        // Done on either callback, because a load ends in exactly one of onADLoaded and onADError.
        waitFor(() -> r.ads != null || r.error != null);
        return r;
    }

    private static String title(List<NativeExpressADDatas> ads) {
        // Reads the first child TextView of the first ad's view, for example "ad 5101 #0".
        return ((TextView) ((ViewGroup) ads.get(0).getADView()).getChildAt(0)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) {
        try {
            // At most 250 rounds of 20 ms, about 5 s. On timeout it returns quietly and the
            // assertions that follow report the failure.
            for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
                Thread.sleep(20);
                // Runs work posted to the main looper, where the SDK's callbacks and view updates
                // arrive.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records only the load outcome; the render, click, exposure and close callbacks are ignored.
     */
    private static class Result implements AdcdnNativeExpressAdListener {
        List<NativeExpressADDatas> ads;
        String error;

        @Override
        public void onADLoaded(List<NativeExpressADDatas> adDatas) {
            ads = adDatas;
        }

        @Override
        public void onADError(String msg) {
            error = msg;
        }

        @Override
        public void onRenderSuccess(View view) {
        }

        @Override
        public void onClicked(View view) {
        }

        @Override
        public void onExposured(View view) {
        }

        @Override
        public void onAdClose(View view) {
        }
    }
}
