/*
 * Routes every event overload into one map-based call that hands the event to ReportManager. init
 * always reports success, and pay and the lifecycle hooks do nothing.
 */
package com.obvara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.AnalyticsTracker;
import app.info.report.ReportManager;

import java.util.HashMap;

public class DefaultEventTracker extends AnalyticsTracker {
	public void pay(double money, double coin, int source) {

	}

	public void pay(double money, String item, int amount, double price, int source) {

	}

	@Override
	public boolean init(Context context) {
		return true;
	}

	public void onCreate(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void event(Context context, String eventId) {
		// An empty label leaves the map empty, so the event is reported with no parameters.
		event(context, eventId, "");
	}

	@Override
	public void event(Context context, String eventId, String label) {
		HashMap<String, String> m = new HashMap<String, String>();
		if (!TextUtils.isEmpty(label)) {
			// The label is stored under the event id itself as key, so event(ctx, "open", "home")
			// reports {open=home}.
			m.put(eventId, label);
		}
		event(context, eventId, m);
	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> m) {
		ReportManager.getInstance().reportEvent(eventId, m);
	}

}
