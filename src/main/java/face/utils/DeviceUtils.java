/*
 * Reads device identifiers through the app-wide context from App.getContext: phone number, device
 * id, Wi-Fi MAC address and Android ID. Each reader returns null when its service or permission is
 * missing. getUUID picks the first non-empty of phone number, MAC and device id, saves it through
 * SharedUtils and returns the saved value on later calls. A static helper asks for the two
 * location permissions and only logs each answer.
 */
package face.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import face.App;

import io.reactivex.functions.Consumer;

import java.util.UUID;

@SuppressLint("HardwareIds")
public class DeviceUtils {
    /**
     * Created lazily in getInstance with double-checked locking; the class holds no other state.
     */
    private static DeviceUtils sInstance;

    public static DeviceUtils getInstance() {
        if (sInstance == null) {
            synchronized (DeviceUtils.class) {
                if (sInstance == null) {
                    sInstance = new DeviceUtils();
                }
            }
        }
        return sInstance;
    }


    private Context getContext() {
        return App.getContext();
    }

    /**
     * A stored non-empty value wins. Otherwise the first non-empty of phone number, MAC and device
     * id is saved and returned. When all three are empty, a fresh random 32-character hex string
     * is made on each call.
     */
    public String getUUID() {
        String uuid = SharedUtils.getInstance().getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = getPhoneNumber();
        if (TextUtils.isEmpty(uuid)) {
            uuid = getMacAddress();
            if (TextUtils.isEmpty(uuid)) {
                uuid = getDeviceID();
                if (TextUtils.isEmpty(uuid)) {
                    // 随机值不保存
                    return UUID.randomUUID().toString().replace("-", "");
                }
            }
        }
        SharedUtils.getInstance().saveUUID(uuid);

        return uuid;
    }


    public String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().
                getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return null;
        }
        // Either READ_SMS or READ_PHONE_STATE is enough for this read; if neither is granted, null
        // is returned.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return telephonyManager.getLine1Number();
        }
        return null;

    }

    public String getDeviceID() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().
                getSystemService(Context.TELEPHONY_SERVICE);

        // Needs READ_PHONE_STATE alone; without it, null is returned.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telephonyManager.getDeviceId();

    }

    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            String marAdd = wifiManager.getConnectionInfo().getMacAddress();
            if (marAdd != null && marAdd.length() > 0 && !"02:00:00:00:00:00".equals(marAdd)) {
                // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". An empty or missing
                // address, or the placeholder that Android 6 and later give every app, gives null.
                return marAdd.replace(":", "");
            }
        }
        return null;


    }

    /**
     * Uses the context passed in rather than the app context; the value comes from the secure
     * settings and can be null.
     */
    public  String getAndroidId(Context cotext) {
        return Settings.Secure.getString(cotext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Requests both location permissions at once. The result only goes to the log and nothing is
     * returned to the caller, and RxPermissions needs a live FragmentActivity.
     */
    public static void requestPermissions(FragmentActivity context) {
        RxPermissions rxPermissions = new RxPermissions(context);
        // 同时申请多个权限
        rxPermissions
                .requestEach(
                        Manifest.permission.ACCESS_COARSE_LOCATION,  //获取当前网络位置信息
                        Manifest.permission.ACCESS_FINE_LOCATION)   //通过GPS获取当前位置
                .subscribe(new Consumer<Permission>() {
                    @Override public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Log.e("appdev", permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            Log.e("appdev", permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Log.e("appdev", permission.name + " is denied.");
                        }
                    }
                });
    }


}
