/*
 * Shows local image files in a GifImageView and maps URLs to cache file names.
 */
package com.renlefen.adsdk.mine.utils;

import android.graphics.BitmapFactory;

import com.renlefen.adsdk.tpadmobsdk.change.Md5Util;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 图片工具
 */
public class Tools {

    //按本地文件路径显示图片，.gif 结尾的按动图显示
    public static void setImage(GifImageView imageView, String path) {
        // Case-insensitive, so ".GIF" also plays as an animation; a null path throws here.
        if (path.toLowerCase().endsWith(".gif")) {
            try {
                imageView.setImageDrawable(new GifDrawable(path));
            } catch (IOException e) {
                // On a read failure the view keeps whatever it showed before.
                e.printStackTrace();
            }
        } else {
            // decodeFile returns null for a missing or undecodable file, leaving the view without
            // an image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    //链接的MD5，作为缓存文件名
    public static String getMD5FileName(String url) {
        // The name is the MD5 of the URL, so the same URL always maps to the same cache file.
        return Md5Util.md5(url);
    }
}
