package io.dcloud.common.adapter.util;

import android.util.Log;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): its log.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
