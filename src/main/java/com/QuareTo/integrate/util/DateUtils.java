/*
 * Gives the current Unix time in whole seconds as a decimal string.
 */
package com.QuareTo.integrate.util;

public class DateUtils {
    /**
     * Seconds since the epoch.
     */
    public static String getTimeStamp() {
        // Integer division drops the milliseconds, e.g. 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
