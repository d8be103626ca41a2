/*
 * Runs the app's start path as one Robolectric test and prints what happens. start builds the
 * first intent from system properties and passes it to show once per screen, up to ten screens,
 * each call returning the next started activity intent; a receiver target is run once instead.
 * Shared fields carry state across screens: logIndex marks how much of the log is printed, alive
 * keeps every shown activity so its permission requests can still be answered, and answered keeps
 * a request from being answered twice.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The start command (README): the Application from the manifest, then the launcher activity (or the
 * component named by -Dstart.component, with -Dstart.action, -Dstart.data, -Dstart.extras=k=v;k2=v2),
 * following the activities the start opens. For each screen it prints its class and visible texts, and
 * what the program logged. -Dstart.click=id1,id2 clicks those views where a screen shows them (a user's
 * taps); -Dstart.permissions=grant|deny answers the permission dialog (default: left unanswered).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    private int logIndex;
    private final java.util.List<Activity> alive = new java.util.ArrayList<>();
    private final java.util.Set<Object> answered = new java.util.HashSet<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName());
        String component = System.getProperty("start.component", "");
        // With no start.component the launcher intent comes from the package manager; otherwise
        // the named class is set against the application's package.
        Intent intent = component.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, component);
        if (!System.getProperty("start.action", "").isEmpty()) intent.setAction(System.getProperty("start.action"));
        if (!System.getProperty("start.data", "").isEmpty()) intent.setData(Uri.parse(System.getProperty("start.data")));
        // Extras are split at ';' and each entry at its first '=', so values may contain '=';
        // entries without '=', including the empty default, are skipped. Example: a=1;b=x=y gives
        // a set to 1 and b set to x=y.
        for (String kv : System.getProperty("start.extras", "").split(";")) {
            if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        // The intent's component must be non-null here; the class decides between running a
        // receiver and showing an activity.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        // A receiver is created with its no-argument constructor and given the intent directly,
        // then the looper is idled and the log printed; no screens follow.
        if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            System.out.println("== receiver " + cls.getName() + " <- " + intent);
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            shadowOf(Looper.getMainLooper()).idle();
            printLog();
            return;
        }
        // The loop stops early when a screen starts no activity that has a component.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            intent = show(app, intent);
        }
    }

    private Intent show(Application app, Intent intent) throws Exception {
        System.out.println("== screen " + intent.getComponent().getClassName() + " <- " + intent + " " + intent.getExtras());
        Activity activity;
        // Any failure while building or using the screen is printed, and the log and next intent
        // are still gathered below.
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, so its views exist before
            // their texts are read.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            printTexts(activity.getWindow().getDecorView());
            // The start.click ids are tried on every screen; an empty id or a name with no
            // resource gives 0 and is skipped. Example: ok,,next tries ok and next.
            for (String id : System.getProperty("start.click", "").split(",")) {
                int res = id.isEmpty() ? 0 : activity.getResources().getIdentifier(id, "id", app.getPackageName());
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // When a dialog is showing, the id is looked up in the dialog instead of the
                // activity, so views in an open dialog are clicked there.
                View view = res == 0 ? null : dialog != null && dialog.isShowing() ? dialog.findViewById(res) : activity.findViewById(res);
                // Only views currently shown are clicked, as a user could.
                if (view != null && view.isShown()) {
                    System.out.println("   click " + id);
                    view.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    // The latest dialog is fetched again because the click may have opened a new
                    // one.
                    dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("   dialog:");
                        printTexts(dialog.getWindow().getDecorView());
                    }
                }
            }
            alive.add(activity);
            // Every activity kept so far is checked after each screen, so a request made later by
            // an earlier screen is still answered.
            for (Activity a : alive) answerPermissions(app, a);
            System.out.println("   " + activity.getClass().getSimpleName() + " finishing: " + activity.isFinishing());
        } catch (Throwable e) {
            System.out.println("   failed: " + e);
        }
        printLog();
        // Started intents without a component are printed and skipped; the first one with a
        // component becomes the next screen, and null ends the loop in start.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            System.out.println("== started (no component): " + next);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    // the system's permission dialog, answered as -Dstart.permissions says
    private void answerPermissions(Application app, Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // answered.add returns false for a request seen before, so each request is reported and
        // answered once even though activities are checked repeatedly.
        if (request == null || !answered.add(request)) return;
        String answer = System.getProperty("start.permissions", "");
        System.out.println("   permission dialog of " + activity.getClass().getSimpleName() + " " + Arrays.toString(request.requestedPermissions)
                + " answer: " + (answer.isEmpty() ? "none" : answer));
        // With no answer set the request stays pending, as if the dialog were left open.
        if (answer.isEmpty()) return;
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same result; on grant the application is also given
        // them, so later permission checks see them as granted.
        Arrays.fill(results, answer.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (answer.equals("grant")) shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with its whole subtree; non-empty TextView texts are printed
        // depth-first.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private void printLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // logIndex persists across calls, so each call prints only the entries logged since the
        // previous one.
        for (; logIndex < logs.size(); logIndex++) {
            ShadowLog.LogItem item = logs.get(logIndex);
            System.out.println("   log " + item.type + " " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }
}
