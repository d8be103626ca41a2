// Stand-in for the ad SDK's network state (outside code), as NetUtils uses it.
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE,
    WIFI,
    MN2G,
    MN3G,
    MN4G
}
