package com.telvirix;

import android.text.TextUtils;

import app.assets.util.AppLog;
import app.core.HostState;

import ad.core.manager.EventReporter;

import app.util.text.codec.decode.StringCodec;
import app.util.text.codec.decode.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeBridge {

    public interface Callback {
        void onNotify();
    }

    private static Callback callback;

    private NativeBridge() {
    }

    public static native String YQMjCsm(String namespace);

    public static String getSettings() {
        return loadConfig(StringDecoder.decode(new byte[]{}, 58));
    }

    public static String getSetting(String key) {
        final String data = loadConfig(StringDecoder.decode(new byte[]{}, 98));
        String value = "";

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                if (object.has(key))
                    value = String.valueOf(object.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final String debash = StringCodec.decode(new byte[]{}, 148);
        final String debush = StringDecoder.decode(new byte[]{}, 112);
        final String message = debash + key + debush + value;
        final String tag = StringCodec.decode(new byte[]{}, 50);
        AppLog.debugMessage(tag, message);

        return value;
    }

    public static void setCallback(Callback callback) {
        NativeBridge.callback = callback;
    }

    public static void notifyCallback() {
        final Callback callback = NativeBridge.callback;
        if (callback != null) {
            callback.onNotify();
        }
    }

    public static String loadConfig(final String namespace) {
        final String debash = StringCodec.decode(new byte[]{}, 116);
        final String debush = StringDecoder.decode(new byte[]{}, 38);
        final String message = debash + namespace;
        AppLog.debugMessage(debush, message);

        String data = "";
        final boolean finishedInit = HostState.getManager().isFinishedInit();
        // The native lookup is only made once the manager has finished initializing
        if (finishedInit) {
            final String result = YQMjCsm(namespace);

            String tag = StringCodec.decode(new byte[]{}, 76);
            final String debush2 = StringDecoder.decode(new byte[]{}, 71);
            final String message2 = tag + namespace + debush2 + result;

            final String desplash = StringCodec.decode(new byte[]{}, 125);
            AppLog.debugMessage(desplash, message2);
            if (result != null)
                data = result;
        }
        return data;
    }

    public static void flushPending() {
        EventReporter.getInstance().flush();
    }

}
