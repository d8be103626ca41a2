/*
 * Forwards app lifecycle, level, payment and custom events to a list of AnalyticsAdapter objects,
 * and mirrors some of them to PluginManager's behavior-event sink. The adapter list is filled by
 * loading class names from XML documents. applicationAttachBaseContext is the only caller of that
 * loading, so until it runs the forwarding loops have nothing to call. init then initializes each
 * adapter once and sends startup events. Most methods just loop over the adapters in load order,
 * while event, level and player-level calls also pass through sendToSdk, which probes
 * PluginManager once and caches the outcome in sdkState.
 */
package com.evtelin.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;

import app.analytics.PluginManager;
import app.assets.util.PrefsStore;
import app.assets.util.EncryptedAssetLoader;
import app.assets.util.LaunchCounter;
import app.manager.BaseManager;
import app.sdk.core.remote.store.ConfigManager;
import app.analytics2.AnalyticsAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.util.text.codec.strings.StringCodec;
import app.util.text.codec.strings.StringDecoder;

/**
 * Shared through BaseManager's per-class instance lookup (see getInstance), so every caller
 * reaches the same adapter list and flags.
 */
public class AnalyticsDispatcher extends BaseManager {

    /**
     * Adapters in the order their class names were first found across the XML documents; appended
     * only by loadPlugin.
     */
    private final List<AnalyticsAdapter> plugins;

    // Reads the plugin class names from the configured XML documents and instantiates each one.
    private void loadPlugins(Context context) {
        List<String> strArr = new ArrayList<>();
        try {
            // Each returned string is treated as a whole XML document; the lookup key comes from
            // ConfigManager. A null or empty result leaves the adapter list untouched.
            List<String> loadByMode = EncryptedAssetLoader.loadByMode(context, ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 21)));
            if (loadByMode == null || loadByMode.size() == 0) {
                return;
            }
            for (String next : loadByMode) {
                // getBytes uses the platform default charset. A parse failure in any document ends
                // this loop, but the names collected before it are still loaded below.
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(next.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 163)).item(0);
                    // Only the first matching element of each document counts, and a class name
                    // already seen is skipped, so a name repeated in two documents yields one
                    // adapter.
                    if (element != null && !strArr.contains(element.getTextContent())) {
                        strArr.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (SAXException e3) {
            e3.printStackTrace();
        }
        // Runs outside the try so a partial list from a failed parse is still instantiated.
        for (String loadPlugin : strArr) {
            loadPlugin(loadPlugin, context);
        }
    }

    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.onActivityResult(activity, i, i2, intent);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // The list is not cleared here, so each call appends whatever loadPlugins finds.
        loadPlugins(application);
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.applicationOnCreate(application);
        }
    }

    public void bonus(double d, int i) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.bonus(d, i);
        }
    }

    public void bonus(String str, int i, double d, int i2) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.bonus(str, i, d, i2);
        }
    }

    public void buy(String str, int i, double d) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.buy(str, i, d);
        }
    }

    public void event(Context context, String str) {
        // Event names with the decoded prefix get a launch-count parameter map and go through the
        // map overload instead. For example, a count of 55 stores "40" under one key, adds a fixed
        // flag entry and "55" under a second key; a count of 12 stores "12" under a different
        // first key and "12" under the second key.
        if (!TextUtils.isEmpty(str) && str.startsWith(StringCodec.decode(new byte[]{}, 193))) {
            HashMap<String, String> hashMap = new HashMap<>();
            int count = LaunchCounter.getInstance().getCount();
            if (count > 40) {
                hashMap.put(StringDecoder.decode(new byte[]{}, 6), "" + 40);
                hashMap.put(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 205));
            } else {
                hashMap.put(StringCodec.decode(new byte[]{}, 78), "" + count);
            }
            hashMap.put(StringCodec.decode(new byte[]{}, 203), "" + count);
            event(context, str, hashMap);
            // Returning here means prefixed names never reach the adapters' single-argument event.
            return;
        }
        // Plain names reach adapters without parameters and the sink with a null map.
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.event(context, str);
        }
        HashMap<String, String> hashMap2 = null;
        sendToSdk(str, hashMap2);
    }

    public void finishLevel(String str, String str2) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.finishLevel(str, str2);
        }
        // The sink receives a decoded prefix joined with the level name; adapters receive both
        // arguments unchanged.
        sendToSdk(StringDecoder.decode(new byte[]{}, 51) + str, (HashMap<String, String>) null);
    }

    public void init(Context context) {
        // The flag is set before the adapters run, so a repeated or re-entrant call does nothing
        // further.
        if (!this.initialized) {
            this.initialized = true;
            for (AnalyticsAdapter analytics : this.plugins) {
                analytics.init(context);
            }
            // A stored value of 0, which is also the default when the key is absent, writes 1 and
            // sends a one-time event. The event after this block is sent on every first init of
            // the instance.
            if (PrefsStore.getInt(StringCodec.decode(new byte[]{}, 47), 0) == 0) {
                PrefsStore.putInt(StringCodec.decode(new byte[]{}, 50), 1);
                event(context, StringDecoder.decode(new byte[]{}, 143));
            }
            event(context, StringCodec.decode(new byte[]{}, 248));
        }
    }

    public void pay(double d, double d2, int i) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.pay(d, d2, i);
        }
    }

    public void profileSignIn(String str) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.profileSignIn(str);
        }
    }

    public void profileSignOff() {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.profileSignOff();
        }
    }

    public void setAccountId(String str) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.setAccountId(str);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.setOpenGLContext(gl10);
        }
    }

    public void startLevel(String str) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.startLevel(str);
        }
        sendToSdk(StringCodec.decode(new byte[]{}, 196) + str, (HashMap<String, String>) null);
    }

    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String str) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.trackCustomParameter(str);
        }
    }

    public void use(String str, int i, double d) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.use(str, i, d);
        }
    }

    public AnalyticsDispatcher() {
        this.plugins = new ArrayList<>();
        // -1 means PluginManager has not been probed yet; sendToSdk resolves it on first use.
        this.sdkState = -1;
        this.initialized = false;
    }

    public static AnalyticsDispatcher getInstance() {
        // The cast relies on BaseManager returning an instance of the requested class.
        return (AnalyticsDispatcher) BaseManager.getInstance(AnalyticsDispatcher.class);
    }

    private void loadPlugin(String str, Context context) {
        if (str == null) {
            return;
        }
        // Loads through this class's own class loader, so adapter classes must be visible to it.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsAdapter> cls = AnalyticsAdapter.class;
            Class<?> loadClass = classLoader.loadClass(str);
            // Classes that do not implement AnalyticsAdapter, cannot be found, or lack an
            // accessible no-argument constructor are skipped silently.
            if (cls.isAssignableFrom(loadClass)) {
                this.plugins.add((AnalyticsAdapter) loadClass.newInstance());
            }
        } catch (Exception unused) {
        }
    }

    // -1: not checked yet, 0: behavior SDK unavailable, 1: available
    private int sdkState;
    /**
     * Guards init so adapter initialization and startup events happen only once per instance.
     */
    private boolean initialized;

    public void setPlayerLevel(int i) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.setPlayerLevel(i);
        }
        // The level number is appended to a decoded prefix to form the sink event name.
        sendToSdk(StringCodec.decode(new byte[]{}, 243) + i, (HashMap<String, String>) null);
    }

    /**
     * Goes to the adapters only; nothing is sent to the sink.
     */
    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.eventValue(context, str, hashMap, i);
        }
    }

    public void sendToSdk(String str, HashMap<String, String> hashMap) {
        if (this.sdkState == -1) {
            // Setting 0 before the probe means a failure leaves the sink disabled and the probe is
            // never retried. Catching Throwable also covers linkage errors when PluginManager
            // cannot be loaded.
            this.sdkState = 0;
            try {
                PluginManager.getInstance();
                this.sdkState = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // With state 0 every call is a no-op for the sink.
        if (this.sdkState == 1) {
            PluginManager.getInstance().keyBehaviorEvent(str, hashMap);
        }
    }

    public void event(Context context, String str, String str2) {
        // A null value falls back to the single-argument event, including its prefixed-name
        // handling.
        if (str2 == null) {
            event(context, str);
            return;
        }
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.event(context, str, str2);
        }
        // The sink gets a one-entry map keyed by the event name itself.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put(str, str2);
        sendToSdk(str, hashMap);
    }

    public void failLevel(String str, String str2) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.failLevel(str, str2);
        }
        // Same pattern as finishLevel, with a different decoded prefix.
        sendToSdk(StringCodec.decode(new byte[]{}, 124) + str, (HashMap<String, String>) null);
    }

    public void limitedEvent(Context context, String str, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            // A non-null caller map is modified in place and keeps the four device entries after
            // the call.
            hashMap = new HashMap<>();
        }
        String wifiSsid = DeviceInfoHelper.getWifiSsid();
        // Device values are stringified by concatenation. The enriched map goes to adapters only,
        // never to the sink, and the same map object is shared by every adapter.
        hashMap.put(StringDecoder.decode(new byte[]{}, 130), wifiSsid);
        hashMap.put(StringDecoder.decode(new byte[]{}, 247), "" + DeviceInfoHelper.getMusicVolume());
        hashMap.put(StringDecoder.decode(new byte[]{}, 194), "" + DeviceInfoHelper.getChargingStatus());
        hashMap.put(StringDecoder.decode(new byte[]{}, 79), "" + DeviceInfoHelper.getBatteryLevel());
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.event(context, str, hashMap);
        }
    }

    public void onPageEnd(String str) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.onPageEnd(str);
        }
    }

    public void onPageStart(String str) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.onPageStart(str);
        }
    }

    public void pay(double d, String str, int i, double d2, int i2) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.pay(d, str, i, d2, i2);
        }
    }

    public void profileSignIn(String str, String str2) {
        for (AnalyticsAdapter analytics : this.plugins) {
            analytics.profileSignIn(str, str2);
        }
    }

    public void event(Context context, String str, HashMap<String, String> hashMap) {
        try {
            // The copy constructor throws on a null map, which the catch below absorbs, so a null
            // map sends nothing.
            HashMap<String, String> hashMap2 = new HashMap<>(hashMap);
            for (AnalyticsAdapter analytics : this.plugins) {
                // Each adapter gets its own copy, so changes made by one adapter reach neither the
                // others nor the sink.
                analytics.event(context, str, new HashMap<>(hashMap2));
            }
            sendToSdk(str, new HashMap<>(hashMap2));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
