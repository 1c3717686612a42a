/*
 * Drives MainActivity under Robolectric against local pages served by TestServers.site and covers
 * its three tabs: lives (shown first), NBA games and the schedule. Each test calls start with a
 * page folder, then reads the shared main_lv list through row and texts, and clicks rows, signals
 * or tab labels. waitFor lets background loads post their results to the main looper. Tests that
 * need their own pages write them into a TemporaryFolder with page before start, because loading
 * begins as soon as setup runs.
 */
package jallemex.com.nbashow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlefen.adsdk.tpadmobsdk.controller.util.SDKUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.Live;
import jallemex.com.nbashow.bean.NBA;
import testsupport.TestServers;

/** The launcher's three tabs over the sports-site stand-in (stubs/sportsite unless the test makes its pages). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives each test a fresh folder for the pages it writes with page; JUnit removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Runs before each test, so the ad configuration is in place before start builds the activity.
     * ShadowToast.reset keeps a toast left by an earlier test from satisfying a toast wait.
     */
    @Before
    public void setUp() throws Exception {
        // the app's own ids (R.string.app_id, native_express_id); a GDT source fills the schedule's ad rows
        TestServers.adcdn("{\"apps\":{\"1001\":{\"places\":{\"1001003\":[{\"markName\":\"gdt\",\"type\":\"4\","
                + "\"priority\":2,\"appId\":\"1101\",\"adId\":\"3301003\",\"source_id\":\"p3s1\",\"adapter_id\":\"p3a1\","
                + "\"playMax\":\"0\",\"frequencyMax\":\"0\",\"frequencyUnit\":\"\",\"sourceTimeOut\":\"5000\"}]}}}}");
        // Puts the native-express setting on the shared SDKUtil instance back to 0, so every test
        // starts from the same value.
        SDKUtil.getInstance().setNativeExpress(0);
        ShadowToast.reset();
    }

    @Test
    public void livesTabListsTheSiteAndATapOpensTheDetailWithThePlayerFoundInTwoHops() throws Exception {
        // Lives is the tab open after setup, so its list fills without a tab click.
        MainActivity activity = start(new File("stubs/sportsite"));
        ListView list = activity.findViewById(R.id.main_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        // texts reads the row in view order: left initial, left name, league, time, state, right
        // name, right initial.
        assertEquals("[湖][湖人][NBA][08:00][直播中][勇士][勇]", texts(row(list, 0)));

        // The click starts a lookup through two pages before NBADetailActivity opens, so the
        // started intent is polled for; the live extra holds the player page found at the end.
        list.performItemClick(row(list, 0), 0, 0);
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(NBADetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("http://m.jisutiyu.com/play/1.html", next[0].getStringExtra("live"));
    }

    @Test
    public void aLiveWhosePagesHoldNoPlayerToastsInsteadOfOpening() throws Exception {
        File pages = temp.newFolder();
        // Live 1's page points through a text input at a page with no player, while live 2's page
        // holds its link only in a search-type input.
        page(pages, "www.kuwantiyu.com/index.html", "<a class='schedule' href='/live/1.html'><div class='team-left'>湖人</div>"
                + "<div class='team-right'>勇士</div><div class='live'>直播中</div></a><a class='schedule' href='/live/2.html'>"
                + "<div class='team-left'>热火</div><div class='team-right'>魔术</div><div class='live'>未开始</div></a>");
        page(pages, "www.kuwantiyu.com/live/1.html", "<input type='text' value='http://www.jisutiyu.com/live/2.html'>");
        page(pages, "www.kuwantiyu.com/live/2.html", "<input type='search' value='http://www.jisutiyu.com/live/2.html'>");
        page(pages, "www.jisutiyu.com/live/2.html", "<p>信号维护中</p>");
        MainActivity activity = start(pages);
        ListView list = activity.findViewById(R.id.main_lv);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < 2; i++) {
            // Cleared each round so that the wait below sees this click's own toast.
            ShadowToast.reset();
            list.performItemClick(row(list, i), i, i);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        }
        // Neither click started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nbaTabListsNBAGamesWithLogosAndSignalsThatOpenTheDetailOrToast() throws Exception {
        MainActivity activity = start(new File("stubs/sportsite"));
        ListView list = activity.findViewById(R.id.main_lv);
        waitFor(() -> list.getAdapter() != null);
        // Until the NBA results arrive, position 0 still holds a Live, which is why the wait
        // checks the item type.
        activity.findViewById(R.id.main_tv_nba).performClick();
        waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof NBA);
        assertEquals(2, list.getCount()); // the CBA game is left out
        NBA lakers = (NBA) list.getItemAtPosition(0);
        assertEquals(R.mipmap.logo_a, lakers.getLeftImage());
        assertEquals(R.mipmap.logo_ddd, lakers.getRightImage());
        assertEquals("[NBA常规赛][08:00][湖人][VS][勇士][信号1][信号2][信号3]", texts(row(list, 0)));

        // A signal click opens the detail at once, so there is no wait; the intent carries the
        // chosen signal URL and the game itself as a Serializable.
        row(list, 0).findViewById(R.id.nba_tv_signal2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NBADetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.jisutiyu.com/play/2.html", next.getStringExtra("live"));
        assertEquals("湖人", ((NBA) next.getSerializableExtra("nba")).getLeftTeam());

        row(list, 1).findViewById(R.id.nba_tv_signal1).performClick(); // 103 lists no signal
        assertEquals("暂无信号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nbaTabKeepsEveryGameWhenADetailPageIsMissingOrListsNoSignals() throws Exception {
        File pages = temp.newFolder();
        // The games go into the second of two box divs, and the first is left empty.
        StringBuilder games = new StringBuilder("<div class='box'></div><div class='box'>");
        for (int g = 1; g <= 3; g++) {
            games.append("<div class='item nba'><span class='league'>NBA</span><span class='icon time'>08:00</span>"
                    + "<span class='match-name'>湖人vs勇士</span><a class='channel' href='/live/").append(g).append(".html'></a></div>");
        }
        // Game 1's detail lists one signal, and game 3's page has no plugin-list.
        page(pages, "m.jisutiyu.com/index.html", games + "</div>");
        page(pages, "m.jisutiyu.com/live/1.html", "<div id='plugin-list'><a class='item' href='http://m.jisutiyu.com/play/1.html'></a></div>");
        page(pages, "m.jisutiyu.com/live/3.html", "<p>信号维护中</p>"); // 2 answers 404
        MainActivity activity = start(pages);
        ListView list = activity.findViewById(R.id.main_lv);
        activity.findViewById(R.id.main_tv_nba).performClick();
        waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof NBA);
        // All three games stay listed even though two of them have no signal.
        assertEquals(3, list.getCount());
        row(list, 0).findViewById(R.id.nba_tv_signal1).performClick();
        assertEquals("http://m.jisutiyu.com/play/1.html", shadowOf(activity).getNextStartedActivity().getStringExtra("live"));
        // Games 2 and 3 toast instead of opening a detail.
        for (int g = 1; g < 3; g++) {
            ShadowToast.reset();
            row(list, g).findViewById(R.id.nba_tv_signal1).performClick();
            assertEquals("暂无信号", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aTabsResultThatComesAfterTheUserMovedOnIsDropped() throws Exception {
        MainActivity activity = start(new File("stubs/sportsite"));
        ListView list = activity.findViewById(R.id.main_lv);
        waitFor(() -> list.getAdapter() != null);
        // Kept so the test can tell when the live tab installs a new adapter.
        ListAdapter first = list.getAdapter();
        // The NBA tab is left before its pages are back, and clicking live reloads the lives.
        activity.findViewById(R.id.main_tv_nba).performClick();
        activity.findViewById(R.id.main_tv_live).performClick();
        waitFor(() -> list.getAdapter() != first); // the lives again (one page against the NBA tab's three)
        Thread.sleep(500); // the NBA games come in meanwhile
        // Runs whatever the late NBA result posted; the list must still show lives.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getItemAtPosition(0) instanceof Live);
    }

    @Test
    public void scheduleTabListsEachDayAfterARowWithAnAdFromTheSdk() throws Exception {
        MainActivity activity = start(new File("stubs/sportsite"));
        ListView list = activity.findViewById(R.id.main_lv);
        waitFor(() -> list.getAdapter() != null);
        // Rows come in before their ads, so the wait also checks that the ad view of row 3, the
        // second day header, is set.
        activity.findViewById(R.id.main_tv_game).performClick();
        waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof NBA
                && ((NBA) list.getItemAtPosition(3)).getAdView() != null);
        // Rows 0 and 3 are day headers and the others are games.
        assertEquals(5, list.getCount());
        // The ad text carries the adId configured in setUp and a count over the ad rows; × is the
        // close control.
        assertEquals("[2024-05-01比赛][ad 3301003 #0][×]", texts(row(list, 0)));
        assertEquals("[2024-05-02比赛][ad 3301003 #1][×]", texts(row(list, 3)));
        // A game row shows the day, the type, the start time with its label and both full team
        // names.
        assertEquals("[2024-05-02][季后赛][开赛时间：07:00][丹佛掘金][VS][菲尼克斯太阳]", texts(row(list, 4)));
        assertEquals(R.mipmap.logo_g, ((NBA) list.getItemAtPosition(4)).getRightImage());

        // The close control is found by its text.
        ArrayList<View> close = new ArrayList<>();
        row(list, 0).findViewsWithText(close, "×", View.FIND_VIEWS_WITH_TEXT);
        // Closing hides only this header's ad. texts skips views that are not visible, so just the
        // day text remains, and row 3 keeps its own ad.
        close.get(0).performClick();
        assertEquals("[2024-05-01比赛]", texts(row(list, 0)));
        assertEquals("[2024-05-02比赛][ad 3301003 #1][×]", texts(row(list, 3)));
    }

    @Test
    public void aScheduleOfFiveDaysFillsTheFirstThreeAdRows() throws Exception {
        File pages = temp.newFolder();
        StringBuilder days = new StringBuilder();
        for (int d = 1; d <= 5; d++) {
            // With one game per day, the list holds ten rows: each day header followed by its
            // game.
            days.append("<div class='col col_02'><ul id='category_2024-05-0").append(d)
                    .append("'><li><p class='tit2'>08:00 季后赛 洛杉矶湖人vs金州勇士</p></li></ul></div>");
        }
        page(pages, "www.jisutiyu.com/event/nba/index.html", days.toString());
        MainActivity activity = start(pages);
        ListView list = activity.findViewById(R.id.main_lv);
        activity.findViewById(R.id.main_tv_game).performClick();
        // Row 4 is the third day header; once its ad is set, the first three headers are filled.
        waitFor(() -> list.getCount() == 10 && ((NBA) list.getItemAtPosition(4)).getAdView() != null);
        for (int d = 0; d < 5; d++) {
            // Headers sit at even positions 2d, and only days 0 to 2 carry an ad, numbered the
            // same.
            assertEquals("[2024-05-0" + (d + 1) + "比赛]" + (d < 3 ? "[ad 3301003 #" + d + "][×]" : ""),
                    texts(row(list, 2 * d)));
        }
    }

    @Test
    public void eachTabToastsWhenTheSiteAnswers404AndShowsNoRows() throws Exception {
        File pages = temp.newFolder();
        // Kept so the lives page can be deleted once the first load has shown it.
        File lives = new File(pages, "www.kuwantiyu.com/index.html");
        page(pages, "www.kuwantiyu.com/index.html", "<a class='schedule' href='/live/1.html'><div class='team-left'>湖人"
                + "</div><div class='team-right'>勇士</div><div class='live'>直播中</div></a>");
        MainActivity activity = start(pages);
        ListView list = activity.findViewById(R.id.main_lv);
        waitFor(() -> list.getCount() > 0);
        // From here this folder holds no page for any tab, so every tab's next load fails.
        lives.delete();
        // Live comes last so that it fetches the page that is now gone.
        for (int tab : new int[]{R.id.main_tv_nba, R.id.main_tv_game, R.id.main_tv_live}) {
            ShadowToast.reset();
            activity.findViewById(tab).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
            // A failed load leaves the list empty instead of keeping the previous tab's rows.
            assertEquals(0, list.getCount());
        }
    }

    /**
     * Serves the folder before building the activity, since setup runs onCreate through onResume
     * and the first tab's load starts there.
     */
    private static MainActivity start(File pages) throws Exception {
        TestServers.site(pages);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Creates the parent folders and wraps the body in html and body tags. Paths are the host
     * followed by the page path, matching the URLs the app requests. UTF-8 keeps the Chinese text
     * intact.
     */
    private static void page(File root, String path, String body) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<html><body>" + body + "</body></html>").getBytes("UTF-8"));
    }

    /**
     * A null convertView makes the adapter build a fresh row, so the row shows the current item
     * and carries the adapter's own click listeners.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Joins, depth first, the non-empty text of each visible TextView in brackets. A hidden or
     * gone view drops its whole subtree, and buttons count as TextViews. For example, a header
     * whose ad container is gone yields only its day text.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder out = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing, because the loop
        // condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, and idles the main looper after
     * each sleep so results posted from background threads run. It does not fail on timeout; the
     * assertion after it does.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
