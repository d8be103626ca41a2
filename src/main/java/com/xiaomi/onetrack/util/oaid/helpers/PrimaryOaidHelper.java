package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.Logger;

/**
 * 厂商 OAID 服务（aidl.IOaidProvider 等）的首选查询。
 * 这些服务的包名与 action 不在本代码中，无法绑定：返回空串，由调用方按空 OAID 处理。
 */
public class PrimaryOaidHelper {
    public String getOaid(Context context) {
        Logger.debug("PrimaryOaidHelper", "no vendor OAID service known");
        return "";
    }
}
