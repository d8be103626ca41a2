/*
 * Supplies the device OAID from one shared instance. When CommonUtil selects it, the device-id
 * utility is tried first; otherwise a primary helper is tried and then a fallback helper. The
 * first non-empty result is cached and returned on later calls made off the main thread. Each
 * lookup that runs counts as one attempt, and after three attempts the cached value is returned
 * without trying again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceIdUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ThreadUtil;
import com.xiaomi.onetrack.util.oaid.helpers.FallbackOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;

import stringdecoder.runtime.codec.text.internal.ByteStringDecoder;
import stringdecoder.runtime.codec.text.internal.StringDecoder;

public class OaidManager {
    private static final String TAG = "";

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile OaidManager instance;

    private volatile boolean fetching = false;
    private volatile String oaid = "";
    private final Object lock = new Object();

    final private int MAX_RETRY_COUNT = 3;
    /**
     * Counts lookups made, whether or not they found a value; it is read by isRetryExceeded and
     * only changed while lock is held.
     */
    private volatile int retryCount = 0;

    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断OAID重试次数是否用尽
     * 一旦判断用尽，外层getOaid()接口以后不会再担心OAID，返回空串就是最终的OAID结果
     * @return 是否重试次数超过最大值
     */
    private boolean isRetryExceeded() {
        return retryCount >= MAX_RETRY_COUNT;
    }

    /**
     * 获取OAID，外部请使用该接口
     * @param context Context
     * @return OAID
     */
    public String getOaid(Context context) {
        // The whole lookup runs under one lock, so concurrent callers wait and at most one lookup
        // runs at a time.
        synchronized (lock) {
            // On the main thread the call throws in debug mode and otherwise logs and returns an
            // empty string, without touching the cache or the attempt count.
            if (ThreadUtil.isMainThread()) {
                if (Logger.debugMode) {
                    throw new IllegalStateException(ByteStringDecoder.decode(new byte[]{}, 126));
                } else {
                    Logger.error(TAG, StringDecoder.decode(new byte[]{}, 67));
                    return "";
                }
            }
            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }
            if (isRetryExceeded()) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 140));
                return oaid;
            }

            // This path counts as an attempt even when it returns empty, and the helpers are not
            // tried in that call.
            if (CommonUtil.useDeviceIdOaid()) {
                oaid = DeviceIdUtil.getOaid(context);
                retryCount++;
                return oaid;
            }

            String oaidPrimary = new PrimaryOaidHelper().getOaid(context);
            if (oaidPrimary != null && !oaidPrimary.equals("")) {
                oaid = oaidPrimary;
                retryCount++;
                return oaidPrimary;
            }

            String oaidFallback = new FallbackOaidHelper().getOaid(context);
            if (oaidFallback != null && !oaidFallback.equals("")) {
                oaid = oaidFallback;
                retryCount++;
                return oaidFallback;
            }

            // Both helpers came back empty, so one attempt is spent and the cached value is
            // returned as it stands.
            retryCount++;
            return oaid;
        }
    }

}
