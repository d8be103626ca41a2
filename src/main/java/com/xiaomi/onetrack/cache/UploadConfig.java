/*
 * Static upload gate and retry timing. shouldUpload requires both token entries from the crypto
 * ConfigManager to be non-empty and the disabled check on tag to be false, and returns false on
 * any exception. getRetryInterval reads a per-attempt delay from the remote config map. enabled is
 * a flag guarded by the class lock.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.text.codec.core.ByteStringDecoder;

public class UploadConfig {

    private static String tag = ByteStringDecoder.decode(new byte[]{}, 125);

    // fields
    private static volatile boolean enabled = false;
    private static volatile boolean ready = true;

    // function
    /**
     * 检查是否满足上传条件
     *
     */
    public static boolean shouldUpload() {
        try {
            String[] tokens = com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getTokens();
            // An array shorter than two throws here, and the catch block makes the result false.
            boolean isAppIdAndTokenExited = !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]);
            boolean isPermissionRevoked = CommonUtil.isDisabled(tag);
            return isAppIdAndTokenExited && !isPermissionRevoked;
        } catch (Exception e) {
            Logger.log(tag, ByteStringDecoder.decode(new byte[]{}, 67), e);
        }
        return false;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }

    public static boolean isSwitchOn() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * 失败重传间隔
     */
    public static int getRetryInterval(int retryCount) {
        // In debug builds every retry is immediate.
        if (Logger.DEBUG) {
            Logger.log(tag, ByteStringDecoder.decode(new byte[]{}, 125));
            return 0;
        }
        // Default delay of 60000 ms. With retryCount 0 the map is read at key 1; a missing entry
        // fails when it is unboxed, so the default stays.
        int intervalInMillis = 60000;
        try {
            intervalInMillis = (Integer) RemoteConfigManager.getConfigMap().get(retryCount + 1);
        } catch (Exception e) {
            // DO NOTHING
        }
        Logger.log(tag, ByteStringDecoder.decode(new byte[]{}, 247) + intervalInMillis);
        return intervalInMillis;
    }

    public static synchronized void setEnabled(boolean isEnabled) {
        UploadConfig.enabled = isEnabled;
    }

}
