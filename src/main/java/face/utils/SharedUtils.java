/*
 * A lazily created singleton around the app-private SharedPreferences file named by SHARED_NAME,
 * reached through App.getContext(). The typed getters and setters reopen the preferences on each
 * call and write with apply(). The UUID and id-code pairs bind fixed keys to those generic string
 * accessors.
 */
package face.utils;

import android.content.Context;
import android.content.SharedPreferences;

import face.App;

public class SharedUtils {
    private static final String SHARED_NAME = "EidPreference";


    private static SharedUtils sInstance;
  //人脸验证唯一标识码
    private static final String KEY_UUID = "key_uuid";

 //人脸（推拉流）的标识码和streamName   android  和android用的   ios  和ios用
    public static final String KEY_ID_CODE ="";

    /**
     * Null is checked before and again inside the class lock, so the lock is taken only while the
     * instance is unset.
     */
    public static SharedUtils getInstance() {
        if (null == sInstance) {
            synchronized (SharedUtils.class) {
                if (null == sInstance) {
                    sInstance = new SharedUtils();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences open() {
        return App.getContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return open().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so no write failure
        // reaches the caller.
        open().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        open().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        open().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defVal) {
        return open().getInt(key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return open().getBoolean(key, defVal);
    }

    public void saveUUID(String uuid){
        putString(KEY_UUID, uuid);
    }

    public String getUUID(){
        return getString(KEY_UUID);
    }

    public void saveIdCode(String idCode){
        putString(KEY_ID_CODE, idCode);
    }

    public String getIdCode(){
        return getString(KEY_ID_CODE);
    }

}
