/*
 * Reports whether an app package is installed by asking the PackageManager for its info and
 * treating a failed lookup as not installed.
 */
package com.QuareTo.integrate.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ChannelUtil {
    /**
     * Whether the WeChat app (package com.tencent.mm) is installed.
     */
    public static boolean isWeixinInstall(Context context) {
        try {
            // Flags 0 asks for basic info only; a missing package throws NameNotFoundException,
            // which the catch turns into false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
