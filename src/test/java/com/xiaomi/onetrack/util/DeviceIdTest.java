package com.xiaomi.onetrack.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.os.Build;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void identifiersAndOaidLookup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "test-app");
        assertEquals(Build.MODEL, DeviceUtil.getDeviceModel());
        assertEquals(Build.MANUFACTURER, DeviceUtil.getDeviceManufacturer());
        // no READ_PHONE_STATE: no IMEI
        assertEquals("", DeviceUtil.getHashedIMEI(app));

        OaidManager oaid = new OaidManager();
        // the main thread must not wait for a binder: empty answer, or an error in debug mode
        assertEquals("", oaid.getOaid(app));
        Logger.debugMode = true;
        try {
            assertThrows(IllegalStateException.class, () -> oaid.getOaid(app));
        } finally {
            Logger.debugMode = false;
        }
        // off the main thread: no vendor OAID service here, so the lookup ends empty
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            assertEquals("", worker.submit(() -> oaid.getOaid(app)).get(10, TimeUnit.SECONDS));
        } finally {
            worker.shutdown();
        }
    }
}
