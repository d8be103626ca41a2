/*
 * Always returns an empty OAID after a debug log line, so callers must accept an empty value.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.Logger;

/**
 * 厂商 OAID 服务的备选查询（aidl.OaidService / DeviceIdsService 等）。
 * 服务名不在本代码中，无法绑定：返回空串。
 */
public class FallbackOaidHelper {
    public String getOaid(Context context) {
        Logger.debug("FallbackOaidHelper", "no fallback OAID service known");
        return "";
    }
}
