/*
 * Installs itself as the process-wide default uncaught exception handler and keeps the previous
 * handler to pass each crash on to. On a crash it shows a toast from a new looper thread and logs
 * the throwable. It then gathers device, package, telephony and Build fields into the infos map
 * and writes them, with the stack trace, to a timestamped log file in the app's files directory.
 * init must run before any crash is to be noted.
 */
package face.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashNotes implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashNotes";
    /**
     * Filled only while a crash is handled and never cleared; a later entry with the same key
     * overwrites the earlier one.
     */
    private Map<String, String> infos = new HashMap<>();
    private Context mContext;
    /**
     * May be null; in that case the crash is only noted and logged.
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    private DateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static void init(Context context) {
        CrashNotes crashNotes = new CrashNotes();
        crashNotes.mContext = context;
        // The previous handler is read before it is replaced, so the chain is kept.
        crashNotes.uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashNotes);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable goes straight to the previous handler. Every real crash is noted first
        // and then handed on to it, which ends the process.
        if (!handleException(ex) && uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Waits 3 s so the toast can show, then logs and hands the crash on.
                Thread.sleep(3000L);
                Log.e(TAG, "", ex);
            } catch (InterruptedException e) {
                Log.e(TAG, "error: " + e);
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A toast needs a Looper on its thread, so a new thread prepares one and then loops to
        // keep the toast's messages running.
        new Thread(() -> {
            Looper.prepare();
            Toast.makeText(mContext, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            Looper.loop();
        }).start();
        Log.e(TAG, "程序崩溃", ex);
        // Device info is gathered before writing, because saveCrashInfo prints whatever infos
        // holds.
        collectDeviceInfo(mContext);
        saveCrashInfo(ex);
        return true;
    }

    private void collectDeviceInfo(Context context) {
        try {
            infos.put("brand",Build.BRAND);
            infos.put("model",Build.MODEL);
            infos.put("androidId",DeviceUtils.getInstance().getAndroidId(context));
            infos.put("release", Build.VERSION.RELEASE);
            infos.put("sdk", Build.VERSION.SDK);
            infos.put("bid", Build.ID);
            infos.put("cpu_abi",Build.CPU_ABI);
            infos.put("display",Build.DISPLAY);

            // GET_ACTIVITIES only widens what is loaded; just the version name and code are used.
            // A null versionName is stored as the text null.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
            // Telephony reads can throw SecurityException without the phone permission; the catch
            // ends this block, but the Build loop below still runs.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager!=null){
                infos.put("DeviceId(IMEI)", DeviceUtils.getInstance().getDeviceID());
                infos.put("DeviceSoftwareVersion", telephonyManager.getDeviceSoftwareVersion());
                infos.put("Line1Number", DeviceUtils.getInstance().getPhoneNumber());

                infos.put("NetworkCountryIso", telephonyManager.getNetworkCountryIso());
                infos.put("NetworkOperator", telephonyManager.getNetworkOperator());
                infos.put("NetworkOperatorName", telephonyManager.getNetworkOperatorName());
                infos.put("NetworkType", telephonyManager.getNetworkType() + "");

                infos.put("PhoneType", telephonyManager.getPhoneType() + "");

                infos.put("SimCountryIso", telephonyManager.getSimCountryIso());
                infos.put("SimOperator", telephonyManager.getSimOperator());
                infos.put("SimOperatorName", telephonyManager.getSimOperatorName());
                infos.put("SimSerialNumber", telephonyManager.getSimSerialNumber());
                infos.put("SimState", telephonyManager.getSimState() + "");

                infos.put("SubscriberId(IMSI)", telephonyManager.getSubscriberId());
                infos.put("VoiceMailNumber", telephonyManager.getVoiceMailNumber());

            }
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            Log.e(TAG, "an error occured when collect info", e);
        }
        // Reads each declared field of Build through reflection with a null target, which works
        // for static fields; any field that throws, such as one holding null, is logged and
        // skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter text = new StringWriter();
        // HashMap iteration order is not fixed, so the key lines appear in no set order, followed
        // by the stack trace.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        ex.printStackTrace(new PrintWriter(text));
        // The name carries the time to the second, so two crashes in the same second write to the
        // same file and the later one replaces the earlier.
        File file = new File(mContext.getFilesDir(), "crash-" + formater.format(new Date()) + ".log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text.toString());
        } catch (IOException e) {
            Log.e(TAG, "an error occured while writing file", e);
        }
    }
}
