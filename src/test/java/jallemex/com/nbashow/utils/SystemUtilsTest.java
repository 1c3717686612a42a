/*
 * Covers three behaviours: the range of getRandomColor, the name-to-logo mapping of NBALogoUtils,
 * and installTime. installTime reads a saved install file when one exists and otherwise falls back
 * to the package's first install time.
 */
package jallemex.com.nbashow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jallemex.com.nbashow.R;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void randomColourIsEachOfTheSevenTeamColours() {
        Set<Integer> seen = new HashSet<>();
        // Over 300 draws, if the seven colours are equally likely, the chance that one never shows
        // is about 7 × (6/7)^300, below 10^-19.
        for (int i = 0; i < 300; i++) {
            seen.add(SystemUtils.getRandomColor());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(R.color.team_color1, R.color.team_color2,
                R.color.team_color3, R.color.team_color4, R.color.team_color5, R.color.team_color6,
                R.color.team_color7)), seen);
    }

    @Test
    public void eachTeamGetsItsOwnLogoByFullAndShortName() {
        String[] teams = {"波士顿|凯尔特人", "迈阿密|热火", "布鲁克林|篮网", "纽约|尼克斯", "奥兰多|魔术", "费城|76人",
                "华盛顿|奇才", "底特律|活塞", "印第安纳|步行者", "密尔沃基|雄鹿", "亚特兰大|老鹰", "芝加哥|公牛", "多伦多|猛龙",
                "克利夫兰|骑士", "夏洛特|黄蜂", "洛杉矶|湖人", "新奥尔良|鹈鹕", "达拉斯|独行侠", "圣安东尼奥|马刺",
                "明尼苏达|森林狼", "犹他|爵士", "休斯顿|火箭", "孟菲斯|灰熊", "丹佛|掘金", "萨克拉门托|国王", "波特兰|开拓者",
                "菲尼克斯|太阳", "金州|勇士", "俄克拉荷马城|雷霆", "洛杉矶|快船"};
        Set<Integer> logos = new HashSet<>();
        for (String team : teams) {
            String[] name = team.split("\\|");
            // Each team is looked up by short name and by city plus short name; both must give the
            // same logo, and the team string labels any failure.
            int logo = NBALogoUtils.getNBALogo(name[1]);
            assertEquals(team, logo, NBALogoUtils.getNBALogo(name[0] + name[1]));
            logos.add(logo);
        }
        // Thirty distinct ids, so no two teams share a logo.
        assertEquals(30, logos.size());
        assertEquals(R.mipmap.logo_g, NBALogoUtils.getNBALogo("菲尼克斯太阳"));
    }

    @Test
    public void installTimeFromSavedFileElseFromFirstInstallTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One day in milliseconds: 86,400,000.
        long day = 24 * 3600 * 1000L;
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - 10 * day;
        // filePath is private and static, so it is read by reflection to locate install.txt.
        // Deleting that file forces the fallback to firstInstallTime.
        Field dir = SystemUtils.class.getDeclaredField("filePath");
        dir.setAccessible(true);
        File saved = new File(dir.get(null) + "/install.txt");
        saved.delete();

        double sinceInstall = SystemUtils.installTime(context);
        // Ten days is 864,000,000 ms; the minute of slack covers the time the test itself takes.
        assertTrue(sinceInstall >= 10 * day && sinceInstall < 10 * day + 60000);

        // After saving, the file's time is used instead of firstInstallTime, so the gap is under a
        // minute. The finally block deletes the file so that no later test starts with a saved
        // one.
        SystemUtils.saveInstall();
        try {
            assertTrue(SystemUtils.installTime(context) < 60000);
        } finally {
            saved.delete();
        }
    }
}
