// Stand-in for the vendor ad SDK's device-id provider base (com.xiaomi.ad.common.device.a).
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class a {
    public abstract String a(Context context);
}
