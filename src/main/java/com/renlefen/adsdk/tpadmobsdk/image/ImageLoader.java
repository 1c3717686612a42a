/*
 * Shows images from URLs in a GifImageView and keeps each downloaded image as a file in a folder
 * on external storage, so later calls can reuse it. show looks up the file named by getFile. On a
 * hit it sets the image at once; on a miss it tags the view with the URL and starts a
 * DownLoadImage task. That task's background step writes the file through downloadImage, and its
 * result step sets the image only if the view's tag still matches. One static listener, shared by
 * all callers, hears of each finished or failed load.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.renlefen.adsdk.mine.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import pl.droidsonroids.gif.GifImageView;

/**
 * 本类根据链接生成MD5值，作为缓存的文件名
 * 当图片链接改变时，图片文件名MD5改变，重新下载
 */
public class ImageLoader {

    /**
     * Holder class: the loader is built, and the cache folder created, the first time getInstance
     * reads this field.
     */
    private static class Instance {
        public static ImageLoader instance = new ImageLoader();
    }


    /**
     * Absolute path of the cache folder; initDir sets it from the constructor and getFile reads it
     * to place each file.
     */
    private static String directory;
    private static final String CACHEDIR = "hmobCache"; // 本地缓存文件夹

    private ImageLoader() {
        initDir();
    }

    public static ImageLoader getInstance() {
        return Instance.instance;
    }

    /**
     * 初始化文件夹
     */
    private static void initDir() {
        directory = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + CACHEDIR;
        File imgDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), CACHEDIR);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
    }


    /**
     * Static, so the latest listener set replaces any earlier one for every view; when it is null,
     * every notice is skipped.
     */
    private static ImageDownListener mImageDownListener;

    public static void setDownLoadListener(ImageDownListener listener) {
        mImageDownListener = listener;
    }


    public void show(String imgUrl, GifImageView imgView) {

        File file = getFile(imgUrl);
        // A cached file counts as complete, because downloadImage deletes a partial file when
        // writing fails.
        if (file.exists()) {
            Tools.setImage(imgView, file.getAbsolutePath());
            if (mImageDownListener != null){
                // The listener takes a Bitmap, so the file is decoded again here, apart from the
                // display done by Tools.setImage.
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                mImageDownListener.finished(imgView,bmp);
            }
        } else {
            submitRequest(imgUrl, imgView);
        }
    }

    private void submitRequest(final String imgUrl, final GifImageView imgView) {

        // The tag records which URL the view now waits for; onPostExecute compares it so that a
        // view reused for another URL is not overwritten by an older download.
        imgView.setTag(imgUrl);
        new DownLoadImage(imgUrl, imgView).execute();
    }


    class DownLoadImage extends AsyncTask<String, Integer, String> {
        String imgUrl;
        GifImageView gifImageView;

        private DownLoadImage() {
        }

        public DownLoadImage(String imgUrl, GifImageView imageView) {
            this.imgUrl = imgUrl;
            this.gifImageView = imageView;
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadImage(imgUrl, gifImageView);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null means downloadImage failed and has already called onError.
            if (s == null) return;
            if (gifImageView.getTag().equals(imgUrl)) {
                Tools.setImage(gifImageView, s);
            }

        }
    }


    /**
     * 下载图片到本地缓存文件，返回文件路径，失败时返回null
     */
    private String downloadImage(String imgUrl, GifImageView imgView) {
        File file = null;
        HttpURLConnection connection = null;
        FileOutputStream outStream = null;
        try {
            file = getFile(imgUrl);

            URL url = new URL(imgUrl);
            String protocol = url.getProtocol();
            if (protocol.toUpperCase().equals("HTTPS")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setRequestMethod("GET");
            connection.connect();
            //获取响应码
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                if (is != null) {
                    outStream = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    outStream.flush();
                    outStream.close();
                    outStream = null;
                }
                is.close();
            } else {
                // Any status other than 200, even another 2xx, goes to the catch block as a
                // failure.
                throw new IOException("response code " + connection.getResponseCode());
            }
            connection.disconnect();

            // This runs inside doInBackground, so the listener is called on the worker thread,
            // before onPostExecute sets the image.
            if (mImageDownListener != null){
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                mImageDownListener.finished(imgView,bmp);
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (outStream != null) { // 下载中断：关闭并删除不完整的缓存文件
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
                file.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (mImageDownListener != null){
                mImageDownListener.onError();
            }
            return null;
        }

    }

    /**
     * 文件名采用MD5加密，预防中文命名错误
     * 如果是GIF结尾，需要获取文件后缀
     */
    private File getFile(String url) {
        // Example: a URL ending in "/a.GIF" gets the MD5 name plus ".gif", and any other URL gets
        // no extension; a changed URL gives a new name and so a fresh download.
        String houzhui = (url.toLowerCase().endsWith(".gif")) ? ".gif" : "";
        String md5Name = Tools.getMD5FileName(url) + houzhui;
        File file = new File(directory, md5Name);
        // A missing file may mean the folder was removed, so initDir recreates it before a
        // download writes there.
        if (!file.exists()) {
            initDir();
        }
        return file;
    }
}
