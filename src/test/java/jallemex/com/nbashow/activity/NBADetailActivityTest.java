/*
 * Opens NBADetailActivity with a live URL and an NBA as extras, and checks the match header and
 * the URL the WebView loads. It then fetches the object the activity registered on the WebView as
 * the JavaScript interface local_obj. The test hands that object page sources by hand and watches
 * the toast and the VideoView shadow for the outcome.
 */
package jallemex.com.nbashow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import jallemex.com.nbashow.R;
import jallemex.com.nbashow.bean.NBA;

@RunWith(RobolectricTestRunner.class)
public class NBADetailActivityTest {

    @Test
    public void showsTheMatchAndPlaysTheVideoOfThePageTheWebViewHandsOver() throws Exception {
        NBA nba = new NBA();
        nba.setLeftTeam("湖人");
        nba.setRightTeam("勇士");
        nba.setLeftImage(R.mipmap.logo_a);
        nba.setRightImage(R.mipmap.logo_ddd);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NBADetailActivity.class)
                .putExtra("live", "http://m.jisutiyu.com/play/1.html").putExtra("nba", nba);
        NBADetailActivity activity = Robolectric.buildActivity(NBADetailActivity.class, intent).setup().get();
        // With an NBA extra the match block is visible, with team names and logos taken from it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_ll_match).getVisibility());
        assertEquals("湖人", ((TextView) activity.findViewById(R.id.detail_tv_left)).getText().toString());
        assertEquals("勇士", ((TextView) activity.findViewById(R.id.detail_tv_right)).getText().toString());
        ImageView logo = activity.findViewById(R.id.detail_iv_logoRight);
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.mipmap.logo_ddd, shadowOf(logo.getDrawable()).getCreatedFromResId());

        WebView web = activity.findViewById(R.id.detail_wv);
        // The WebView loads the live extra unchanged.
        assertEquals("http://m.jisutiyu.com/play/1.html", shadowOf(web).getLastLoadedUrl());
        NBADetailActivity.HtmlReader page = (NBADetailActivity.HtmlReader) shadowOf(web).getJavascriptInterface("local_obj");
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.detail_vv));

        ShadowToast.reset();
        // A page with no video tag ends in the failure toast and no video URI. The outcome appears
        // only after the main looper runs, so the test polls for it.
        page.showSource("<html><body><p>信号维护中</p></body></html>");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertNull(video.getVideoURIString());

        // With a video tag, its src becomes the VideoView's URI and playback is started.
        page.showSource("<html><body><video src=\"http://m.jisutiyu.com/hls/1.m3u8\" controls></video></body></html>");
        waitFor(() -> video.getVideoURIString() != null);
        assertEquals("http://m.jisutiyu.com/hls/1.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /**
     * Polls the same way as MainActivityTest: up to 250 rounds of 20 ms, idling the main looper
     * each round. It does not fail on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
