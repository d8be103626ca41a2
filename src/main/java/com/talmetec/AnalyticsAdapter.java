/*
 * Adapts the app.analytics2 adapter callbacks to the ReportManager singleton. Level progress,
 * custom events, account and user ids, common parameters and activity and application lifecycle
 * are forwarded, while payment, purchase, item use, bonus, sign-in, debug, player level and OpenGL
 * callbacks do nothing. The three event overloads chain into one another and end in trackEvents,
 * which sends a name with an Object-valued map.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.info.report.ReportManager;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends app.analytics2.AnalyticsAdapter {

    /**
     * Static entry point shared by the event overloads; being public, it can also be called
     * directly without an adapter instance.
     */
    public static void trackEvents(String trackEvent,
                                   java.util.Map<String, Object> paramsMap) {
        ReportManager.getInstance().sendReport(trackEvent, paramsMap);
    }

    @Override
    public void bonus(double bonucAmount, int iapId) {

    }

    @Override
    public void bonus(String iapId, int gemAmount, double bonucAmount, int virtualCurrencyAmount) {

    }

    @Override
    public void buy(String itemId, int itemCount, double pricePerItem) {

    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> paramsMap,
                           int value) {

    }

    @Override
    public void failLevel(String levelId, String reason) {
        // Level outcomes share reportStatus with a numeric code: -1 for failure here, 1 for finish
        // and 0 for start.
        ReportManager.getInstance().reportStatus(-1, levelId, reason);
    }

    @Override
    public void finishLevel(String levelId, String reason) {
        ReportManager.getInstance().reportStatus(1, levelId, reason);
    }

    @Override
    public void event(Context context, String eventId) {
        // An empty label means the next overload adds no parameter, so the event goes out with an
        // empty map.
        event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String label) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(label)) {
            // The label is stored under the event id itself; for example, event(ctx, "shop",
            // "open") sends {shop=open} under the name shop.
            params.put(eventId, label);
        }
        event(context, eventId, params);
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> value) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Copies into a map with Object values to match trackEvents; a null map throws
        // NullPointerException here.
        params.putAll(value);
        trackEvents(eventName, params);
    }

    @Override
    public void pay(double cashAmount, double pricePerItem, int itemCount) {


    }

    @Override
    public void pay(double cashAmount, String cashType, int itemCount, double pricePerItem,
                    int payType) {

    }

    @Override
    public void profileSignIn(String userId) {

    }

    @Override
    public void profileSignIn(String userId, String unionId) {

    }

    @Override
    public void profileSignOff() {

    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Activity lifecycle drives ReportManager: creation marks timestamps, resume and pause
        // bracket a page view, and destruction is reported as the app going to the background.
        ReportManager.getInstance().markTimestamps();
    }


    @Override
    public void onDestroy(Activity activity) {
        ReportManager.getInstance().onAppBackground();
    }


    @Override
    public void onPause(Activity activity) {
        ReportManager.getInstance().onPageEnd(activity);
    }


    @Override
    public void onResume(Activity activity) {
        ReportManager.getInstance().onPageStart(activity);
    }


    @Override
    public void use(String itemId, int itemCount, double pricePerItem) {

    }

    @Override
    public void setAccountId(String uuid) {
        // The account id is stored through saveAppKey, while trackCustomParameter below passes its
        // argument on as a user id.
        ReportManager.getInstance().saveAppKey(uuid);
    }


    @Override
    public void setDebugMode(boolean debug) {

    }


    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }


    @Override
    public void startLevel(String levelId) {
        ReportManager.getInstance().reportStatus(0, levelId, "");
    }


    @Override
    public void trackCommonParameter(java.util.Map<String, Object> commonEventProperties) {
        ReportManager.getInstance().reportParams(commonEventProperties);
    }


    @Override
    public void trackCustomParameter(String id) {
        ReportManager.getInstance().setUserId(id);
    }


    @Override
    public void applicationAttachBaseContext(Application application) {
        ReportManager.getInstance().init(application);
    }


    @Override
    public void applicationOnCreate(Application application) {
        ReportManager.getInstance().recordFirstLaunch();
    }


    @Override
    public boolean init(Context context) {
        // Calls flushEvents and always returns true, whatever the flush does.
        ReportManager.getInstance().flushEvents();
        return true;
    }

}
