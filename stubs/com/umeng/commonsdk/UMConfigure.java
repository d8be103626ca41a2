// Stand-in for the Umeng SDK's set-up API (com.umeng.commonsdk.UMConfigure). The Umeng service is
// not here: calls are logged under the tag "UMConfigure"; no ZID is ever assigned by a service.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel + " " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }

    // The ZID comes from the Umeng service after registration; without the service there is none.
    public static String getUmengZID(Context context) {
        return "";
    }
}
