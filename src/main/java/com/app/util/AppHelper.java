/*
 * Static helpers that load a native library by name and expose the ad context from HostState. They
 * also return config values read through the encrypted asset loader with that context, and the
 * device id.
 */
package com.app.util;

import android.content.Context;

import com.device.DeviceInfoHelper;

import app.core.HostState;
import app.assets.util.EncryptedAssetLoader;

public class AppHelper {
    public static void init(String libraryName) {
        System.loadLibrary(libraryName);
    }

    public static String getData(String key) {
        return EncryptedAssetLoader.readConfig(HostState.getManager().getAdContext(), key);

    }

    public static Context getContext() {
        return HostState.getManager().getAdContext();
    }

    public static String getPid() {
        return DeviceInfoHelper.getAndroidDeviceId();
    }

}
