/*
 * Logs at error level under one fixed tag; a null message logs as "null".
 */
package com.quasanix.jiyun.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "jiyun";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
