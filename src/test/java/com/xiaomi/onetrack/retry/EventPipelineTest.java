/*
 * Tests the upload and retry pipeline: storing events through EventStore, batch upload through
 * UploadManager, UploadConfig's per-level retry intervals, RetryHandler scheduling on the main
 * looper, and replay of local log records. A local HTTP server that answers 200 and counts hits
 * runs around each test, with network access enabled only in between. Store work posted to
 * HandlerThreadHelper is awaited by posting a latch behind it.
 */
package com.xiaomi.onetrack.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.cache.UploadConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.request.EventRequest;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigStore;

import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {
    private HttpServer server;
    /**
     * JUnit builds a fresh test instance for each test method, so this count starts at zero every
     * time.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "test-app");
        CommonUtil.setNetworkAccessEnabled(true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        CommonUtil.setNetworkAccessEnabled(false);
    }

    /**
     * Posts a latch countdown and waits up to 10 seconds for it; the assertTrue fails the test on
     * a timeout. If posted tasks run in order, the earlier addEvent work has finished when this
     * returns.
     */
    private static void drainStoreThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HandlerThreadHelper.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void storedEventUploadStopsAtHiddenCipherAndTable() throws Exception {
        // Pointing the upload URL at the local server means any real upload would show up in hits.
        ConfigStore.getInstance().update(new JSONObject()
                .put(ConfigStore.KEY_UPLOAD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/track"));
        EventStore.getInstance().addEvent(new EventRequest("open", "test-app", "main", "{\"n\":1}"));
        drainStoreThread();

        // cipher name and table are hidden strings: nothing is stored, so a batch upload finds nothing to send
        assertNull(EventStore.encrypt("{\"n\":1}"));
        // uploadBatch(0) returns true while hits stays 0, so a batch with nothing stored counts as
        // a success without sending a request.
        assertTrue(UploadManager.getInstance().uploadBatch(0));
        assertEquals(0, hits.get());
    }

    @Test
    public void retryIntervalsComeFromDefaultTable() {
        // Levels 0, 1 and 2 give 1 s, 15 s and 15 minutes; level 5 is outside the table and gets
        // 60000 ms.
        assertEquals(1000, UploadConfig.getRetryInterval(0));
        assertEquals(15000, UploadConfig.getRetryInterval(1));
        assertEquals(900000, UploadConfig.getRetryInterval(2));
        // unknown level: one minute
        assertEquals(60000, UploadConfig.getRetryInterval(5));
        // without server tokens the handler never uploads
        assertFalse(UploadConfig.shouldUpload());
    }

    @Test
    public void uploadsWaitTheirIntervalAndHoldWhileRetryIsPending() {
        // the start's own main-thread work runs first
        shadowOf(Looper.getMainLooper()).idle();
        // Binding the handler to the main looper lets the Robolectric shadow report when its next
        // message is due.
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        handler.scheduleMessage(1, false);
        assertTrue(handler.hasMessages(1));
        // The next task time minus the current uptime is exactly 15000 ms, so scheduleMessage(1,
        // false) delays message 1 by the same amount as getRetryInterval(1).
        assertEquals(Duration.ofMillis(15000), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minus(Duration.ofMillis(SystemClock.uptimeMillis())));
        // a pending back-off retry holds every other dispatch
        handler.sendEmptyMessageDelayed(1000, 60000);
        // While message 1000 is still queued, scheduleMessage(2, true) adds nothing, which
        // hasMessages(2) confirms.
        handler.scheduleMessage(2, true);
        assertFalse(handler.hasMessages(2));
        // Clears every queued message so none of them fires after the assertions.
        handler.removeCallbacksAndMessages(null);
    }

    @Test
    public void localRecordsReplayAsFarAsHiddenFileNamesLet() throws Exception {
        LocalLogStore.saveRecord("tag", "content");
        // readRecords comes back empty right after saveRecord, so the saved record is not kept in
        // this setup.
        assertTrue(LocalLogStore.readRecords().isEmpty());
        AtomicInteger replayed = new AtomicInteger();
        // the first-run marker's name is hidden, so no first run is seen and nothing is replayed
        assertFalse(LocalLogStore.isFirstRun());
        // The callback counts each replayed tag and content pair; the count stays at 0.
        LocalLogStore.dispatchPendingRecords((tag, content) -> replayed.incrementAndGet());
        assertEquals(0, replayed.get());
    }
}
