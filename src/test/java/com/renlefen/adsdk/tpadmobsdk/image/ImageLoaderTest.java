/*
 * Tests ImageLoader showing into GifImageView. A download is written under hmobCache in external
 * storage, named by the url's md5, with ".gif" added for GIF urls. The view is then set and the
 * listener's finished count rises. A later show of the same url reads that file without a new
 * request. Failed downloads call onError and leave no file and no drawable. The listener is set
 * per test, so the counters start at zero each time.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.renlefen.adsdk.tpadmobsdk.change.Md5Util;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.GifImageView;
import testsupport.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private ImageServer server;
    /**
     * Incremented from the listener and read by the polling loops on the test thread.
     */
    private volatile int finished, errors;

    @Before
    public void setUp() throws Exception {
        server = new ImageServer();
        ImageLoader.setDownLoadListener(new ImageDownListener() {
            @Override
            public void finished(ImageView view, Bitmap bitmap) {
                finished++;
            }

            @Override
            public void onError() {
                errors++;
            }
        });
    }

    @After
    public void tearDown() {
        ImageLoader.setDownLoadListener(null);
        server.stop();
    }

    private static File cached(String name) {
        // The path the loader caches to; the tests check it against the url's md5.
        return new File(Environment.getExternalStorageDirectory(), "hmobCache/" + name);
    }

    private static GifImageView newView() {
        return new GifImageView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstShowDownloadsIntoMd5NamedFileSecondShowReadsTheCache() throws Exception {
        String url = server.url("/ImageLoaderTest/20x10.png");
        GifImageView view = newView();

        ImageLoader.getInstance().show(url, view);
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(cached(Md5Util.md5(url)).exists());
        assertEquals(20, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(1, finished);

        GifImageView second = newView();
        ImageLoader.getInstance().show(url, second);
        // The second show sets the drawable at once from the cached file and counts as finished,
        // yet the server still counts one request.
        assertNotNull(second.getDrawable());
        assertEquals(2, finished);
        assertEquals(1, server.requests.get());
    }

    @Test
    public void gifKeepsItsSuffixInTheCacheName() throws Exception {
        String url = server.url("/ImageLoaderTest/20x10.GIF");
        ImageLoader.getInstance().show(url, newView());
        // showing it needs GifDrawable's native library, which does not load on the JVM: wait for the
        // download's post to the main looper without running it (the test's end drops it)
        for (int i = 0; i < 200 && (finished == 0 || shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            Thread.sleep(20);
        }
        // Only the download is checked here, plus its ".gif" file name, since the view update was
        // never run.
        assertEquals(1, finished);
        assertTrue(cached(Md5Util.md5(url) + ".gif").exists());
    }

    @Test
    public void failedDownloadReachesOnError() throws Exception {
        // With the server stopped, the connection fails.
        server.stop();
        ImageLoader.getInstance().show(server.url("/ImageLoaderTest/20x10.png"), newView());
        // Polls the error counter without idling, then idles once so any posted main-thread work
        // runs before the asserts.
        for (int i = 0; i < 200 && errors == 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors);
        assertEquals(0, finished);
    }

    @Test
    public void notFoundOrCutDownloadReachesOnErrorAndLeavesNothingCached() throws Exception {
        // A not-found response and a cut-off body, selected by the server from the path.
        String[] paths = {"/ImageLoaderTest/404/20x10.png", "/ImageLoaderTest/cut/20x10.png"};
        for (int k = 0; k < paths.length; k++) {
            String url = server.url(paths[k]);
            GifImageView view = newView();
            ImageLoader.getInstance().show(url, view);
            // errors + finished rises by one per url, so iteration k waits until it exceeds k.
            for (int i = 0; i < 200 && errors + finished <= k; i++) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(paths[k], k + 1, errors);
            // Neither failure may leave a partial file that a later show would read as cached.
            assertFalse(paths[k], cached(Md5Util.md5(url)).exists());
            assertNull(paths[k], view.getDrawable());
        }
        assertEquals(0, finished);
    }
}
