/*
 * Tests the event database's ping path and its retry timing. The first test starts a local HTTP
 * server that counts requests and builds an EventBatch whose JSON carries that server's URL. It
 * checks that the batch yields one record holding the URL, queues the batch, runs the upload
 * worker and calls checkUrl, then asserts that the server saw no request. The second test feeds
 * shouldRetry a current time, a last-attempt time and a level, which pins down the wait each level
 * needs.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.database.event.EventBatch;
import com.xiaomi.onetrack.database.event.EventRecord;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.upload.UploadWorker;
import com.xiaomi.onetrack.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PingQueueTest {

    @Test
    public void pingQueueRunsAsFarAsHiddenSqlAndMethodLet() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "test-app");
        // Network access is enabled only for this test and switched off again in the finally
        // block, so later tests start with it disabled.
        CommonUtil.setNetworkAccessEnabled(true);
        AtomicInteger hits = new AtomicInteger();
        // Binding to port 0 lets the OS pick a free port, which getAddress().getPort() reads back
        // to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
            // the keys of the event are hidden strings: as they stand, the tracking URLs sit under ""
            EventBatch event = new EventBatch("click", "session", "test-app", "{\"\":{\"\":[\"" + url + "\"]}}");
            List<EventRecord> records = event.getRecords();
            // A single tracking URL in the JSON gives exactly one record, and getAppId returns
            // that URL.
            assertEquals(1, records.size());
            assertEquals(url, records.get(0).getAppId());

            EventDatabase.getInstance().insertAsync(event);
            UploadWorker.uploadPending();
            // the HTTP method is hidden too: checkUrl gives up before sending and counts it done
            assertTrue(HttpUtils.checkUrl(url));
            assertTrue(HttpUtils.checkUrl(""));
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
            CommonUtil.setNetworkAccessEnabled(false);
        }
    }

    @Test
    public void retryWaitsPerLevelAndGivesUpAfterFour() {
        AppContext.init(RuntimeEnvironment.getApplication(), "test-app");
        EventDatabase db = EventDatabase.getInstance();
        long now = System.currentTimeMillis();
        assertTrue(db.shouldRetry(now, now, 0));
        // At level 1, 500 ms since the last try is too soon but 1000 ms is enough, so the wait
        // lies above 500 ms and at most 1 s.
        assertFalse(db.shouldRetry(now, now - 500, 1));
        assertTrue(db.shouldRetry(now, now - 1000, 1));
        // At level 2, 10000 ms is refused and 15000 ms accepted, so the wait is above 10 s and at
        // most 15 s.
        assertFalse(db.shouldRetry(now, now - 10000, 2));
        assertTrue(db.shouldRetry(now, now - 15000, 2));
        // At level 4 even a last attempt at time 0 is refused, so no elapsed time is long enough
        // at that level.
        assertFalse(db.shouldRetry(now, 0, 4));
    }
}
