/*
 * Counts how many times each ad source is shown per local calendar day and reports the running
 * total with every show. reportAdInfo builds a per-day key, increments the stored count in
 * FileRegistry, and sends source, unit id, day and count as one StatsReporter event. report is a
 * plain alias of reportAdInfo.
 */
package ads.report;

import ad.core.manager.AdRequest;
import app.assets.util.FileRegistry;
import app.core.StatsReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 每天每个广告来源的展示次数：记在本地，每次展示上报当天的累计数。
 */
public class DailyAdReporter {
    public static final String FILE = "ad_daily";
    public static final String EVENT = "ad_daily_show";

    public static void reportAdInfo(AdRequest ad) {
        if (ad == null) {
            return;
        }
        // The date is formatted in the device's default time zone, and Locale.US keeps the digits
        // ASCII so keys stay comparable.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // A new day gives a new key, so counting restarts at 1 without clearing older entries.
        String key = day + "_" + ad.getSource();
        int count = 1;
        try {
            // Example: a stored 2 becomes 3, which is saved and reported. If FileRegistry has no
            // context yet, getInt throws first, so count stays at 1 and nothing is saved.
            count = FileRegistry.getInt(FILE, key, 0) + 1;
            FileRegistry.saveValue(FILE, key, count);
        } catch (IllegalStateException e) {
            // 本地记录尚未就绪：只报这一次
        }
        HashMap<String, String> values = new HashMap<>();
        values.put(AdRequest.KEY_SOURCE, ad.getSource());
        values.put(AdRequest.KEY_UNIT_ID, ad.getUnitId());
        values.put("day", day);
        values.put("count", String.valueOf(count));
        StatsReporter.report(EVENT, values);
    }

    public static void report(AdRequest ad) {
        reportAdInfo(ad);
    }
}
