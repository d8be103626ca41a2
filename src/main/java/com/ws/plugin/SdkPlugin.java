// Stand-in for the plug-in host framework's SDK plug-in base (outside code): a plug-in known by its
// SDK id, shown with show(); results go to the listener that the caller set, then to the pay manager.
package com.ws.plugin;

import android.app.Activity;
import android.content.Context;

import app.config.xml.SettingsState;

public abstract class SdkPlugin extends com.ws.m.PayPlugin {

    public interface ResultListener {
        void onResult(SettingsState state);
    }

    public ResultListener resultListener;

    public abstract int getSdkId();

    public int getAdType() {
        return 0;
    }

    public String getVersion() {
        return "";
    }

    @Override
    public int getType() {
        return getSdkId();
    }

    public void show(Activity activity, SettingsState state) {
    }

    @Override
    public void pay(Activity activity, SettingsState state) {
        show(activity, state);
    }

    @Override
    public boolean init(Context context) {
        if (!isInitialized() && initSdk(context)) {
            onInitialized();
        }
        return isInitialized();
    }

    public boolean initSdk(Context context) {
        return true;
    }

    public void onInitialized() {
        initialized = true;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void deliverResult(SettingsState state) {
        if (resultListener != null) {
            resultListener.onResult(state);
        }
        super.deliverResult(state);
    }
}
