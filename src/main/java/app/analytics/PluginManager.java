/*
 * Loads analytics plugins by class name and fans application and activity events out to them.
 * applicationOnCreate must run first: it stores the Application, reads plugin class names from XML
 * entries returned by EncryptedAssetLoader into two static lists, and loads the startup list at
 * once. init later runs Bootstrap.init, loads the other list and starts LifecycleDispatcher, a
 * single time. Loaded trackers whose init succeeds are kept in plugins, and each activity callback
 * visits them in load order before calling the matching LifecycleDispatcher method. Map events go
 * to each tracker, to LifecycleDispatcher and to AnalyticsManager, which also answers the count
 * and flag queries.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvelor.Bootstrap;

import app.common.text.codec.decoder.ByteStringDecoder;
import app.common.text.codec.decoder.StringDecoder;
import app.manager.BaseManager;
import app.assets.util.AppLog;
import app.assets.util.EncryptedAssetLoader;
import app.assets.util.PrefsStore;
import app.remote.config.SplashConfig;
import app.sdk.core.remote.store.ConfigManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class PluginManager extends BaseManager {
    /**
     * Fallback returned by getActiveFlag when reading the configured value throws; only
     * setActiveFlag changes it.
     */
    private int activeFlag = 0;
    private Application application = null;
    /**
     * Guards init so Bootstrap.init, the init plugins and the SyncManager start run at most once
     * per instance.
     */
    private boolean initialized = false;
    private final List<AnalyticsTracker> plugins = new ArrayList<>();
    /**
     * These static lists hold names already de-duplicated by readPluginConfig; all instances share
     * them, and each readPluginConfig call rebuilds them.
     */
    private static final List<String> initPluginNames = new ArrayList<>();
    private static final List<String> startupPluginNames = new ArrayList<>();

    public static PluginManager getInstance() {
        return (PluginManager) BaseManager.getInstance(PluginManager.class);
    }

    /**
     * Runs from init; if applicationOnCreate has not yet filled initPluginNames, nothing is
     * loaded.
     */
    private void loadInitPlugins() {
        Iterator<String> it2 = initPluginNames.iterator();
        while (it2.hasNext()) {
            loadPlugin(it2.next());
        }
    }

    // Instantiates a tracker or an initializer from its class name
    private boolean loadPlugin(String str) {
        // Returns true once an AnalyticsTracker or AppInitializer subclass is instantiated, even
        // if the tracker's init returns false and it is not kept. Returns false for null, for
        // other classes, and for any exception, such as a missing class or no public no-arg
        // constructor.
        if (null == str) {
            return false;
        }
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 20), str);
        try {
            Class<AnalyticsTracker> cls = AnalyticsTracker.class;
            Class<?> cls2 = Class.forName(str);
            if (cls.isAssignableFrom(cls2)) {
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) cls2.newInstance();
                // A tracker whose init fails is dropped, so it receives no later callbacks or
                // events.
                if (analyticsTracker.init(this.application)) {
                    this.plugins.add(analyticsTracker);
                }
                return true;
            } else if (AppInitializer.class.isAssignableFrom(cls2)) {
                ((AppInitializer) cls2.newInstance()).attachApplication(this.application);
                return true;
            } else {
                return false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    // Collects plugin class names from the XML entries of the configured asset
    private void readPluginConfig() {
        // Clearing first means a second call replaces, rather than appends to, the names from an
        // earlier call; with no Application both lists stay empty.
        initPluginNames.clear();
        startupPluginNames.clear();
        if (null == this.application) {
            return;
        }
        try {
            try {
                String string = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 51));
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 246) + string);
                // The config string selects what to load, and each returned string is parsed below
                // as a separate XML document.
                List<String> loadByMode = EncryptedAssetLoader.loadByMode(this.application, string);
                try {
                    AppLog.debug(ByteStringDecoder.decode(new byte[]{}, 147), ByteStringDecoder.decode(new byte[]{}, 135) + loadByMode.size());
                    for (int i2 = 0; i2 < loadByMode.size(); i2++) {
                        // getBytes uses the platform default charset. A parse failure in one entry
                        // leaves the loop through the catch below, so later entries are skipped.
                        Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(loadByMode.get(i2).getBytes())).getDocumentElement();
                        if (null != documentElement) {
                            // Only the first element of each tag counts. Its text content is taken
                            // as a class name, and a name repeated across entries is added once.
                            Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 97)).item(0);
                            if (null != element && !initPluginNames.contains(element.getTextContent())) {
                                initPluginNames.add(element.getTextContent());
                            }
                            Element element2 = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 60)).item(0);
                            if (null != element2 && !startupPluginNames.contains(element2.getTextContent())) {
                                startupPluginNames.add(element2.getTextContent());
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    /**
     * Each tracker gets the same activity, request code, result code and Intent.
     */
    public void activityOnActivityResult(Activity activity, int i2, int i3, Intent intent) {
        Iterator<AnalyticsTracker> it2 = this.plugins.iterator();
        while (it2.hasNext()) {
            it2.next().onActivityResult(activity, i2, i3, intent);
        }
    }

    /**
     * Trackers see onCreate before LifecycleDispatcher starts the usage tracker.
     */
    public void activityOnCreate(Activity activity) {
        Iterator<AnalyticsTracker> it2 = this.plugins.iterator();
        while (it2.hasNext()) {
            it2.next().onCreate(activity);
        }
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 51), ByteStringDecoder.decode(new byte[]{}, 136));
        LifecycleDispatcher.getShared().onCreate();
    }

    public void activityOnDestroy(Activity activity) {
        Iterator<AnalyticsTracker> it2 = this.plugins.iterator();
        while (it2.hasNext()) {
            it2.next().onDestroy(activity);
        }
        LifecycleDispatcher.getShared().onDestroy(activity);
    }

    public void activityOnPause(Activity activity) {
        Iterator<AnalyticsTracker> it2 = this.plugins.iterator();
        while (it2.hasNext()) {
            it2.next().onPause(activity);
        }
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 36), ByteStringDecoder.decode(new byte[]{}, 240));
        LifecycleDispatcher.getShared().onPause();
    }

    public void activityOnResume(Activity activity) {
        Iterator<AnalyticsTracker> it2 = this.plugins.iterator();
        while (it2.hasNext()) {
            it2.next().onResume(activity);
        }
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 23), ByteStringDecoder.decode(new byte[]{}, 201));
        LifecycleDispatcher.getShared().onResume();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Stores the Application early; readPluginConfig still runs only from applicationOnCreate.
        this.application = application;
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 156), ByteStringDecoder.decode(new byte[]{}, 111));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        readPluginConfig();
        // Startup plugins load here, while init-list plugins wait until init is called.
        for (String str : startupPluginNames) {
            loadPlugin(str);
        }
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 141) + startupPluginNames.size() + StringDecoder.decode(new byte[]{}, 146) + initPluginNames.size());
    }

    public void event(String str, String str2) {
        // This overload sends the raw string to trackers only; unlike the map overload it skips
        // keyBehaviorEvent and AnalyticsManager.
        for (AnalyticsTracker analyticsTracker : this.plugins) {
            analyticsTracker.event(getApplication(), str, str2);
        }
    }

    public void event(String str, HashMap<String, String> hashMap) {
        // A null map becomes empty, so trackers and the later consumers always get a non-null map.
        if (null == hashMap) {
            hashMap = new HashMap<>();
        }
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 84) + str + StringDecoder.decode(new byte[]{}, 243) + hashMap.toString());
        HashMap hashMap2 = new HashMap();
        try {
            if (hashMap.size() > 0) {
                hashMap2.putAll(hashMap);
            }
            for (AnalyticsTracker analyticsTracker : this.plugins) {
                // Each tracker gets its own copy of hashMap2, so a change made by one tracker does
                // not reach the others or the map passed on below.
                analyticsTracker.event(getApplication(), str, new HashMap<String, String>(hashMap2));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Runs even if a tracker threw, since the catch ends only the tracker loop; the caller's
        // map itself is never passed on, only hashMap2.
        keyBehaviorEvent(str, hashMap2);
        AnalyticsManager.getInstance().trackEvent(str, hashMap2);
    }

    public int getActiveFlag() {
        try {
            // A non-empty config value wins and is persisted through LifecycleDispatcher; for
            // example "3" returns 3 and stores 3. Otherwise the value in PrefsStore is returned,
            // defaulting to 0. A non-numeric value throws NumberFormatException, and the
            // activeFlag field is returned instead.
            String configValue = SplashConfig.getInstance().getConfigValue(ByteStringDecoder.decode(new byte[]{}, 215));
            if (!TextUtils.isEmpty(configValue)) {
                int parseInt = Integer.parseInt(configValue);
                LifecycleDispatcher.getShared().setActiveFlag(parseInt);
                return parseInt;
            }
            return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 74), 0);
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 154) + th);
            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public void init() {
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 183));
        // The flag is set before the work, so a repeated or re-entrant call returns without
        // repeating it.
        if (!this.initialized) {
            this.initialized = true;
            Bootstrap.init();
            loadInitPlugins();
            LifecycleDispatcher.getShared().init();
        }
    }

    public boolean isQueryEventTrigger(String str) {
        return AnalyticsManager.getInstance().getBooleanFlag(str);
    }

    public void keyBehaviorEvent(String str, HashMap<String, String> hashMap) {
        if (null == hashMap) {
            hashMap = new HashMap<>();
        }
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 73), ByteStringDecoder.decode(new byte[]{}, 1) + str + StringDecoder.decode(new byte[]{}, 48) + hashMap);
        LifecycleDispatcher.getShared().event(str, hashMap);
    }

    /**
     * Passes the arguments unchanged to every kept tracker; the five-argument pay overload below
     * does the same.
     */
    public void pay(double d2, double d3, int i2) {
        for (AnalyticsTracker analyticsTracker : this.plugins) {
            analyticsTracker.pay(d2, d3, i2);
        }
    }

    /**
     * These query methods only delegate to AnalyticsManager and never touch plugins.
     */
    public int queryAdTypeDisPlayCount(String str) {
        return AnalyticsManager.getInstance().getIntCache(str);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String str) {
        return AnalyticsManager.getInstance().getCount(str);
    }

    public long queryEventTriggerNewTime(String str) {
        return AnalyticsManager.getInstance().getLongValue(str);
    }

    public void registerMonitorEvent(ArrayList<String> arrayList) {
        AnalyticsManager.getInstance().saveRecordList(arrayList);
    }

    public void setActiveFlag(int i2) {
        // Updates the fallback used by getActiveFlag and persists the value; a later getActiveFlag
        // still prefers a non-empty config value.
        this.activeFlag = i2;
        LifecycleDispatcher.getShared().setActiveFlag(this.activeFlag);
    }

    public void setAppointEventListener(AnalyticsManager.EventListener listener) {
        // The listener is held by AnalyticsManager, not by this class.
        AnalyticsManager.getInstance().addListener(listener);
    }

    public void pay(double d2, String str, int i2, double d3, int i3) {
        for (AnalyticsTracker analyticsTracker : this.plugins) {
            analyticsTracker.pay(d2, str, i2, d3, i3);
        }
    }
}
