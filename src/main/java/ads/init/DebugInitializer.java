/*
 * Registers a receiver that switches debug mode by broadcast, once per instance and on the worker
 * pool. DebugReceiver compares each incoming action with two decoded action strings. One turns
 * ConfigSwitches and MimoSdk debug off, the other turns both on, and either branch then writes a
 * log line. Any other action is ignored.
 */
package ads.init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;

import app.ads.interstitial.ConfigSwitches;
import support.strings.ByteStringDecoder;
import support.strings.StringDecoder;

@SuppressLint("LongLogTag")
public class DebugInitializer implements AppInitializer {
    /**
     * Keeps a second init call on the same instance from registering a second receiver;
     * InitializerRegistry builds a fresh instance on every initAll, so the guard only works within
     * one instance.
     */
    public boolean registered;

    @Override
    public boolean runsOnMainThread() {
        return false;
    }

    @Override
    public void init(final Application application) {
        if (!registered) {
            registered = true;
            final IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[] {}, 47));
            filter.addAction(ByteStringDecoder.decode(new byte[] {}, 170));
            // Registered with the Application, whose context lasts as long as the process.
            application.registerReceiver(new DebugReceiver(), filter);
        }
    }

    public static final class DebugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Null context or intent ends the call before any switch is changed.
            if (context == null || intent == null) {
                return;
            }
            final String action = intent.getAction();
            final String tip;
            final String info;
            if (TextUtils.equals(action, ByteStringDecoder.decode(new byte[] {}, 105))) {
                switchOff();
                tip = ByteStringDecoder.decode(new byte[] {}, 205);
                info = StringDecoder.decode(new byte[] {}, 200);
            } else if (TextUtils.equals(action, StringDecoder.decode(new byte[] {}, 163))) {
                switchOn();
                tip = StringDecoder.decode(new byte[] {}, 217);
                info = StringDecoder.decode(new byte[] {}, 184);
            } else {
                // Unmatched actions return here, so tip and info are assigned on every path that
                // reaches Log.e.
                return;
            }
            // Logs at error level, using the tag and message of whichever branch ran.
            Log.e(tip, info);
        }

        /**
         * Turns ConfigSwitches and MimoSdk debug on together; switchOff mirrors it with false, so
         * the two flags always change in step.
         */
        private void switchOn() {
            ConfigSwitches.setEnabled(true);
            MimoSdk.setDebugOn(true);
        }

        private void switchOff() {
            ConfigSwitches.setEnabled(false);
            MimoSdk.setDebugOn(false);
        }
    }
}
