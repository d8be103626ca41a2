/*
 * Implements EventTracker by forwarding each lifecycle and event call to the AnalyticsDispatcher
 * singleton, without holding any state of its own. Each method maps one listener callback onto the
 * matching dispatcher method. Attribute maps and contexts pass through unchanged.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.evtelin.dispatch.AnalyticsDispatcher;

import app.listener.EventTracker;

import java.util.HashMap;

@ServiceImpl
public class UmengBridge implements EventTracker {

    @Override
    public void attachBaseContext(Application app, Context currentTask) {
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(app, currentTask);
    }

    @Override
    public void prepare() {
        // Calls getInstance only so the dispatcher singleton exists before init is called.
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void init(Context context) {
        AnalyticsDispatcher.getInstance().init(context);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void event(Context mContext, String eventId, HashMap<String, String> attributes) {
        // The attributes map goes straight to the dispatcher without copying or filtering.
        AnalyticsDispatcher.getInstance().event(mContext, eventId, attributes);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(app);
    }
}
