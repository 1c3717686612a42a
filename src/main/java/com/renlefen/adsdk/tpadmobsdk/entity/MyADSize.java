/*
 * Width and height are fixed at construction with no setters. Any int is accepted, including the
 * -1 and -2 markers.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * 模板广告在屏幕上的大小，-1 满宽，-2 自适应高度
 */
public class MyADSize {
    private int width;
    private int height;

    public MyADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
