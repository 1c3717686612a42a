package com.renlefen.adsdk.tpadmobsdk.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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
        ImageLoaderOld.setDownLoadListener(null);
        server.stop();
    }

    private Bitmap download(String url, ImageView view) throws InterruptedException {
        ImageLoaderOld.getInstance(RuntimeEnvironment.getApplication()).show(url, view);
        for (int i = 0; i < 200 && (downloaded == null || view.getDrawable() == null); i++) {
            Thread.sleep(20);
        }
        return downloaded;
    }

    @Test
    public void downloadFillsMemoryDiskAndViewThenSecondShowComesFromMemory() throws Exception {
        String url = server.url("/ImageLoaderOldTest/20x10.png");
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = download(url, view);

        ImageLoaderOld loader = ImageLoaderOld.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(20, bitmap.getWidth());
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertSame(bitmap, ((DoubleCache) loader.mImageCache).mMemoryCache.get(url));
        assertEquals(10, new DiskCahe().get(url).getHeight());

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        loader.show(url, second);
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, server.requests.get());
    }

    @Test
    public void largeImageIsDecodedWithASampleSize() throws Exception {
        Bitmap bitmap = download(server.url("/ImageLoaderOldTest/2400x4000.png"),
                new ImageView(RuntimeEnvironment.getApplication()));
        assertEquals(1200, bitmap.getWidth());
        assertEquals(2000, bitmap.getHeight());
    }
}
