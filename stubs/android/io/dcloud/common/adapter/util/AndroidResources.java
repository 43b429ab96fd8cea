package io.dcloud.common.adapter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Part of the stand-in for the hybrid-app runtime that loads this plug-in (a host program; see README): the app's manifest values. The runtime sets the context at its start.
 */
public class AndroidResources {
    private static Context sContext;

    public static void initAndroidResources(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The application's meta-data value of that name, null when there is none.
     */
    public static String getMetaValue(String name) {
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(
                    sContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
