/*
 * Collects analytics events through one lazily created instance, adds shared fields to each event
 * and hands it to EventUploader for local storage and batched upload. init stores the context and
 * starts its collaborators in a fixed order inside one catch-all block, so a failure in any step
 * skips every later step. In sendReport, shouldSkipReport filters the event first, two event names
 * get extra ConfigStore fields, fillCommonParams adds shared fields, RemoteConfig sees the map,
 * and the event is stored as JSON. onPageStart, markTimestamps and onPageEnd share pageStartTime
 * to time visits to IBase activities.
 */
package app.info.report;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.info.analytics.core.AppInfo;
import app.config.store.ConfigStore;
import app.db.EventUploader;
import app.assets.util.AppLog;
import app.assets.util.PrefsStore;
import app.assets.util.TimeSyncUtils;
import app.text.codec.impl.decoder.ByteStringDecoder;
import app.text.codec.impl.decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ReportManager {
    /**
     * Public and mutable; getInstance fills it on the first call and returns the same object
     * afterwards.
     */
    public static ReportManager instance;
    public Context context;
    /**
     * Zero means no page is being timed; onPageStart or markTimestamps set it, and onPageEnd
     * resets it to zero.
     */
    public long pageStartTime = 0L;
    /**
     * Written only by markTimestamps and never read in this class.
     */
    public long lastActiveTime = 0L;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void reportEvent(String eventName, HashMap<String, String> paramsMap) {
        ConfigStore.getInstance().reportEvent(eventName, paramsMap);
    }

    /**
     * Only asks ConfigStore to record the launch time; no stored events are uploaded here.
     */
    public void flushEvents() {
        ConfigStore.getInstance().recordLaunchTime();
    }

    public void saveAppKey(String appKey) {
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 119), appKey);
    }

    /**
     * The current synced time is written only while the stored long still reads 0L, which is also
     * the default when nothing is stored.
     */
    public void recordFirstLaunch() {
        long storedLaunch = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 159), 0L);
        if (storedLaunch == 0L) {
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 58), TimeSyncUtils.getInstance().currentDate().getTime());
        }
    }

    /**
     * Mutates the caller's map, so params must not be null; each call adds a fresh random UUID and
     * the current synced time.
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        params.put(StringDecoder.decode(new byte[]{}, 226), eventName);
        params.put(ByteStringDecoder.decode(new byte[]{}, 195), TimeSyncUtils.getInstance().currentDate().getTime());
        params.put(ByteStringDecoder.decode(new byte[]{}, 246), UUID.randomUUID().toString());
        // Each call increments the stored counters by one, so filling one event twice counts it
        // twice.
        params.put(StringDecoder.decode(new byte[]{}, 237), ConfigStore.getInstance().addIntValue(StringDecoder.decode(new byte[]{}, 13), 1));
        params.put(ByteStringDecoder.decode(new byte[]{}, 230), ConfigStore.getInstance().addIntValue(ByteStringDecoder.decode(new byte[]{}, 211), 1));
        params.put(ByteStringDecoder.decode(new byte[]{}, 32), TimeSyncUtils.getInstance().synced ? 1 : 0);
        params.put(ByteStringDecoder.decode(new byte[]{}, 40), TimeSyncUtils.getInstance().elapsedRealtime());
        // Cached entries are added last, so any key they share with the fields above replaces
        // those values.
        HashMap cachedParams = ConfigStore.getInstance().cachedParams;
        if (cachedParams != null && cachedParams.size() > 0) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 217) + cachedParams);
            params.putAll(cachedParams);
        }
    }

    public void onPageStart(Activity activity) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 28) + activity.getLocalClassName());
        // The earliest start is kept: a second start before onPageEnd does not move pageStartTime.
        if (activity instanceof IBase && pageStartTime == 0L) {
            pageStartTime = TimeSyncUtils.getInstance().currentDate().getTime();
        }
    }

    public void init(Context context) {
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 132), ByteStringDecoder.decode(new byte[]{}, 38));
        this.context = context;
        try {
            // This stored int is reset to 0 before any other collaborator starts.
            ConfigStore.getInstance().saveInt(StringDecoder.decode(new byte[]{}, 249), 0);
            AdController.instance().init();
            TimeSyncUtils.getInstance().syncTime();
            EventUploader.getInstance().initDatabase(context);
            ConfigStore.getInstance().fetchRemoteConfig();
            AppInfo.SessionTracker().startSession();
            RemoteConfig.getInstance().loadPrefs();
            SessionHelper.getInstance().checkSession();
            ConfigStore.getInstance().loadConfigMap();
            ConfigStore.getInstance().loadParamMap();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 10), ByteStringDecoder.decode(new byte[]{}, 50) + throwable);
        }
    }

    public void onAppBackground() {
        SessionHelper.getInstance().onAppBackground();
    }

    public void reportParams(Map<String, Object> params) {
        ConfigStore.getInstance().updateParamMap(params);
    }

    public void reportStatus(int statusCode, String reason, String errorMessage) {
        // The status goes through sendReport, so it passes the same skip checks as any other
        // event.
        HashMap<String, Object> configData = RemoteConfig.getInstance().buildParams(statusCode, reason, errorMessage);
        sendReport(ByteStringDecoder.decode(new byte[]{}, 65), configData);
    }

    /**
     * Synchronized on this instance, the same monitor onPageEnd uses, so the insert and the count
     * check run as one step.
     */
    public synchronized void sendReport(String eventName, Map<String, Object> params) {
        try {
            // The skip check runs before a null map is replaced, so shouldSkipReport may receive
            // null data.
            if (shouldSkipReport(eventName, params)) return;
            Map<String, Object> finalParams = params;
            if (finalParams == null) {
                finalParams = new HashMap<>();
            }
            if (StringDecoder.decode(new byte[]{}, 67).equals(eventName) || StringDecoder.decode(new byte[]{}, 30).equals(eventName)) {
                finalParams.putAll(ConfigStore.getInstance().buildReportParams(eventName, 0));
            }
            // Common fields go in after the ConfigStore fields and replace any keys they share.
            fillCommonParams(eventName, finalParams);
            RemoteConfig.getInstance().handleUpdate(eventName, finalParams);
            // The event is stored before the count, so with 29 stored this insert makes 30 and
            // starts an upload.
            EventUploader.getInstance().insertEvent(eventName, (new JSONObject(finalParams)).toString());
            // upload once 30 or more events are stored
            if (EventUploader.getInstance().countRecords() >= 30) {
                EventUploader.getInstance().uploadEvents();
            }
        } catch (Throwable throwable) {
            // Any failure drops the event; if it happens before insertEvent, nothing is stored.
            throwable.printStackTrace();
        }
    }

    public String getDailyStatus() {
        // A missing timestamp reads as 0L, so the difference is the whole current time and the
        // first value is returned.
        long timeSinceLastReport = TimeSyncUtils.getInstance().currentDate().getTime() - PrefsStore.getLong(ByteStringDecoder.decode(new byte[]{}, 237), 0L);

        // at least one day (in milliseconds) has passed
        if (timeSinceLastReport >= 86400000L) {
            return ByteStringDecoder.decode(new byte[]{}, 200);
        }
        return StringDecoder.decode(new byte[]{}, 236);
    }

    /**
     * Refreshes lastActiveTime on every call but starts page timing only when none is running.
     */
    public void markTimestamps() {
        lastActiveTime = TimeSyncUtils.getInstance().currentDate().getTime();
        if (pageStartTime == 0L) {
            pageStartTime = TimeSyncUtils.getInstance().currentDate().getTime();
        }
    }

    public void setUserId(String userId) {
        ConfigStore.getInstance().loadConfigJson(userId);
    }

    public void onPageEnd(Activity activity) {
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 216) + activity.getLocalClassName());
        // Only IBase activities are timed, and each of them starts an upload even when no duration
        // is reported.
        if (activity instanceof IBase) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 237) + pageStartTime);
            synchronized (this) {
                if (pageStartTime > 0L) {
                    int duration = (int) (TimeSyncUtils.getInstance().currentDate().getTime() - pageStartTime);
                    // Reset before reporting so that a repeated onPageEnd does not report the same
                    // visit again.
                    pageStartTime = 0L;
                    // Only positive durations are reported. Example: a start at 1000 and an end at
                    // 6000 report 5000 ms.
                    if (duration > 0) {
                        RemoteConfig.getInstance().report(duration);
                    }
                }
            }
            EventUploader.getInstance().uploadEvents();
        }
    }

    /**
     * Three checks run in order, and the first one that matches returns true: zero launches, a
     * matching stored setting with an event AdController disallows, or an event AdController
     * already tracks.
     */
    public boolean shouldSkipReport(String eventName, Map<String, Object> data) {
        if (ConfigStore.getInstance().getLaunchCount() == 0) {
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 200));
            return true;
        }
        String speedLimit = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 2), "");
        if (StringDecoder.decode(new byte[]{}, 196).equals(speedLimit) && !AdController.instance().isAllowed(eventName)) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 149), eventName + ByteStringDecoder.decode(new byte[]{}, 167) + speedLimit + ByteStringDecoder.decode(new byte[]{}, 58));
            return true;
        }
        int entryIndex = AdController.instance().findIndex(eventName);
        // A found index means AdController takes the event data through updateEntry instead of it
        // being stored.
        if (entryIndex != -1) {
            AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 70) + eventName + ByteStringDecoder.decode(new byte[]{}, 189) + data);
            AdController.instance().updateEntry(entryIndex, eventName, data);
            return true;
        }
        return false;
    }
}
