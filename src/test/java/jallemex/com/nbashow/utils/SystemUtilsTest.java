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
        for (int i = 0; i < 300; i++) {
            seen.add(SystemUtils.getRandomColor());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(R.color.team_color1, R.color.team_color2,
                R.color.team_color3, R.color.team_color4, R.color.team_color5, R.color.team_color6,
                R.color.team_color7)), seen);
    }

    @Test
    public void installTimeFromSavedFileElseFromFirstInstallTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long day = 24 * 3600 * 1000L;
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - 10 * day;
        Field dir = SystemUtils.class.getDeclaredField("filePath");
        dir.setAccessible(true);
        File saved = new File(dir.get(null) + "/install.txt");
        saved.delete();

        double sinceInstall = SystemUtils.installTime(context);
        assertTrue(sinceInstall >= 10 * day && sinceInstall < 10 * day + 60000);

        SystemUtils.saveInstall();
        try {
            assertTrue(SystemUtils.installTime(context) < 60000);
        } finally {
            saved.delete();
        }
    }
}
