/*
 * Classifies the active connection into a NetState and answers network questions from it.
 * getNetworkType2 yields a code: -1 for an unmetered connection (or wifi before API 16), the
 * telephony network type for other connections, and 0 otherwise. netStateFromType maps that code
 * to WIFI, 2G, 3G, 4G or NONE, and getCurrentNetState chains the two. isNetAllowed checks the
 * resulting state against AdNetType rules. Separate helpers read the first non-loopback IPv4
 * address, optionally Base64-encoded, and the first five digits of the subscriber id.
 */
package app.net.url;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import codec.ByteStringDecoder;
import codec.StringDecoder;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetUtils {
    public static boolean isWifiConnected(final Context context) {
        return NetState.WIFI.equals(NetUtils.getCurrentNetState(context));
    }

    /**
     * Unlisted codes map to NONE, including 0 (offline) and unknown telephony types. For example,
     * 13 gives MN4G and -1 gives WIFI.
     */
    public static NetState netStateFromType(final int state) {
        switch (state) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;
            case 13:
            case 19:
            case 20:
                return NetState.MN4G;
            case -1:
                return NetState.WIFI;
        }
        return NetState.NONE;
    }

    public static boolean probeNetState(final Context context) {
        NetUtils.getCurrentNetState(context);
        return true;
    }

    /**
     * Returns false when offline or when the state is none of the four handled kinds. Otherwise
     * AdNetType decides for that network kind, given the caller's state value.
     */
    public static boolean isNetAllowed(final Context context, final int state) {
        final NetState n = NetUtils.getCurrentNetState(context);
        if (n == NetState.NONE)
            return false;
        if (n == NetState.WIFI) {
            return AdNetType.isWifiAllowed(state);
        } else {
            if (n == NetState.MN2G) {
                return AdNetType.is2GAllowed(state);
            } else if (n == NetState.MN3G) {
                return AdNetType.is3GAllowed(state);
            } else if (n == NetState.MN4G) {
                return AdNetType.is4GAllowed(state);
            }
        }
        return false;
    }

    public static String getNetStateName(final Context context) {
        return NetUtils.getCurrentNetState(context).name();
    }

    public static String getBase64LocalIp() {
        final String ip = NetUtils.getLocalIpv4();
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        String base64 = "";
        try {
            // Flag 2 is Base64.NO_WRAP, so the result has no line breaks. ip.getBytes uses the
            // platform default charset.
            base64 = Base64.encodeToString(ip.getBytes(), 2);
            return base64;
        } catch (Exception e) {
            return base64;
        }
    }

    public static String getCarrierPrefix(final Context context) {
        try {
            final String imsi = ((TelephonyManager) context.getSystemService(StringDecoder.decode
                    (new byte[]{}, 186))).getSubscriberId();
            // Returns the first five digits of the subscriber id. A shorter or empty id, or any
            // exception such as a missing permission, yields null.
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5)
                return imsi.substring(0, 5);
        } catch (Exception e) {
        }
        return null;
    }

    public static String getLocalIpv4() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    // Returns the first match in enumeration order, so with several interfaces the
                    // choice depends on how the system lists them. Returns null when there is no
                    // match or on error.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
                        return addr.getHostAddress();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Returns -1 for an unmetered/wifi connection, else the telephony network type, 0 when offline.
    public static int getNetworkType2(final Context context) {
        try {
            final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService
                    (ByteStringDecoder.decode(new byte[]{}, 211));
            final NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (null != info && info.isConnectedOrConnecting()) {
                // isActiveNetworkMetered needs API 16, so older versions fall back to checking for
                // TYPE_WIFI. On newer versions any unmetered link, not only wifi, is reported as
                // -1.
                if (Build.VERSION.SDK_INT >= 16) {
                    if (!connectivity.isActiveNetworkMetered())
                        return -1;
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return -1;
                }
                // A metered connection reports its telephony type, for example 13 for LTE, which
                // netStateFromType maps to MN4G.
                return ((TelephonyManager) context.getSystemService
                        (ByteStringDecoder.decode(new byte[]{}, 97)))
                        .getNetworkType();
            }
        } catch (Exception e) {
        }
        // Reached when there is no active connection or any call throws; netStateFromType maps 0
        // to NONE.
        return 0;
    }

    public static NetState getCurrentNetState(final Context context) {
        return NetUtils.netStateFromType(NetUtils.getNetworkType2(context));
    }
}
