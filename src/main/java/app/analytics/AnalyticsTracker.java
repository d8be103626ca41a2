/*
 * Base type for an analytics backend. Subclasses set up in init, record events in three forms (a
 * name, a name with a label, a name with a value map), report payments, and receive activity
 * lifecycle and activity result callbacks. trackEvent is the only method with a body, and it does
 * nothing unless overridden.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsTracker {
    public void trackEvent(Context context, String functionName, HashMap<String, String> paramsMap) {
    }

    public abstract boolean init(Context context);

    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String label);

    public abstract void event(Context context, String event, HashMap<String, String> valuesMap);

    /**
     * This overload reports a money amount and a coin amount; the next reports a single item with
     * its count and unit price. Both pass an int source through.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int number, double price, int source);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
