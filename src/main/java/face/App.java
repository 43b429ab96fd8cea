package face;

import android.app.Application;
import android.content.Context;

import face.utils.CrashNotes;

/**
 * The Application: keeps the process-wide context and installs the crash handler.
 */
public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        CrashNotes.init(this);
    }

    public static Context getContext() {
        return sContext;
    }
}
