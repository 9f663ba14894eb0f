/*
 * Thin wrappers over android.util.Log at error level; PrintException logs the full stack trace
 * under the tag Debug.
 */
package com.sms.internet.speed.meter.utils;

import android.util.Log;

/**
 * Logging helpers used across the app.
 */
public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void PrintException(Throwable e) {
        Log.e("Debug", Log.getStackTraceString(e));
    }
}
