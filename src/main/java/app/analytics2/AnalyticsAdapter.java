/*
 * Abstract contract for an analytics backend, covering application and activity lifecycle, level
 * progress, payments, item economy, sign-in and custom events. Subclasses must implement most
 * hooks. A few hooks are empty defaults that a backend may ignore: first-launch actions, custom
 * and common parameters, account id, and page start and end. No state is held here.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsAdapter {
    public abstract void applicationAttachBaseContext(Application app);

    public abstract void applicationOnCreate(Application app);

    /**
     * A no-op by default; a backend overrides it only if it needs the first-launch action list.
     */
    public void setFirstLaunchEvent(Context activityCtx, List<String> actions) {
    }

    public abstract boolean init(Context activityCtx);

    public abstract void setDebugMode(boolean enabled);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void failLevel(String level, String reason);

    public abstract void finishLevel(String level, String subLevel);

    /**
     * The two pay overloads differ only in their argument lists, and implementers must supply
     * both.
     */
    public abstract void pay(double amount, String realItem, int packageId, double price, int cnt);

    public abstract void pay(double priceTitle, double realAmount, int packageId);

    public abstract void buy(String item, int packageId, double price);

    public abstract void use(String item, int packageId, double amount);

    /**
     * Like pay, bonus has two abstract overloads that every concrete backend must implement.
     */
    public abstract void bonus(String item, int packageId, double price, int gameCnt);

    public abstract void bonus(double price, int gameCnt);

    public void trackCustomParameter(String tag) {
    }

    public void trackCommonParameter(Map<String, Object> trackStuff) {
    }

    /**
     * Sign-in comes in a uid-only form and a provider-plus-account form; profileSignOff is the
     * matching counterpart.
     */
    public abstract void profileSignIn(String uid);

    public abstract void profileSignIn(String provider, String strAccountId);

    public abstract void profileSignOff();

    public void setAccountId(String strAccountId) {
    }

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    /**
     * Unlike the other event overloads, this one carries an integer duration alongside the
     * attribute map.
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> attrs, int duration);

    public abstract void event(Context context, String eventId, HashMap<String, String> attrs);

    /**
     * Page tracking defaults to doing nothing, so backends without page support need no override.
     */
    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
