/*
 * Singleton that throttles, tallies and forwards analytics events. trackEvent counts allowed
 * events in a 60-second window. releaseSlot and handleEvent write 1 or 2 into a shared 16-entry
 * ring guarded by the slots lock, and handleEvent flushes once six entries hold 2. handleEvent
 * also updates eventCount, stage and a short timestamp list for milestone and burst reports. Every
 * report ends in sendEvent, which feeds StatsReporter and Analytics2.
 */
package ad.core.manager;

import android.text.TextUtils;

import com.talmetec.Analytics2;
import com.device.DeviceInfoHelper;

import app.manager.BaseManager;
import app.assets.util.AppLog;
import app.core.StatsReporter;
import ad.util.text.codec.decode.ByteStringDecoder;
import ad.util.text.codec.decode.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends BaseManager{
    public final static EventReporter instance = new EventReporter();

    // 最近 16 次的环形记录：1 = releaseSlot，2 = handleEvent
    public final int[] slots = new int[16];
    /**
     * Counts every ring write. slotIndex % 16 is the next position, so after 16 writes the oldest
     * entry is overwritten.
     */
    public int slotIndex;
    /**
     * The number of slots now holding 2. releaseSlot and handleEvent keep it in step under the
     * slots lock.
     */
    public int errorCount;
    public long windowStart;
    public int windowCount;


    /**
     * Counts calls to handleEvent. reportStage reports when it equals 20, 30, 40 or 50.
     */
    public int eventCount;
    public int stage;
    /**
     * Holds up to nine recent handleEvent times, used to spot ten calls close together.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    public static EventReporter getInstance() {
        return instance;
    }

    // 60 秒窗口内超过 100 次时上报并重置窗口
    public void trackEvent(String eventName) {
        if (!isAllowed(eventName)) {
            return;
        }

        String msg = ByteStringDecoder.decode(new byte[]{}, 218) + windowCount + StringDecoder.decode(new byte[]{}, 60) + windowStart;
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 210), msg);

        // A gap over 60 000 or below zero starts a new window. Example: windowStart 10 000 and now
        // 75 000 give 65 000, so the count restarts before this call is added.
        long now = DeviceInfoHelper.getElapsedRealtime();
        if (now - windowStart > 60_000 || now - windowStart < 0) {
            windowStart = DeviceInfoHelper.getElapsedRealtime();
            windowCount = 0;
        }

        windowCount++;

        // The 101st call inside one window reports through resetWindow and restarts the count at
        // 0, not 1.
        if (windowCount > 100) {
            windowCount = 0;
            windowStart = DeviceInfoHelper.getElapsedRealtime();
            resetWindow();
        }
    }

    public void releaseSlot(String eventName) {
        if (!isAllowed(eventName)) {
            return;
        }

        synchronized (slots) {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{53, 90, 52, 93, 41, 70, 52, 103, 15, 96, 23, 55, 23, 55, 84, 56, 81, 50, 89, 24, 118, 18, 65, 41, 70, 49, 114, 29, 104, 6, 114, 1, 33, 28, 60}, 88) + slotIndex + StringDecoder.decode(new byte[]{}, 235) + errorCount);
            // Overwriting a 2 with a 1 removes one 2 from the ring, so errorCount drops to match.
            int minSlot = slotIndex % slots.length;
            if (slots[minSlot] == 2) {
                errorCount--;
            }

            slots[slotIndex % slots.length] = 1;
            slotIndex++;
        }
    }

    public void handleEvent(String eventName) {
        eventCount++;
        // eventName must not be null here, because equals runs before the empty check in
        // isAllowed.
        if (eventName.equals(ByteStringDecoder.decode(new byte[]{}, 120))) {
            stage++;
        }

        // The list never grows past nine. On a call with nine stored, if the oldest is within 180
        // of now, the list is cleared and a burst is reported. Example: stored 0 to 80 and now 100
        // give 100, so it reports. Now 300 gives 300, so the oldest is dropped and now is
        // appended.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long now = DeviceInfoHelper.getElapsedRealtime();
                if (now - timestamps.get(0) > 180) {
                    timestamps.remove(0);
                    timestamps.add(DeviceInfoHelper.getElapsedRealtime());
                } else {
                    timestamps.clear();
                    reportEvent(StringDecoder.decode(new byte[]{}, 199));
                }
            }
        } else {
            timestamps.add(DeviceInfoHelper.getElapsedRealtime());
        }
        reportStage();

        if (isAllowed(eventName)) {
            synchronized (slots) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 81) + slotIndex + ByteStringDecoder.decode(new byte[]{}, 109) + errorCount);
                int minSlot = slotIndex % slots.length;
                // Writing a 2 over anything but a 2 adds one to the count of 2s.
                if (slots[minSlot] != 2) {
                    errorCount++;
                }

                slots[slotIndex % slots.length] = 2;
                slotIndex++;
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 62) + slotIndex + StringDecoder.decode(new byte[]{}, 139) + errorCount);
                // Six 2s among the last 16 entries trigger flush. Then the index, the count and
                // every slot go back to zero, so the count still matches the ring.
                if (errorCount >= 6) {
                    flush();
                    slotIndex = 0;
                    errorCount = 0;
                    int[] tempSlots = new int[16];
                    System.arraycopy(tempSlots, 0, slots, 0, 16);
                }
            }
        }
    }

    public final boolean isAllowed(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }

        // The name is lowercased before the substring checks. Any match keeps the event out of the
        // ring and window logic.
        eventName = eventName.toLowerCase();
        if (eventName.contains(ByteStringDecoder.decode(new byte[]{}, 92)) || eventName.contains(StringDecoder.decode(new byte[]{}, 65)) || eventName.contains(ByteStringDecoder.decode(new byte[]{}, 15))) {
            return false;
        }

        return true;
    }

    // 发送事件
    public void reportEvent(String eventName) {
        sendEvent(eventName, null);
    }

    public final void flush() {
        reportEvent(StringDecoder.decode(new byte[]{}, 63));
        AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 248), ByteStringDecoder.decode(new byte[]{}, 99));
    }

    public final void resetWindow() {
        reportEvent(ByteStringDecoder.decode(new byte[]{}, 160));
        AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 161));
    }

    public void reportStage() {
        String action = "";
        switch (eventCount) {
            case 50:
                action = StringDecoder.decode(new byte[]{}, 57);
                reportEvent(action);
                break;
            case 40:
                action = StringDecoder.decode(new byte[]{}, 59);
                reportEvent(action);
                break;
            case 30:
                action = ByteStringDecoder.decode(new byte[]{}, 83);
                reportEvent(action);
                break;
            case 20:
                action = StringDecoder.decode(new byte[]{}, 164);
                reportEvent(action);
                break;
            default:
                break;
        }

        // Stage 10, 20 or 30 picks the action sent below. Any other value returns without a second
        // report.
        switch (stage) {
            case 10:
                action = ByteStringDecoder.decode(new byte[]{}, 197);
                break;
            case 20:
                action = StringDecoder.decode(new byte[]{}, 203);
                break;
            case 30:
                action = ByteStringDecoder.decode(new byte[]{}, 221);
                break;
            default:
                return;
        }

        reportEvent(action);
    }

    public void sendReport(Map<String, String> eventValues) {
        sendEvent(ByteStringDecoder.decode(new byte[]{}, 157), eventValues);
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 14), ByteStringDecoder.decode(new byte[]{}, 100));
    }

    public void sendEvent(String eventName, Map<String, String> eventValues) {
        // With a null map, StatsReporter records only the event name. Otherwise the values go with
        // it.
        if (eventValues != null) {
            StatsReporter.report(eventName, eventValues);
        } else {
            StatsReporter.recordEvent(eventName);
        }

        // Analytics2 gets a fresh map, empty when eventValues is null. Its exceptions are
        // swallowed, but StatsReporter errors above are not caught.
        try {
            Map<String, Object> paramsMap = new HashMap<>();

            if (eventValues != null) {
                paramsMap.putAll(eventValues);
            }

            Analytics2.track(eventName, paramsMap);
        } catch (Exception e) {
            // 忽略统计上报异常
        }
    }

}
