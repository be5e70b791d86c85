/*
 * Android log wrappers under one shared tag; String.valueOf turns a null message into the text
 * null instead of passing null on.
 */
package com.telneria.sdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "telneria";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
