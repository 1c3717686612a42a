/*
 * Serves a schedule page that holds an old day and today through TestServers.site, runs
 * HtmlNBAUtils.getNBAGames and collects the listener's answer. Success stores the list and failure
 * stores null. A failed load therefore ends the test with a NullPointerException at the size
 * check, and no answer at all ends it with an index error.
 */
package jallemex.com.nbashow.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.NBA;
import jallemex.com.nbashow.listener.OnNBALoadedListener;
import testsupport.TestServers;

@RunWith(RobolectricTestRunner.class)
public class HtmlNBAUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void listsTodaysGamesWithLogosAndTheAppSignals() throws Exception {
        // Today's date in the same form as the category ids, so the test holds on any day it runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File page = new File(temp.getRoot(), "www.jisutiyu.com/event/nba/index.html");
        page.getParentFile().mkdirs();
        // Only the games of today's block are expected, so the other day's game is left out. Of
        // today's links, only the two with the app class become signals, and the web link is
        // skipped.
        Files.write(page.toPath(), ("<html><body><div class='col col_02'>"
                + "<ul id='category_2000-01-01'><li><p class='tit2'>09:00 常规赛 犹他爵士vs休斯顿火箭</p></li></ul>"
                + "<ul id='category_" + today + "'><li><p class='tit2'>01:30 季后赛 波士顿凯尔特人vs费城76人</p>"
                + "<a class='app' href='http://m.jisutiyu.com/play/1.html'>信号1</a><a class='web' href='/live/1.html'>网页</a>"
                + "<a class='app' href='http://m.jisutiyu.com/play/2.html'>信号2</a></li></ul></div></body></html>").getBytes("UTF-8"));
        TestServers.site(temp.getRoot());
        final List<List<NBA>> got = new java.util.ArrayList<>();
        new HtmlNBAUtils(Robolectric.setupActivity(Activity.class)).getNBAGames(new OnNBALoadedListener() {
            @Override
            public void onSuccess(List<NBA> nbas) {
                got.add(nbas);
            }

            @Override
            public void onFail() {
                got.add(null);
            }
        });
        // Waits up to about 5 seconds, idling the main looper so that the listener call posted to
        // it runs.
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.get(0).size());
        NBA nba = got.get(0).get(0);
        // The title line splits into the time, the type and the two teams on either side of vs.
        assertEquals("01:30 季后赛 波士顿凯尔特人 费城76人", nba.getTime() + " " + nba.getType() + " " + nba.getLeftTeam() + " " + nba.getRightTeam());
        // The logos follow from the full team names.
        assertEquals(R.mipmap.logo_ff, nba.getLeftImage());
        assertEquals(R.mipmap.logo_zz, nba.getRightImage());
        assertEquals(Arrays.asList("http://m.jisutiyu.com/play/1.html", "http://m.jisutiyu.com/play/2.html"), nba.getSignals());
    }
}
