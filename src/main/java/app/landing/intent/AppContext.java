/*
 * Static holders for values shared across the app: an application Context, two handlers, a label,
 * an init flag and a weakly held current Activity. Code must assign context before anything calls
 * getContext.
 */
package app.landing.intent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.strings.StringDecoder;

public final class AppContext {
    public static Context context;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler handler;
    public static String appLabel;
    public static boolean initialized;
    public static WeakReference<Activity> currentActivity;

    public static Context getContext() {
        // Fails fast with IllegalStateException until context has been assigned.
        if (context == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 95));
        }
        return context;
    }

}
