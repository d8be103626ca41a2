/*
 * Forwards events to SdkFacade and tracks the current stage number together with the time that
 * stage began. setLevel and getStartTime share the class lock, so a reader sees a start time that
 * matches the latest level.
 */
package app.core;

import com.talmetec.SdkFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报入口：事件交给 SdkFacade（各统计 SDK）；记录当前所处阶段（2 开屏，4 游戏画面）及其开始时间。
 */
public final class StatsReporter {
    private static int level;
    /**
     * Set at class load, so until the first level change the timer for stage 0 runs from then.
     */
    private static long startTime = System.currentTimeMillis();

    private StatsReporter() {
    }

    // 阶段变化时重新计时
    public static synchronized void setLevel(int newLevel) {
        // Repeating the current level keeps the earlier start time.
        if (newLevel != level) {
            level = newLevel;
            startTime = System.currentTimeMillis();
        }
    }

    /** 当前阶段开始的时间（毫秒）。 */
    public static synchronized long getStartTime() {
        return startTime;
    }

    public static void recordEvent(String eventId) {
        SdkFacade.logEvent(eventId);
    }

    public static void report(String eventId, Map<String, String> values) {
        // The map is copied before it is handed on; a null map throws here.
        SdkFacade.logEventWithParams(eventId, new HashMap<>(values));
    }
}
