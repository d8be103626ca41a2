/*
 * Tracks a monthly usage total and decides whether a requested amount is refused. init loads the
 * stored total from the named SharedPreferences and runs the month check. recordResult adds the
 * flags of a successful SettingsState to the total and stores the time. checkLimit compares a
 * request against caps chosen by a cached level and, on refusal, shows a dialog through
 * showMessageDialog. The total is kept both in usedAmount and in preferences, and a PluginHost,
 * when set, replaces usedAmount with its own status; init must run first, since prefs starts null.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvirix.NativeBridge;
import com.ss.qjgs.mi.R;

import app.assets.util.AppLog;
import app.assets.util.DeviceInfo;
import app.assets.util.MainThread;
import app.assets.util.PrefsStore;
import app.core.HostState;
import app.listener.PluginHost;
import app.locator.ServiceLocator;
import app.runtime.RuntimeConfig;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.util.Calendar;

public class QuotaManager {
    public SharedPreferences prefs = null;
    /**
     * Sentinel -1 means the level has not been read yet; checkLimit loads it once and reuses it on
     * later calls.
     */
    public int level = -1;
    /**
     * Running total in the units of checkLimit's amounts; 20000 is shown as 200.0 in refusal
     * messages.
     */
    public int usedAmount = 0;

    public QuotaManager() {
    }

    public void init(String str) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = SdkManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(str, 0);
        this.prefs = sharedPreferences;
        this.usedAmount = sharedPreferences.getInt(StringDecoder.decode(new byte[]{}, 211), 0);
        resetIfNewMonth();
    }

    /**
     * Compares only Calendar.MONTH (field 2) of now and of a stored timestamp, which defaults to
     * now so a missing timestamp never triggers a reset; when the months differ, a stored counter
     * and usedAmount are set to zero.
     */
    public void resetIfNewMonth() {
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        int month = instance.get(2);
        instance.setTimeInMillis(this.prefs.getLong(ByteStringDecoder.decode(new byte[]{}, 112), currentTimeMillis));
        if (month != instance.get(2)) {
            this.prefs.edit().putInt(ByteStringDecoder.decode(new byte[]{}, 137), 0).apply();
            this.usedAmount = 0;
        }
    }

    public void recordResult(SettingsState result) {
        // The month check runs first so a new amount is not added on top of last month's total.
        resetIfNewMonth();
        // Only error code 0 counts; any other result leaves the totals and the timestamp
        // unchanged.
        if (result.getErrorCode() == 0) {
            addUsage(result.getFlags());
            this.prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 89), System.currentTimeMillis()).apply();
            try {
                // When a host is set, its status replaces the local total; any exception from the
                // host is swallowed and the locally recorded usage stays.
                PluginHost host = ServiceLocator.pluginHost;
                if (host != null) {
                    host.setStatus(result.getFlags());
                    this.usedAmount = ServiceLocator.pluginHost.getStatus();
                }
            } catch (Throwable th) {
            }
        }
    }

    public void addUsage(int i) {
        this.usedAmount += i;
        this.prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 112), getUsed() + i).apply();
        this.prefs.edit().putInt(ByteStringDecoder.decode(new byte[]{}, 191), getStoredUsed() + i).apply();
    }

    public int getUsed() {
        return this.usedAmount;
    }

    public int getStoredUsed() {
        return this.prefs.getInt(ByteStringDecoder.decode(new byte[]{}, 225), 0);
    }

    /**
     * Returns true when the requested amount is refused; in that case a message dialog is shown.
     */
    public boolean checkLimit(int i) {
        String string;
        String string2;
        String str;
        String sb;
        String value = NativeBridge.getSetting(ByteStringDecoder.decode(new byte[]{}, 38));
        // Nothing is refused when the native setting is null or equals the decoded value, unless
        // RuntimeConfig is enabled.
        if ((value == null || value.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 246))) && !RuntimeConfig.getInstance().isEnabled()) {
            return false;
        }
        try {
            PluginHost host = ServiceLocator.pluginHost;
            if (host != null) {
                this.usedAmount = host.getStatus();
            }
        } catch (Throwable th) {
        }
        // Picks one of two key and default pairs depending on whether another stored string is
        // empty; parseInt throws NumberFormatException if the stored value is not numeric.
        if (this.level == -1) {
            String string3 = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 230), "");
            if (TextUtils.isEmpty(string3)) {
                string = StringDecoder.decode(new byte[]{}, 226);
                string2 = ByteStringDecoder.decode(new byte[]{}, 233);
            } else {
                string = ByteStringDecoder.decode(new byte[]{}, 98);
                string2 = ByteStringDecoder.decode(new byte[]{}, 159);
            }
            this.level = Integer.parseInt(PrefsStore.getString(string, string2));
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(ByteStringDecoder.decode(new byte[]{}, 250));
        sb2.append(this.usedAmount);
        sb2.append(StringDecoder.decode(new byte[]{}, 233));
        sb2.append(this.level);
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 154), sb2.toString());
        // Bands: levels below 8 are always refused with fixed messages; 8 to 15 allow one amount
        // up to 5000 and a monthly total up to 20000; 16 and 17 allow 10000 and 40000; 18 and
        // above are never refused.
        int i2 = this.level;
        if (i2 < 0) {
            str = StringDecoder.decode(new byte[]{}, 163);
        } else if (i2 < 8) {
            str = StringDecoder.decode(new byte[]{}, 47);
        } else if (i2 < 16) {
            if (i <= 5000 && this.usedAmount + i <= 20000) {
                return false;
            }
            // Example: used 18500 and request 2000 give 20500, over the cap, so 1500 remain, shown
            // as 15.0; a total already past the cap clamps to 0.
            int i3 = 20000 - this.usedAmount;
            if (i3 < 0) {
                i3 = 0;
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoder.decode(new byte[]{}, 126));
            sb3.append(((float) i3) / 100.0f);
            sb3.append(StringDecoder.decode(new byte[]{}, 37));
            sb = sb3.toString();
            str = sb;
        } else {
            if (i2 >= 18 || (i <= 10000 && this.usedAmount + i <= 40000)) {
                return false;
            }
            int i32 = 40000 - this.usedAmount;
            if (i32 < 0) {
                i32 = 0;
            }
            StringBuilder sb4 = new StringBuilder();
            sb4.append(ByteStringDecoder.decode(new byte[]{}, 122));
            sb4.append(((float) i32) / 100.0f);
            sb4.append(StringDecoder.decode(new byte[]{}, 30));
            sb = sb4.toString();
            str = sb;
        }
        showMessageDialog(str);
        return true;
    }

    /**
     * Builds and shows the dialog inside the runnable passed to MainThread.post, using the host's
     * ad context for both the Dialog and the inflated layout.
     */
    public final void showMessageDialog(final String str) {
        MainThread.post(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                final Dialog dialog = new Dialog(HostState.getManager().getAdContext(), R.style.qjg);
                dialog.setCancelable(true);
                // The back key dismisses it but taps outside do not; the OK button cancels it.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the window sizes
                        // to its content and sits centred.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(HostState.getManager().getAdContext()).inflate(R.layout.nyf, null);
                ((TextView) linearLayout.findViewById(R.id.tv_content)).setText(str);
                ((TextView) linearLayout.findViewById(R.id.tv_OK)).setOnClickListener(new View.OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                // Dialog content takes four fifths of the screen width.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams((DeviceInfo.getScreenSize(HostState.getManager().getAdContext()).getWidth() * 4) / 5, -2));
                dialog.show();
            }
        });
    }
}
