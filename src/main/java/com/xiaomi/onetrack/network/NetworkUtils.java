/*
 * Reports the device's current connectivity through the platform ConnectivityManager, either as a
 * yes/no answer or as a OneTrack.NetType category. Both methods look only at the active network
 * and share no state, and each catches failures and returns a default result instead of throwing.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger;

import stringdecoder.runtime.codec.text.internal.ByteStringDecoder;
import stringdecoder.runtime.codec.text.internal.StringDecoder;

public class NetworkUtils {
    private static final String LOG_TAG = null;

    /**
     * Named copies of the TelephonyManager subtype numbers 16 to 20, the same values the switch in
     * getNetType matches as literals.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * Uses the application context held by AppContext, so it takes no argument; returns false when
     * that context is null, when there is no active network, or when the lookup throws.
     */
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        Context appContext = AppContext.getContext();
        if (appContext != null) {
            try {
                NetworkInfo networkInfo = ((ConnectivityManager) appContext.getSystemService(StringDecoder.decode(new byte[]{}, 71))).getActiveNetworkInfo();
                if (networkInfo != null) {
                    // A network that is still connecting counts as connected here, while
                    // getNetType treats the same state as NOT_CONNECTED.
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 182), ByteStringDecoder.decode(new byte[]{}, 230));
            }
        }
        return false;
    }

    /**
     * Returns NOT_CONNECTED only when the lookup succeeds and finds no connected network; a null
     * context or any other failure is caught below and yields UNKNOWN.
     */
    public static OneTrack.NetType getNetType(Context context) {
        OneTrack.NetType netType = OneTrack.NetType.UNKNOWN;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 140))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            // Type 1 is the platform's Wi-Fi type, 0 is mobile and 9 is Ethernet; any other type
            // falls through and keeps UNKNOWN.
            if (activeNetworkInfo.getType() == 1) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                // Map the mobile network subtype to a generation
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        netType = OneTrack.NetType.MOBILE_2G;
                        break;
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
                        netType = OneTrack.NetType.MOBILE_3G;
                        break;
                    // For example subtype 13 (LTE) yields MOBILE_4G and 20 (NR) yields MOBILE_5G;
                    // a subtype not listed, including 0 for unknown, leaves netType as UNKNOWN.
                    case 13:
                    case 18:
                    case 19:
                        netType = OneTrack.NetType.MOBILE_4G;
                        break;
                    case 20:
                        netType = OneTrack.NetType.MOBILE_5G;
                        break;
                }
            } else if (activeNetworkInfo.getType() == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 144), ByteStringDecoder.decode(new byte[]{}, 2), e);
        }
        return netType;
    }
}
