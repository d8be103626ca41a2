package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    /**
     * A bitmap written to the disk cache (as a download would be) is then loaded from it: the memory cache
     * maps the key to the file, which a background task decodes and hands to the callback on the main thread.
     * A URL load does not get to the network: the character the code splits the URL's last part at is a
     * hidden string (empty here), so the split runs past the end and the load ends before the request,
     * with the caller told of its failure.
     */
    @Test
    public void loadsFromTheDiskCacheAndStopsAtTheHiddenUrlSplit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapCache cache = BitmapCache.getDefault();
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);

        cache.writeToDisk(context, "banner.png", png.toByteArray());
        assertTrue(new File(cache.memoryCache.get("banner.png")).length() > 0);
        assertTrue(cache.isCached("banner.png"));

        final List<Object> results = new ArrayList<Object>();
        BitmapCache.LoadCallback callback = new BitmapCache.LoadCallback() {
            @Override
            public void onFailure(String key, String error) {
                results.add("failed " + key);
            }

            @Override
            public void onSuccess(String key, Bitmap bitmap) {
                results.add(bitmap);
            }
        };
        cache.load(context, "banner.png", callback);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        assertNotNull((Bitmap) results.get(0));

        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
            cache.load(context, url, callback);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, requests.get());
            assertFalse(cache.pendingCallbacks.containsKey(url));
            assertEquals("failed " + url, results.get(1));
        } finally {
            server.stop(0);
        }
    }

    // a cached file that is gone when the background task reads it fails on the main thread, where loads succeed
    @Test
    public void cachedFileThatIsGoneFailsOnTheMainThread() throws Exception {
        BitmapCache cache = BitmapCache.getDefault();
        cache.writeToDisk(RuntimeEnvironment.getApplication(), "gone.png", new byte[]{1});
        assertTrue(new File(cache.memoryCache.get("gone.png")).delete());
        final List<Boolean> onMainThread = new CopyOnWriteArrayList<Boolean>();
        cache.loadFromMemory("gone.png", new BitmapCache.LoadCallback() {
            @Override
            public void onFailure(String key, String error) {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onSuccess(String key, Bitmap bitmap) {
                onMainThread.add(null);
            }
        });
        for (int i = 0; i < 200 && onMainThread.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[true]", onMainThread.toString());
    }
}
