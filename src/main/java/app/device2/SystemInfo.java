/*
 * Gathers device identifiers and basic system values for the JSON builder. joinIds concatenates
 * the ids from DeviceIdCollector with a decoded separator. getOaid asks a content provider at most
 * once per process and keeps the answer in static fields. buildBaseInfo packs the SDK level, the
 * joined ids and two fixed values into a JSONObject and logs it when debug mode is on.
 */
package app.device2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.interstitial.AppContext;
import app.ads.interstitial.Logger;
import app.device.DeviceIdCollector;
import app.strings.codec.table.core.StringDecoder;
import app.strings.codec.table.core.StringTable;

import java.util.List;

import org.json.JSONObject;

/** 系统信息 */
public class SystemInfo {

    /** 缓存OAID的查询标识, 如该值为空, 则尝试去查询 */
    public static String cachedOaid = null;

    /** 是否可以继续查询 OAID, 每次重启APP后只查询一次 */
    public static boolean oaidQueryAllowed = true;

    /** 连接所有ID */
    public static String joinIds(Context context) {
        // 设备ID
        String deviceIds = null;
        // A null or empty list leaves deviceIds null, which the caller's put turns into an absent
        // key.
        List<String> deviceIdList = DeviceIdCollector.collectIds(context);
        if (deviceIdList != null && deviceIdList.size() > 0) {
            boolean first = true;
            for (String id : deviceIdList) {
                if (first) {
                    deviceIds = id;
                    first = false;
                } else {
                    // Separator goes only between items: ids [a, b, c] give "a", then a+sep+b,
                    // then a+sep+b+sep+c.
                    deviceIds += StringTable.decode(new byte[]{}, 191) + id;
                }
            }
        }

        return deviceIds;
    }

    /** 查询 OAID, 通过 ContentProvider 调用方式获取. */
    public static String getOaid(Context context) {
        // The flag is cleared before the provider call, so a failed or empty attempt is not
        // retried until the process restarts and later calls keep returning null.
        if (TextUtils.isEmpty(cachedOaid) && oaidQueryAllowed) {
            oaidQueryAllowed = false;

            ContentProviderClient client = null;
            try {
                // With no matching provider, acquire returns null and the following call throws
                // NullPointerException, which lands in the catch below; a null Bundle from call
                // takes the same path.
                client = context.getContentResolver().acquireContentProviderClient(Uri.parse(StringDecoder.decode(new byte[]{}, 40)));
                String responseString = client.call(StringTable.decode(new byte[]{}, 27), "", new Bundle()).getString(StringTable.decode(new byte[]{}, 69));

                if (!TextUtils.isEmpty(responseString)) {
                    JSONObject response = new JSONObject(responseString);

                    // getString throws JSONException when the field is missing, so the cache stays
                    // empty.
                    cachedOaid = response.getString(StringTable.decode(new byte[]{}, 75));
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 109), e);
            } finally {
                if (client != null) {
                    // close() exists only from API 24; earlier releases must use release().
                    if (Build.VERSION.SDK_INT >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            }
        }
        return cachedOaid;
    }

    /** 获取系统信息 */
    public static JSONObject buildBaseInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            // An exception in any put skips the remaining puts but keeps those already added.
            obj.put(StringTable.decode(new byte[]{}, 63), Build.VERSION.SDK_INT);
            obj.put(StringTable.decode(new byte[]{}, 240), joinIds(context));
            obj.put(StringDecoder.decode(new byte[]{}, 146), 523);
            obj.put(StringTable.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 228));
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 211), StringTable.decode(new byte[]{}, 242), e);
        }

        // 如果处于Debug模式, 打印详细数据
        if (AppContext.isDebugOn()) {
            String sysMsg = StringTable.decode(new byte[]{}, 135) + obj.toString();
            Logger.info(StringDecoder.decode(new byte[]{}, 76), sysMsg);
        }

        return obj;
    }
}
