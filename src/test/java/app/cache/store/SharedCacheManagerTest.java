package app.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedCacheManagerTest {

    @Test
    public void resourceIsCachedOnceAndFailuresReachErrorCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedCacheManager.instance = null;
        SharedCacheManager.init(context);
        SharedCacheManager manager = SharedCacheManager.getInstance();
        List<String> ready = new CopyOnWriteArrayList<>();
        List<String> errors = new CopyOnWriteArrayList<>();
        CountDownLatch failed = new CountDownLatch(1);
        manager.addListener(new CacheManager.CacheListener() {
            @Override
            public void onReady(String id) {
                ready.add(id);
            }

            @Override
            public void onError(String id) {
                errors.add(id);
                failed.countDown();
            }
        });

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png";
        try {
            // the download goes through HttpConnection, whose request method names are hidden strings:
            // the request is refused before sending, and the failure reaches the error callback
            manager.startDownload(missing, false);
            assertTrue(failed.await(10, TimeUnit.SECONDS));
            assertEquals(missing, errors.get(0));
            assertNull(manager.getOrDownload(missing, false));
        } finally {
            server.stop(0);
        }

        // a finished download (file written where the cache said) is committed and then served from disk
        String url = "http://127.0.0.1:1/banner.png";
        String target = manager.proxy.getContent(url);
        Files.write(new File(target).toPath(), "png".getBytes());
        manager.downloader.notifySuccess(url, false);
        assertEquals(url, ready.get(0));
        String cached = manager.getOrDownload(url, false);
        assertEquals("png", new String(Files.readAllBytes(new File(cached).toPath())));
        assertEquals(cached, manager.getOrDownload(url, false));
    }

    // a download that failed is started again when asked for again, and that failure reaches the error callback too
    @Test
    public void failedDownloadCanBeStartedAgain() throws Exception {
        SharedCacheManager.instance = null;
        SharedCacheManager.init(RuntimeEnvironment.getApplication());
        SharedCacheManager manager = SharedCacheManager.getInstance();
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(2);
        manager.addListener(new CacheManager.CacheListener() {
            @Override
            public void onReady(String id) {
            }

            @Override
            public void onError(String id) {
                first.countDown();
                second.countDown();
            }
        });
        String url = "http://127.0.0.1:1/retry.png";
        manager.startDownload(url, false);
        assertTrue(first.await(10, TimeUnit.SECONDS));
        manager.startDownload(url, false);
        assertTrue(second.await(10, TimeUnit.SECONDS));
    }
}
