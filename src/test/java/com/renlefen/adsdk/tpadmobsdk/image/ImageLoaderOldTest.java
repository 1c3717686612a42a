/*
 * Exercises ImageLoaderOld against a local ImageServer whose paths name the image size. A show
 * downloads the image, stores it in the memory and disk caches, sets it on the view from the main
 * thread and notifies the static download listener. Tests poll while idling the main looper
 * because the view update is posted there. The listener and the getInstance loader are shared, so
 * tearDown clears the listener and the overlap test restores the cache it replaces.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderOldTest {

    private ImageServer server;
    /**
     * Written by the listener and read by the polling loop on the test thread.
     */
    private volatile Bitmap downloaded;

    @Before
    public void setUp() throws Exception {
        server = new ImageServer();
        ImageLoaderOld.setDownLoadListener(new ImageDownListener() {
            @Override
            public void finished(ImageView view, Bitmap bitmap) {
                downloaded = bitmap;
            }

            @Override
            public void onError() {
            }
        });
    }

    @After
    public void tearDown() {
        // The listener is static, so clearing it keeps it from writing into a later test's fields.
        ImageLoaderOld.setDownLoadListener(null);
        server.stop();
    }

    private Bitmap download(String url, ImageView view) throws InterruptedException {
        ImageLoaderOld.getInstance(RuntimeEnvironment.getApplication()).show(url, view);
        // Up to 200 rounds of 20 ms. It waits for both the listener and the drawable, because the
        // two may arrive at different times.
        for (int i = 0; i < 200 && (downloaded == null || view.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return downloaded;
    }

    @Test
    public void downloadFillsMemoryDiskAndViewThenSecondShowComesFromMemory() throws Exception {
        String url = server.url("/ImageLoaderOldTest/20x10.png");
        List<Thread> setOn = new ArrayList<>();
        // Records the thread of each setImageBitmap call, so the test can check that the view was
        // set only from the main thread.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setImageBitmap(Bitmap bm) {
                setOn.add(Thread.currentThread());
                super.setImageBitmap(bm);
            }
        };
        Bitmap bitmap = download(url, view);
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), setOn); // a view only changes on its thread

        ImageLoaderOld loader = ImageLoaderOld.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(20, bitmap.getWidth());
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // The memory cache is keyed by url and holds the same Bitmap object that was shown.
        assertSame(bitmap, ((DoubleCache) loader.mImageCache).mMemoryCache.get(url));
        // A fresh DiskCahe reads from storage, so a height of 10 proves the file was written.
        assertEquals(10, new DiskCahe().get(url).getHeight());

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        // The second show is served from memory: the drawable is set at once without idling, and
        // the server still counts one request.
        loader.show(url, second);
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, server.requests.get());
    }

    @Test
    public void twoOverlappingLoadsEachKeepTheirOwnImage() throws Exception {
        ImageLoaderOld loader = ImageLoaderOld.getInstance(RuntimeEnvironment.getApplication());
        ImageCache cache = loader.mImageCache;
        String a = server.url("/ImageLoaderOldTest/30x15.png");
        String b = server.url("/ImageLoaderOldTest/40x25.png");
        CountDownLatch bDecoded = new CountDownLatch(1);
        // With a's put held until b's image is stored, a's load finishes last. A loader that kept
        // only the latest download in shared state would put b's 40-wide image in viewA.
        loader.setImageCache(new ImageCache() { // a's load stops here until b's has downloaded and decoded
            public void put(String key, Bitmap bitmap) {
                try {
                    // b's put releases the latch; a's put waits up to 2 s and then goes on
                    // regardless.
                    if (key.equals(b)) bDecoded.countDown(); else bDecoded.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

            public Bitmap get(String key) {
                // get always misses, so both shows download.
                return null;
            }

            public void clear() {
            }
        });
        try {
            ImageView viewA = new ImageView(RuntimeEnvironment.getApplication());
            ImageView viewB = new ImageView(RuntimeEnvironment.getApplication());
            loader.show(a, viewA);
            loader.show(b, viewB);
            for (int i = 0; i < 200 && (viewA.getDrawable() == null || viewB.getDrawable() == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(30, ((BitmapDrawable) viewA.getDrawable()).getBitmap().getWidth());
            // The disk cache is still written although the memory-side cache was replaced.
            assertEquals(30, new DiskCahe().get(a).getWidth());
            assertEquals(40, new DiskCahe().get(b).getWidth());
        } finally {
            // The loader instance is shared by the other tests, so its original cache is put back
            // even if an assertion fails.
            loader.setImageCache(cache);
        }
    }

    @Test
    public void largeImageIsDecodedWithASampleSize() throws Exception {
        Bitmap bitmap = download(server.url("/ImageLoaderOldTest/2400x4000.png"),
                new ImageView(RuntimeEnvironment.getApplication()));
        // 2400x4000 comes back as 1200x2000, that is, sampled by 2 on each side.
        assertEquals(1200, bitmap.getWidth());
        assertEquals(2000, bitmap.getHeight());
    }
}
