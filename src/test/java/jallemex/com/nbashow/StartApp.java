/*
 * Runs MainActivity under Robolectric with site and Adcdn data served from stubs/. It clicks each
 * of the three tabs in turn, prints each visible row's texts and image resource names, and saves a
 * PNG of the window per tab in the build folder. Native graphics mode and a fixed 360x640dp screen
 * give real drawing. waitFor advances the main looper clock while polling, so delayed posts also
 * run.
 */
package jallemex.com.nbashow;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import jallemex.com.nbashow.activity.MainActivity;
import jallemex.com.nbashow.bean.NBA;
import testsupport.TestServers;

/**
 * The start command (see README "Start"): the launcher with the stand-ins of stubs/, each tab printed row by
 * row and drawn to screen-&lt;tab&gt;.png in the build folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both servers are set up before the activity is built, because it starts loading in
        // setup.
        TestServers.site(new File("stubs/sportsite"));
        TestServers.adcdn(new String(Files.readAllBytes(Paths.get("stubs/adcdnserver/app.json")), "UTF-8"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.main_lv);
        int[] tabs = {R.id.main_tv_live, R.id.main_tv_nba, R.id.main_tv_game};
        String[] names = {"live", "nba", "game"};
        waitFor(() -> list.getAdapter() != null || ShadowToast.getLatestToast() != null); // the lives, loaded at start
        for (int t = 0; t < tabs.length; t++) {
            // A tab's load counts as done when the adapter is replaced, or when a toast reports a
            // failure.
            final ListAdapter before = list.getAdapter();
            activity.findViewById(tabs[t]).performClick();
            waitFor(() -> list.getAdapter() != before || ShadowToast.getLatestToast() != null);
            // The third tab, game, also waits until its first item carries an ad view.
            if (t == 2) {
                waitFor(() -> list.getCount() > 0 && ((NBA) list.getItemAtPosition(0)).getAdView() != null);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays out its rows
            System.out.println("== " + ((TextView) activity.findViewById(tabs[t])).getText() + " ("
                    + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " rows)"
                    + (ShadowToast.getLatestToast() != null ? " toast: " + ShadowToast.getTextOfLatestToast() : ""));
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + i + ": " + texts(list.getChildAt(i)).trim());
            }
            // Cleared so the next tab's wait does not see this tab's toast.
            ShadowToast.reset();
            View decor = activity.getWindow().getDecorView();
            // Sized from the decor view after layout, so the bitmap covers the whole window.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Two levels above the directory holding robolectric.properties.
            File png = new File(new File(getClass().getResource("/robolectric.properties").toURI())
                    .getParentFile().getParentFile(), "screen-" + names[t] + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screen: " + png);
        }
    }

    /** The texts (and image resource names) under a row, in layout order. */
    private static String texts(View view) {
        // A hidden view and everything under it add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, so only visible words appear in the row line.
            return text.length() > 0 ? " [" + text + "]" : "";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A drawable made from a resource prints its entry name; any other drawable, such as a
            // downloaded image, prints "<image>".
            return res > 0 ? " <" + view.getResources().getResourceEntryName(res) + ">" : " <image>";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds, about 5 s, after which printing goes on with whatever has loaded.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idleFor moves the clock forward by 20 ms, so work posted with a delay also runs,
            // which idle() alone would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
