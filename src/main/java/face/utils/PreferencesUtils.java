package face.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default preferences.
 */
public class PreferencesUtils {
    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
