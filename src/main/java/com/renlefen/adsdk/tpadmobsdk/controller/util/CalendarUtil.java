/*
 * Date helpers for the frequency caps: today's date as text, and whole seconds between two
 * millisecond times.
 */
package com.renlefen.adsdk.tpadmobsdk.controller.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class CalendarUtil {

    public static final String STR_FOMATER_DATA = "yyyy-MM-dd";

    public static String getDateTimeNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    //两个毫秒时间相隔的秒数（调用方与 60*60 比较，判断是否超过一小时）
    public static long secondsBetween(long time1, long time2) {
        // Order doesn't matter: times 3,600,999 ms apart give 3600.
        return Math.abs(time1 - time2) / 1000;
    }
}
