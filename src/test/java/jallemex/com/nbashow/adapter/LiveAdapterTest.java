/*
 * Checks LiveAdapter's row binding. Each side shows its team's first character in that team's
 * colour, plus the full name, and the state text is red for a live game and gray otherwise. The
 * second getView passes the first row back as convertView, so the test also checks that the row is
 * reused and rebound in place.
 */
package jallemex.com.nbashow.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.Live;

@RunWith(RobolectricTestRunner.class)
public class LiveAdapterTest {

    // HtmlUtils gives each side SystemUtils.getRandomColor() (see SystemUtilsTest): two distinct ones here
    private static Live live(String left, String right, String state) {
        Live live = new Live();
        // Fixed colour ids stand in for random ones so that the expected colours are known.
        live.setColorLeft(R.color.team_color1);
        live.setColorRight(R.color.team_color2);
        live.setTeamLeft(left);
        live.setTeamRight(right);
        live.setLive(state);
        return live;
    }

    @Test
    public void bindsInitialsTeamColoursAndLiveStateColour() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Live playing = live("湖人", "勇士", "直播中");
        LiveAdapter adapter = new LiveAdapter(activity, Arrays.asList(playing, live("火箭", "马刺", "未开始")));
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        TextView left = row.findViewById(R.id.live_tv_left);
        TextView right = row.findViewById(R.id.live_tv_right);
        TextView state = row.findViewById(R.id.live_tv_live);
        assertEquals("湖", left.getText().toString());
        assertEquals("勇", right.getText().toString());
        assertEquals("湖人", ((TextView) row.findViewById(R.id.live_tv_teamLeft)).getText().toString());
        // The colour ids stored on the Live are resolved through the context, so the text colour
        // equals the resolved resource.
        assertEquals(ContextCompat.getColor(activity, playing.getColorLeft()), left.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, playing.getColorRight()), right.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.red), state.getCurrentTextColor());

        // Passing row as convertView returns the same view rewritten, which is why the earlier
        // left and state references now show the second item.
        View other = adapter.getView(1, row, parent);
        assertEquals("火", left.getText().toString());
        assertEquals("未开始", state.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.tab_gray), state.getCurrentTextColor());
        assertEquals(row, other);
    }
}
