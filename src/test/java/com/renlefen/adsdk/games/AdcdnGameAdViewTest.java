/*
 * Robolectric tests drive AdcdnGameAdView through its "adcdnGame" JavaScript interface. Each test
 * calls bridge methods by reflection, as the page's script would, and takes the last "javascript:"
 * URL loaded into the WebView as the view's answer. setUp serves a fake ad configuration,
 * initialises the SDK and zeroes the shared counters. Each test then calls open to build a fresh
 * view and listener before using the bridge. Per-game counters in SPUtilsTJ, keyed with the "g6"
 * game id as suffix, carry limits from one call to the next, and dialogs are read back through
 * ShadowDialog.
 */
package com.renlefen.adsdk.games;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renlefen.adsdk.R;
import com.renlefen.adsdk.mine.utils.DeviceUtils;
import com.renlefen.adsdk.mine.utils.SPUtilsTJ;
import com.renlefen.adsdk.tpadmobsdk.common.AdcdnMobSDK;
import com.renlefen.adsdk.tpadmobsdk.controller.util.CalendarUtil;
import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;
import com.renlefen.adsdk.tpadmobsdk.entity.AdGameSlot;
import com.renlefen.adsdk.tpadmobsdk.entity.AdcdnDialogInter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServers;

/** The scratch-card game view answering the page's calls on its adcdnGame bridge. */
@RunWith(RobolectricTestRunner.class)
public class AdcdnGameAdViewTest {

    private static final String APP = "p6GameApp";
    /**
     * Five places, each with one source built by src. The tests show that p6VideoBad ends in
     * failedReward and that p6ExpressBad renders no ad view. The single quotes are turned into
     * double quotes before the data is served.
     */
    private static final String DATA = "{'apps':{'" + APP + "':{'places':{'p6Video':[" + src("9601") + "],"
            + "'p6VideoBad':[" + src("none") + "],'p6Express':[" + src("9602") + "],'p6Express2':["
            + src("9603") + "],'p6ExpressBad':[" + src("bad") + "]}}}}";

    private Activity activity;
    private AdcdnGameAdView game;
    private WebView web;
    /**
     * Found by its registered name only, so its type is unknown here and call reaches it through
     * reflection.
     */
    private Object bridge;
    /**
     * Records listener events in arrival order; tests compare its toString, so both order and
     * spelling matter.
     */
    private final List<String> calls = new ArrayList<>();
    private AdcdnShareDatas shared;

    /**
     * Every field is fixed except the ad id, which also forms the source id: src("9601") gives
     * source_id "s9601".
     */
    private static String src(String adId) {
        return "{'markName':'toutiao','type':'1','priority':'0','appId':'5001','adId':'" + adId + "','source_id':'s"
                + adId + "','adapter_id':'1','playMax':'0','frequencyMax':'0','frequencyUnit':'day',"
                + "'sourceTimeOut':'3','openadLive':'1'}";
    }

    @Before
    public void setUp() throws Exception {
        TestServers.adcdn(DATA.replace('\'', '"'));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdcdnMobSDK.instance().init(activity, APP);
        // Places load in the background, so this polls until one of them is known before any test
        // starts.
        waitFor(() -> SDKUtil.getInstance().getAdPlace("p6ExpressBad") != null);
        // SDKUtil is a singleton that survives between tests, so its video and express counters
        // must be reset here.
        SDKUtil.getInstance().setVideoCount(0);
        SDKUtil.getInstance().setNativeExpress(0);
    }

    private static AdGameSlot.Builder slot() {
        return new AdGameSlot.Builder().setAppId(APP).setGameId("g6").setVideoAdId("p6Video")
                .setExpressAdId("p6Express").setExpressAdId2("p6Express2");
    }

    /**
     * Replaces game, web and bridge together, so a second open within one test points every later
     * call at the new view.
     */
    private void open(AdGameSlot.Builder slot) {
        game = new AdcdnGameAdView(activity, slot.build());
        activity.setContentView(game);
        web = game.findViewById(R.id.adcdn_webview);
        bridge = shadowOf(web).getJavascriptInterface("adcdnGame");
        game.setGameListener(new GameADDatas() {
            @Override
            public void startLogin() {
                calls.add("login");
            }

            @Override
            public void startShare(AdcdnShareDatas datas) {
                calls.add("share " + datas.getTitle() + "|" + datas.getUrl() + "|" + datas.getDesc());
                shared = datas;
            }
        });
    }

    /** The page calling a bridge method, as its JavaScript would. */
    private void call(String method, String json) throws Exception {
        // Only public methods taking one String match; setAccessible lets the invoke succeed even
        // when the bridge class itself is not public.
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
    }

    /**
     * Builds the page's configInfo payload with four keys in a fixed order; for example,
     * config("2","1","","") sets the information1 limit to 2, the information2 limit to 1, and
     * leaves the video limit and interval empty.
     */
    private static String config(String ep1, String ep2, String vd, String interval) {
        return ("{'configInfo':[{'config_key':'ad_information1_show_limit','config_value':'" + ep1 + "'},"
                + "{'config_key':'ad_information2_show_limit','config_value':'" + ep2 + "'},"
                + "{'config_key':'ad_video_show_limit','config_value':'" + vd + "'},"
                + "{'config_key':'ad_video_interval_second','config_value':'" + interval + "'}]}").replace('\'', '"');
    }

    /**
     * The view answers the page by loading "javascript:name()" URLs, so the last loaded URL is its
     * latest reply.
     */
    private String js() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Waits at most 250 rounds of 20 ms (about 5 s), running main-looper tasks each round so
     * callbacks posted from ad threads get delivered. On timeout it returns without failing, and
     * the next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Moves the main looper's clock forward and runs tasks that fall due, which is how the 1 s and
     * 6 s timers are reached.
     */
    private static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void viewNeedsAppAndGameIdThenLoadsThePageAndNavigates() {
        // A missing app id or game id leaves the view with no children, so nothing is loaded.
        assertEquals(0, new AdcdnGameAdView(activity, slot().setAppId(null).build()).getChildCount());
        assertEquals(0, new AdcdnGameAdView(activity, slot().setGameId(null).build()).getChildCount());
        open(slot().setUserId("u7"));
        // Unset nickname and avatar reach the query as the literal text "null".
        String query = "?appId=" + APP + "&gameId=g6&imeiId=" + DeviceUtils.getUUID()
                + "&uuid=u7&nickname=null&avatarUrl=null";
        game.loadWebView();
        assertEquals("https://games.example/scratch/#/" + query, js());
        // The test flag only switches the host; the query stays the same.
        game.setTest(true);
        game.loadWebView();
        assertEquals("http://games.test.example/scratch/#/" + query, js());
        // When the page finishes loading, the view asks it for its configuration.
        shadowOf(web).getWebViewClient().onPageFinished(web, js());
        assertEquals("javascript:configInfo()", js());

        // With no history, going back returns false and the WebView is not touched.
        assertFalse(game.backWebview());
        shadowOf(web).setCanGoBack(true);
        assertTrue(game.backWebview());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        game.reLoadWebView();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        game.logOut();
        assertEquals("javascript:loginOut()", js());
        game.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        // destroy also detaches the WebView from its parent.
        assertNull(web.getParent());
    }

    @Test
    public void pageGetsNicknameAndAvatarIntactButNoLocation() {
        open(slot().setNickname("A & B #1").setAvatarUrl("http://i/a.png?s=1&t=2"));
        game.loadWebView();
        // Removing "#/" puts the query into the URI's query part; otherwise it would sit in the
        // fragment and getQueryParameter would find nothing.
        Uri page = Uri.parse(js().replace("#/", ""));
        assertEquals("A & B #1", page.getQueryParameter("nickname"));
        assertEquals("http://i/a.png?s=1&t=2", page.getQueryParameter("avatarUrl"));

        List<Boolean> granted = new ArrayList<>();
        // A location prompt from another origin must be neither allowed nor retained; the callback
        // records allow or retain.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example",
                (origin, allow, retain) -> granted.add(allow || retain));
        assertFalse(granted.contains(true));
    }

    @Test
    public void startAppLoginAndStartShareReachTheListener() throws Exception {
        open(slot());
        call("startAppLogin", "{}");
        call("startShare", "{\"title\":\"T\",\"url\":\"http://u\",\"desc\":\"D\"}");
        assertEquals("[login, share T|http://u|D]", calls.toString());
        // beanShare on the data the listener received is what tells the page the share succeeded.
        shared.beanShare();
        assertEquals("javascript:successShare()", js());
    }

    @Test
    public void startConfigInfoClearsTheCountersOfAnotherDayOnly() throws Exception {
        open(slot());
        // A stored date of today keeps the counters, so the stored video count of 2 survives
        // startConfigInfo.
        SPUtilsTJ.put(activity, "game_todayg6", CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA));
        SPUtilsTJ.put(activity, "ad_video_show_limitg6", 2L);
        call("startConfigInfo", config("", "", "3", ""));
        assertEquals(2, SPUtilsTJ.getLong(activity, "ad_video_show_limitg6", 0));
        // An older stored date resets all three counters to 0 and stores today's date.
        SPUtilsTJ.put(activity, "game_todayg6", "2000-01-01");
        SPUtilsTJ.put(activity, "ad_information1_show_limitg6", 1L);
        SPUtilsTJ.put(activity, "ad_information2_show_limitg6", 1L);
        call("startConfigInfo", config("", "", "3", ""));
        for (String key : new String[] {"ad_video_show_limitg6", "ad_information1_show_limitg6", "ad_information2_show_limitg6"}) {
            assertEquals(key, 0, SPUtilsTJ.getLong(activity, key, 0));
        }
        assertEquals(CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA), SPUtilsTJ.getString(activity, "game_todayg6", ""));
    }

    @Test
    public void startVideoAdRewardsThenHoldsToTheIntervalAndTheDayLimit() throws Exception {
        open(slot());
        // Video limit 2, interval 30 seconds.
        call("startConfigInfo", config("", "", "2", "30"));
        call("startVideoAd", "{}");
        Dialog loading = dialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        // The reward arrives asynchronously; the loading dialog must be dismissed by the time
        // successReward is sent.
        waitFor(() -> "javascript:successReward()".equals(js()));
        assertEquals("javascript:successReward()", js());
        assertFalse(loading.isShowing());

        // A second request inside 30 s is refused with a toast, and no loading dialog is shown.
        call("startVideoAd", "{}");
        assertEquals("30秒后可继续观看", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
        // Raising the count to the limit of 2 makes the day-limit toast win, even though the 30 s
        // interval is still running.
        SPUtilsTJ.put(activity, "ad_video_show_limitg6", 2L);
        call("startVideoAd", "{}");
        assertEquals("今日看广告次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void startVideoAdWithoutVideoIdOrWithAFailedLoadAnswersFailedReward() throws Exception {
        // An empty video id answers failedReward at once, without loading anything.
        open(slot().setVideoAdId(""));
        call("startVideoAd", "{}");
        assertEquals("javascript:failedReward()", js());
        assertFalse(dialog().isShowing());

        open(slot().setVideoAdId("p6VideoBad"));
        call("startVideoAd", "{}");
        waitFor(() -> "javascript:failedReward()".equals(js()));
        assertEquals("javascript:failedReward()", js());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void startSuccessDialogDoublesTheGoldWithAVideoAndContinuesOnAwardOrClose() throws Exception {
        open(slot());
        call("startConfigInfo", config("", "", "3", ""));
        // Video limit 3, so the dialog first reports 3 remaining.
        call("startSuccessDialog", "{\"gold\":\"20\",\"type\":1,\"unit\":\"金币\"}");
        Dialog d = dialog();
        assertTrue(d instanceof SuccessDialog && d.isShowing());
        assertEquals("20金币", text(d, R.id.tv_gold));
        assertEquals("每天凌晨0点整重置视频次数（剩余3次）", text(d, R.id.tv_times));
        // The share button plays a video. After the award button appears and 1 s passes, the gold
        // doubles from 20 to 40, the remaining count drops from 3 to 2, and share is hidden.
        d.findViewById(R.id.ll_dialog_share).performClick();
        assertTrue(dialog() instanceof LoadingDialog);
        waitFor(() -> shown(d, R.id.ll_dialog_award) == View.VISIBLE);
        later(1000);
        assertEquals("40金币", text(d, R.id.tv_gold));
        assertEquals("每天凌晨0点整重置视频次数（剩余2次）", text(d, R.id.tv_times));
        assertEquals(View.GONE, shown(d, R.id.ll_dialog_share));
        d.findViewById(R.id.ll_dialog_award).performClick();
        assertEquals("javascript:continueAward()", js());
        assertFalse(d.isShowing());

        // Type 2 opens with award shown and share hidden, so no video is offered.
        call("startSuccessDialog", "{\"gold\":\"5\",\"type\":2,\"unit\":\"个\"}");
        Dialog d2 = dialog();
        assertEquals("5个", text(d2, R.id.tv_gold));
        assertEquals(View.VISIBLE, shown(d2, R.id.ll_dialog_award));
        assertEquals(View.GONE, shown(d2, R.id.ll_dialog_share));
        assertEquals("javascript:configInfo()", js());
        d2.findViewById(R.id.iv_close).performClick();
        assertEquals("javascript:continueAward()", js());
    }

    @Test
    public void startFailedDialogOffersAVideoOrAShareByType() throws Exception {
        open(slot());
        // cardType 1 hides share, and the again button plays a video that answers successShare and
        // closes the dialog.
        call("startFailedDialog", "{\"cardType\":\"1\",\"adType\":\"3\"}");
        Dialog d = dialog();
        assertTrue(d instanceof FailedDialog && d.isShowing());
        assertEquals(View.GONE, shown(d, R.id.ll_dialog_share));
        d.findViewById(R.id.ll_dialog_again).performClick();
        waitFor(() -> "javascript:successShare()".equals(js()));
        assertEquals("javascript:successShare()", js());
        assertFalse(d.isShowing());

        // cardType 2 shows the gold with its own unit, hides again, and passes the title, url and
        // desc to the listener's share.
        call("startFailedDialog", "{\"cardType\":\"2\",\"adType\":\"1\",\"gold\":\"8\",\"title\":\"T\",\"url\":\"U\",\"desc\":\"D\"}");
        d = dialog();
        assertEquals("8个幸运币", text(d, R.id.tv_gold));
        assertEquals(View.GONE, shown(d, R.id.ll_dialog_again));
        d.findViewById(R.id.ll_dialog_share).performClick();
        assertEquals("[share T|U|D]", calls.toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void dialogsPastTheirAdLimitShowTheirGoldAndButtonsWithoutAnAd() throws Exception {
        open(slot());
        // An information2 limit of 0 leaves the dialog's ad area empty, but the top section still
        // shows.
        call("startConfigInfo", config("", "0", "", ""));
        call("startSuccessDialog", "{\"gold\":\"7\",\"type\":2,\"unit\":\"个\"}");
        Dialog d = dialog();
        assertEquals(View.VISIBLE, shown(d, R.id.ll_top));
        assertEquals(0, ((ViewGroup) d.findViewById(R.id.ll_adView)).getChildCount());
        d.findViewById(R.id.ll_dialog_award).performClick();
        assertEquals("javascript:continueAward()", js());
        assertFalse(d.isShowing());

        // An unlisted cardType still opens a FailedDialog with its top section and close button.
        // later(0) runs the tasks it posts.
        call("startFailedDialog", "{\"cardType\":\"9\"}");
        later(0);
        d = dialog();
        assertTrue(d instanceof FailedDialog && d.isShowing());
        assertEquals(View.VISIBLE, shown(d, R.id.ll_top));
        assertEquals(View.VISIBLE, shown(d, R.id.iv_close));
        d.findViewById(R.id.ll_dialog_award).performClick();
        assertEquals("javascript:continueAward()", js());
        assertFalse(d.isShowing());
    }

    @Test
    public void startExpressAdShowsWithinItsLimitAndHidesAfterSixSecondsAsDialogAdsKeepTheirOwnLimit() throws Exception {
        open(slot());
        // The in-page express ad has a limit of 2 and dialog ads have a limit of 1.
        call("startConfigInfo", config("2", "1", "", ""));
        ViewGroup ad = game.findViewById(R.id.ll_adView);
        // Type 1 shows the ad area and type 0 hides it.
        call("startExpressAd", "{\"type\":1}");
        assertEquals(View.VISIBLE, ad.getVisibility());
        call("startExpressAd", "{\"type\":0}");
        assertEquals(View.GONE, ad.getVisibility());
        call("startExpressAd", "{\"type\":1}");
        // Once the ad renders, it stays for 6 s: still visible at 5.9 s, then hidden and emptied
        // at 6.1 s.
        waitFor(() -> ad.getChildCount() > 0);
        later(5900);
        assertEquals(View.VISIBLE, ad.getVisibility());
        later(200);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
        // Two shows have used the limit of 2, so a third stays hidden.
        call("startExpressAd", "{\"type\":1}");
        assertEquals(View.GONE, ad.getVisibility());

        call("startSuccessDialog", "{\"gold\":\"1\",\"type\":2,\"unit\":\"个\"}");
        ViewGroup dialogAd = dialog().findViewById(R.id.ll_adView);
        waitFor(() -> dialogAd.getChildCount() > 0);
        assertEquals(View.VISIBLE, dialogAd.getVisibility());
        // The second dialog is over its limit of 1, so it gets no ad but its award button is still
        // enabled.
        call("startSuccessDialog", "{\"gold\":\"1\",\"type\":2,\"unit\":\"个\"}");
        assertTrue(dialog().findViewById(R.id.ll_dialog_award).isEnabled());
        assertEquals(0, ((ViewGroup) dialog().findViewById(R.id.ll_adView)).getChildCount());

        // An empty express id keeps the in-page ad area hidden.
        open(slot().setExpressAdId(""));
        call("startExpressAd", "{\"type\":1}");
        assertEquals(View.GONE, game.findViewById(R.id.ll_adView).getVisibility());
    }

    @Test
    public void failedMoneyDialogEnablesItsAwardASecondAfterTheAdRendersOrFails() throws Exception {
        // One place that renders, one that fails, and an empty id.
        for (String plc : new String[] {"p6Express2", "p6ExpressBad", ""}) {
            FailedMoneyDialog d = new FailedMoneyDialog(activity, plc, "30");
            d.setAdcdnDialogInter(new AdcdnDialogInter() {
                public void startBtn1() {
                }

                public void startBtn2() {
                    calls.add("award " + plc);
                }

                public void startBtn3() {
                }
            });
            d.show();
            assertEquals("30", text(d, R.id.tv_gold));
            // The top section appears once the ad renders or fails; only p6Express2 adds a view.
            waitFor(() -> shown(d, R.id.ll_top) == View.VISIBLE);
            assertEquals(plc.equals("p6Express2") ? 1 : 0, ((ViewGroup) d.findViewById(R.id.ll_adView)).getChildCount());
            View award = d.findViewById(R.id.ll_dialog_award);
            // Award stays disabled for 1 s after that, in every one of the three cases.
            assertFalse(award.isEnabled());
            later(1000);
            assertTrue(award.isEnabled());
            award.performClick();
            assertFalse(d.isShowing());
        }
        // Each award click calls startBtn2 exactly once and dismisses its dialog.
        assertEquals("[award p6Express2, award p6ExpressBad, award ]", calls.toString());
    }
}
