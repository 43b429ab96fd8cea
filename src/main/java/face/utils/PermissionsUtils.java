/*
 * Requests coarse location, fine location and external storage write permissions through
 * RxPermissions for a FragmentActivity, and reports the outcome either as an int code or through a
 * LocationInterface callback. isSdk23 tells whether the device runs API level 23 (M) or later.
 */
package face.utils;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtils {
    /**
     * True on API level 23 (M) and later, where permissions are granted at runtime.
     */
    public static boolean isSdk23(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return true;
        }else{
            return false;
        }
    }

    public static int  locationPermissions(final FragmentActivity mfragmentActivity){
        // A single-element array lets the lambda write the outcome: it starts at 0, becomes 1 on
        // grant and 2 on denial.
        final int[] result = {0};
        RxPermissions rxPermissions = new RxPermissions(mfragmentActivity);
        // With several permissions, request emits one combined boolean, which is true only when
        // all three are granted.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission
                .ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    Log.e("--->","granted=="+granted);
                    if (granted) { // Always true pre-M
                        result[0] =1;
                        Toast.makeText(mfragmentActivity,"您打开定位权限成功",Toast.LENGTH_SHORT).show();
                    } else {
                        result[0] = 2;
                        Toast.makeText(mfragmentActivity,"您已拒绝定位权限",Toast.LENGTH_SHORT).show();
                        // Oups permission denied
                    }
                });
        return result[0];
    }

    public static void questPermissions(final FragmentActivity mfragmentActivity,LocationInterface locationInterface){
        RxPermissions rxPermissions = new RxPermissions(mfragmentActivity);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission
                .ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    Log.e("--->","granted=="+granted);
                    if (granted) { // Always true pre-M

                        // The combined result goes to the caller's interface instead of being
                        // returned.
                        locationInterface.setIsPermission(true);
                    } else {
                        locationInterface.setIsPermission(false);
                        // Oups permission denied
                    }
                });
    }
}
