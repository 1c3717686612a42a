/*
 * Loads images from URLs into plain ImageViews through a replaceable ImageCache and runs downloads
 * on a fixed thread pool. show returns a cached Bitmap at once. Otherwise submitRequest tags the
 * view and runs downloadImage on the pool, which reads all bytes, decodes a downsampled Bitmap,
 * stores it in the cache and passes the raw bytes to DiskCahe.put. The Bitmap is then posted to
 * the main thread if the view still carries the same URL. One static listener hears of every hit,
 * download and failure.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.renlefen.adsdk.mine.utils.L;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderOld {

    private static class Instance{
        public static ImageLoaderOld instance = new ImageLoaderOld();
    }

    private ImageLoaderOld(){}

    /**
     * The context must be stored before Instance is first touched. Loading Instance builds the
     * loader, whose initializer passes mContext to DoubleCache, so only the first call's context
     * reaches that cache.
     */
    public static ImageLoaderOld getInstance(Context context){
        mContext = context;
        return Instance.instance;
    }


    ImageCache mImageCache;
    private byte[] data;
    /**
     * One worker per available processor; further downloads wait in the pool's queue.
     */
    ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context mContext;


    {
        mImageCache = new DoubleCache(mContext);
    }


    /**
     * Reads one byte at a time until end of stream; on an IOException it returns null rather than
     * the bytes read so far.
     */
    private final static byte[] input2byte(InputStream inStream) {
        if (inStream == null) return null;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int buff=-1;
        byte[] data = null;
        try {
            while ((buff=bufferedInputStream.read())!=-1){
                byteArrayOutputStream.write(buff);
            }
            data = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    private static ImageDownListener mImageDownListener;

    public static void setDownLoadListener(ImageDownListener listener) {
        mImageDownListener = listener;
    }


    /**
     * Replaces the DoubleCache made at construction; show and downloadImage use whichever cache is
     * set at the time.
     */
    public void setImageCache(ImageCache imageCache){
        mImageCache = imageCache;
    }

    public void show(String imgUrl, ImageView imgView){

        Bitmap bmp = mImageCache.get(imgUrl);
        if (bmp != null){
            imgView.setImageBitmap(bmp);
            if (mImageDownListener != null){
                mImageDownListener.finished(imgView,bmp);
            }

        }else{
            submitRequest(imgUrl, imgView);
        }

    }



    private void submitRequest(final String imageUrl, final ImageView imageView) {

        imageView.setTag(imageUrl);
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {

                final Bitmap bitmap = downloadImage(imageUrl, imageView);
                // A null bitmap means the download failed, and downloadImage has already called
                // onError.
                if (bitmap == null) return;

                L.d("image_end");
                mainHandler.post(new Runnable() { // view只能在主线程修改
                    @Override
                    public void run() {
                        // Checked on the main thread, so a view since re-tagged with another URL
                        // keeps its newer image.
                        if (imageView.getTag().equals(imageUrl)){
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }




    private Bitmap downloadImage(String imageUrl, ImageView imageView) {

        Bitmap bitmap = null;
        HttpURLConnection httpURLConnection = null;
        try {

            L.d("image_start");
            URL url = new URL(imageUrl);

            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Only connecting is limited to 3000 ms; no read timeout is set here.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();

            byte[] data = input2byte(inputStream);


            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass: only width and height are read into options, and no pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);


            // Fixed target of 1080 by 1920, whatever the view's real size.
            int ivWidth = 1080;
            int ivHeight = 1920;
            options.inSampleSize = calculateInSampleSize(options, ivWidth, ivHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);


            inputStream.close();
            httpURLConnection.disconnect();

            mImageCache.put(imageUrl,bitmap);
            DiskCahe.put(imageUrl,data);
            // Called on the pool thread, not the main thread.
            if (mImageDownListener != null) {
                mImageDownListener.finished(imageView,bitmap);
            }

        }catch (Exception e){
            e.printStackTrace();
            // Any failure ends here and the method returns a null bitmap, including a null array
            // from input2byte failing at data.length.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (mImageDownListener != null) {
                mImageDownListener.onError();
            }
        }

        return bitmap;
    }




    /**
     * Doubles inSampleSize while half the height divided by it is at least outHeight and half the
     * width divided by it is above outWidth; images within bounds get 1. Example: 4320 by 7680
     * against 1080 by 1920 gives halves 2160 and 3840. At 1, 3840 >= 1920 and 2160 > 1080, so it
     * becomes 2. At 2, 1080 > 1080 fails, so 2 is returned.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int outWidth, int outHeight){

        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;
        if (height > outHeight || width > outWidth){
            int heightRadio = height/2;
            int widthRadio = width/2;
            while ((heightRadio/inSampleSize) >= outHeight && (widthRadio/inSampleSize) > outWidth){
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
