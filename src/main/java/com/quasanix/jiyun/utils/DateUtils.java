/*
 * Formats a Date with a caller-supplied SimpleDateFormat pattern in the Chinese locale, building a
 * new formatter on each call.
 */
package com.quasanix.jiyun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    public static String formatDateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
