/*
 * Bitmap cache in one folder on external storage. put stores the raw downloaded bytes under a file
 * name derived from the URL, and get decodes that file, giving null when it is absent.
 */
package com.renlefen.adsdk.tpadmobsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.renlefen.adsdk.mine.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * sdcard缓存，文件名为链接的MD5，与 ImageLoader 同一个缓存文件夹
 */
public class DiskCahe {

    private static final String CACHEDIR = "hmobCache";

    private static File getFile(String url) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), CACHEDIR);
        // The folder is created on demand, on every lookup.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Tools.getMD5FileName(url));
    }

    public Bitmap get(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        // decodeFile also gives null for a file that isn't a decodable image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static void put(String url, byte[] data) {
        // The stream is closed even when write fails; IO errors are only printed.
        try (FileOutputStream outStream = new FileOutputStream(getFile(url))) {
            outStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
