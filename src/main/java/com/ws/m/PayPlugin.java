// Stand-in for the plug-in host framework's pay plug-in base (outside code). The pay manager loads
// plug-ins by class name, finds them by type and hands each order to pay(); a plug-in reports the
// order back through deliverResult(), which reaches its result listener and the pay manager.
package com.ws.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ws.model.ReadingPosition;

import app.config.xml.SdkManager;
import app.config.xml.SettingsState;
import app.config.xml.XmlConfig;

public abstract class PayPlugin implements com.ws.plugin.PayPlugin, ReadingPosition {
    public boolean initialized;
    public XmlConfig feeInfo;

    public abstract int getType();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, SettingsState state);

    public int getInitMode() {
        return 0;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isAvailable() {
        return initialized;
    }

    @Override
    public boolean isEnabled() {
        return initialized;
    }

    @Override
    public XmlConfig getFeeInfo() {
        return feeInfo;
    }

    @Override
    public int getPosition() {
        return getType();
    }

    @Override
    public int getLastIndex() {
        return 0;
    }

    public boolean hasReportInfo() {
        return false;
    }

    public String getReportInfo() {
        return "";
    }

    public void deliverResult(SettingsState state) {
        SdkManager.getInstance().onPayResult(state);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void submitData(String a, String b, int c, String d, String e, String f, int g, int h, String i) {
    }
}
