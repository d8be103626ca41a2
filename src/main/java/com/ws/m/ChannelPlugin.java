// Stand-in for the plug-in host framework's channel plug-in base (outside code): a pay channel known
// by its channel id; it follows the activity life and reports each order with notifyPayResult().
package com.ws.m;

import android.app.Activity;
import android.content.Context;

import com.ws.plugin.SdkPlugin;

import app.config.xml.SettingsState;

public abstract class ChannelPlugin extends SdkPlugin {

    public abstract String getChannelName();

    public abstract int getPluginType();

    public abstract int getChannelId();

    @Override
    public int getSdkId() {
        return getChannelId();
    }

    public boolean initChannel(Context context) {
        return true;
    }

    public void onInitSuccess() {
        onInitialized();
    }

    public void notifyPayResult(SettingsState state) {
        deliverResult(state);
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        onActivityResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        onActivityPause(activity);
    }
}
