/*
 * Checks NewsTopAdapter, the banner's RecyclerView adapter, against a local ImageServer. bind lays
 * each item out at 300 by 150 before binding, and the test then checks the title, the loaded image
 * and the index passed to the click listener. The server counts image requests, and the finally
 * block stops it even when an assertion fails.
 */
package jallemex.com.nbashow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.News;
import testsupport.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTopAdapterTest {

    private static News news(String title, String pic) {
        News n = new News();
        n.setTitle(title);
        n.setPic(pic);
        return n;
    }

    @Test
    public void bindsWrappedPositionLoadsImageAndReportsRealPositionOnClick() throws Exception {
        ImageServer server = new ImageServer();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            // The first headline has an empty picture URL; the second points at a 30x20 image on
            // the server.
            NewsTopAdapter adapter = new NewsTopAdapter(activity,
                    Arrays.asList(news("头条一", ""), news("头条二", server.url("/NewsTopAdapterTest/30x20.png"))));
            List<Integer> clicked = new ArrayList<>();
            adapter.setOnBannerItemClickListener(clicked::add);
            FrameLayout parent = new FrameLayout(activity);
            activity.setContentView(parent);

            // Position 5 over two items lands on index 1 (5 mod 2), so the second headline is
            // bound.
            View item = bind(adapter, parent, 5);
            ImageView image = item.findViewById(R.id.newstop_iv_bg);
            assertEquals("头条二", ((TextView) item.findViewById(R.id.newstop_tv_title)).getText().toString());
            // Glide delivers the image asynchronously, so the test polls up to 500 rounds of 20
            // ms, about 10 seconds, idling the main looper each round.
            for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Glide crops the 30x20 picture to the 300x150 view (centerCrop)
            assertEquals(150, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
            // The listener receives the item index 1, not the adapter position 5.
            image.performClick();
            assertEquals(Arrays.asList(1), clicked);

            View empty = bind(adapter, parent, 0);
            ImageView emptyImage = empty.findViewById(R.id.newstop_iv_bg);
            assertEquals("头条一", ((TextView) empty.findViewById(R.id.newstop_tv_title)).getText().toString());
            // A click still reports index 0 although no image was loaded.
            emptyImage.performClick();
            assertEquals(Arrays.asList(1, 0), clicked);
            shadowOf(Looper.getMainLooper()).idle();
            // An empty URL loads nothing: there is no drawable, and the server saw only the one
            // request from the second item.
            assertNull(emptyImage.getDrawable());
            assertEquals(1, server.requests.get());
        } finally {
            server.stop();
        }
    }

    // a laid-out item, as the banner's RecyclerView hands it over, so that Glide knows the target size
    private static View bind(NewsTopAdapter adapter, FrameLayout parent, int position) {
        NewsTopAdapter.NewsTopViewHolder holder = adapter.createViewHolder(parent, 0);
        parent.addView(holder.itemView);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 300, 150);
        // bindViewHolder runs the adapter's onBindViewHolder for this holder at the given
        // position.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
