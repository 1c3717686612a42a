/*
 * Binds a two-item list to GameAdapter, one ad header and one game, and checks each row's views.
 * The logos come from NBALogoUtils by full team name, and logoOf reads back which mipmap each
 * ImageView was set from.
 */
package jallemex.com.nbashow.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.NBA;
import jallemex.com.nbashow.utils.NBALogoUtils;

@RunWith(RobolectricTestRunner.class)
public class GameAdapterTest {

    @Test
    public void bindsAScheduleRowAndHidesAnAdRowWithoutAd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An ad row with no ad view attached: its ad container must be GONE, while its timeline
        // still shows the day with the match suffix.
        NBA ad = new NBA();
        ad.setAd(true);
        ad.setDay("12-10");
        NBA game = new NBA();
        game.setDay("12-10");
        game.setTime("19:30");
        game.setType("NBA常规赛");
        game.setLeftTeam("湖人");
        game.setRightTeam("勇士");
        game.setLeftImage(NBALogoUtils.getNBALogo("洛杉矶湖人"));
        game.setRightImage(NBALogoUtils.getNBALogo("金州勇士"));
        GameAdapter adapter = new GameAdapter(activity, Arrays.asList(ad, game));
        FrameLayout parent = new FrameLayout(activity);

        // A null convertView makes the adapter inflate a new row on each call.
        View adRow = adapter.getView(0, null, parent);
        assertEquals(View.GONE, adRow.findViewById(R.id.game_rl_adcon).getVisibility());
        assertEquals("12-10比赛", ((TextView) adRow.findViewById(R.id.game_tv_timeline)).getText().toString());

        View row = adapter.getView(1, null, parent);
        // The adapter puts the start-time label in front of the game's time.
        assertEquals("开赛时间：19:30", ((TextView) row.findViewById(R.id.game_tv_time)).getText().toString());
        assertEquals("NBA常规赛", ((TextView) row.findViewById(R.id.game_tv_type)).getText().toString());
        assertEquals("湖人", ((TextView) row.findViewById(R.id.game_tv_left)).getText().toString());
        assertEquals("勇士", ((TextView) row.findViewById(R.id.game_tv_right)).getText().toString());
        // These are the ids NBALogoUtils gave for the two full names above.
        assertEquals(R.mipmap.logo_a, logoOf(row, R.id.game_iv_logoLeft));
        assertEquals(R.mipmap.logo_ddd, logoOf(row, R.id.game_iv_logoRight));
    }

    /**
     * Reads the resource id that the row's ImageView drawable was created from, through
     * Robolectric's drawable shadow.
     */
    private static int logoOf(View row, int id) {
        Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
        return shadowOf(d).getCreatedFromResId();
    }
}
