/*
 * Tests app.ad.loader.AdLoader: its cap on concurrent requests with a pending queue, its parsing
 * of a reply's ad list into BaseAdInfo objects, and ReportRequest's POST. The request helper
 * builds request data whose callback counts down a latch on either outcome and also counts errors,
 * so a test can wait for a known number of finished requests and see how many failed. setUp resets
 * and initialises AppContext before each test.
 */
package app.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.interstitial.AppContext;
import app.error.ErrorInfo;
import app.network.http2.ApiResult;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.sdk.ad.core.impl.loader.model.AdResponse;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Before
    public void setUp() {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Every request uses position pos-1 and ad type "0"; with errors equal to the latch's starting
     * count, every request ended in onError.
     */
    private static AdRequestData request(final CountDownLatch done, final AtomicInteger errors) {
        AdRequestData data = new AdRequestData();
        data.adId = "pos-1";
        data.adType = "0";
        data.listener = new AdCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> infoList) {
                done.countDown();
            }

            @Override
            public void onError(ErrorInfo error) {
                errors.incrementAndGet();
                done.countDown();
            }
        };
        return data;
    }

    // Twelve requests: ten run at once, two wait; the ad server's address is hidden (empty), so each
    // ends in onError, and the waiting ones run as the first ones finish.
    @Test
    public void loadRunsAtMostTenAndQueuesTheRest() throws Exception {
        AdLoader loader = new AdLoader();
        CountDownLatch done = new CountDownLatch(12);
        AtomicInteger errors = new AtomicInteger();
        // The counts are read inside synchronized (loader); if the loader's bookkeeping locks on
        // itself, no request can finish and promote a pending one between the loads and the
        // checks.
        synchronized (loader) {
            for (int i = 0; i < 12; i++) {
                loader.load(request(done, errors));
            }
            // Twelve loads against a cap of ten leave 10 active and 12 - 10 = 2 pending.
            assertEquals(10, loader.active.size());
            assertEquals(2, loader.pending.size());
        }
        // A 20 s bound keeps a stuck request from hanging the test.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(12, errors.get());
        // A callback can run before its request leaves active, so active is polled up to 100 times
        // 20 ms before both collections are checked empty.
        for (int i = 0; i < 100 && !loader.active.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(loader.active.isEmpty());
        assertTrue(loader.pending.isEmpty());
    }

    // The ad list of a reply becomes BaseAdInfo objects through Gson, with the reply's refresh extras.
    @Test
    public void adListIsParsedIntoAdInfo() throws Exception {
        // The body is empty JSON; code, ads and extras are set directly.
        AdResponse response = new AdResponse("{}");
        response.code = 0;
        response.ads = new JSONArray().put(new JSONObject()
                .put("id", 42L)
                .put("upId", "up-7")
                .put("templateType", "bannerA1")
                .put("targetType", 2)
                .put("packageName", "com.example.app")
                .put("imgUrls", new JSONArray().put("http://127.0.0.1/a.png"))
                .put("clickMonitorUrls", new JSONArray().put("http://127.0.0.1/click"))
                .put("dspWeight", new JSONArray().put(new JSONObject().put("dsp", 3))));
        response.extras = new JSONObject();

        List<BaseAdInfo> ads = new AdLoader().parseAdList(response);

        assertEquals(1, ads.size());
        BaseAdInfo ad = ads.get(0);
        assertEquals(42L, ad.getId());
        assertEquals("up-7", ad.getUpId());
        assertEquals("bannerA1", ad.getTemplateType());
        // With targetType 2 and a package name the ad reports itself as an app download, and
        // without a videoUrl it is not a video ad.
        assertTrue(ad.isAppDownloadAd());
        assertFalse(ad.isVideoAd());
        assertEquals("http://127.0.0.1/a.png", ad.getAssetImageUrl());
        assertEquals("http://127.0.0.1/click", ad.getClickMonitorUrls().get(0));
        // dspWeight stays a JSONArray of objects after parsing, so its nested dsp value is
        // readable.
        assertEquals(3, ad.getDspWeight().getJSONObject(0).getInt("dsp"));
        // cloneByJson yields a copy with the same id.
        assertEquals(42L, ad.cloneByJson().getId());
    }

    // The POST goes through ApiClient to the address it is given; its request method name is a hidden
    // string, so the request fails before it is sent and the result is an error, not an ad list.
    @Test
    public void reportRequestFailsWithoutSending() throws Exception {
        // A loopback server on a free port counts requests; zero hits at the end shows nothing was
        // sent.
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        final AtomicInteger hits = new AtomicInteger();
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            ReportRequest req = new ReportRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/ads");
            // The helper supplies the request data; its latch and counter are not checked here.
            ApiResult<AdResponse> result = req.submitReport(RuntimeEnvironment.getApplication(),
                    request(new CountDownLatch(1), new AtomicInteger()));
            assertNotNull(result);
            // The result exists but is a failure, not an ad list.
            assertFalse(result.isSuccess());
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
