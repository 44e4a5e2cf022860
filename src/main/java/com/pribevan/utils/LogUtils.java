/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.pribevan.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xsb";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
