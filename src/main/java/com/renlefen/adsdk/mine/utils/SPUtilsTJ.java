/*
 * Reads and writes one private SharedPreferences file shared by the SDK. Every access reopens it
 * through sp, and writes are committed asynchronously with apply.
 */
package com.renlefen.adsdk.mine.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 存取
 */
public class SPUtilsTJ {
    private static final String FILE_NAME = "adcdn_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    //long 按数字保存（getLong 读取），其它按字符串保存
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Only Long is stored as a long. Integer, Boolean and the rest become strings, and null
        // becomes "null", so they must be read back with getString.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // Asynchronous. A read from this same file in this process still sees the new value at
        // once.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
