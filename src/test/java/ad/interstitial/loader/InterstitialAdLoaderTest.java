/*
 * Robolectric tests take an interstitial ad through loading, showing, clicking, closing and
 * destroying. The ad request is replaced by a loader whose request hands one fixed parsed ad to
 * the request's listener. setUp rebuilds the shared application context and cache manager before
 * each test, and tearDown clears the replaced loader, so no test sees another's static state.
 * Media is either written into the cache beforehand by cache, or left uncached so that the
 * downloader decides whether each fetch fails or arrives. Load and interaction events go into one
 * thread-safe list that is compared as a single string, which also pins their order.
 */
package ad.interstitial.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.ss.qjgs.mi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.loader2.AdLoader;
import app.ads.interstitial.AppContext;
import app.cache.store.DownloaderBase;
import app.cache.store.SharedCacheManager;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.sdk.ad.core.impl.loader.model.AdResponse;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    @Before
    public void setUp() {
        // The static is cleared before init so that init runs against this test's application,
        // whatever an earlier test left there.
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        SharedCacheManager.instance = null;
        SharedCacheManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // load replaces AdLoader.instance; resetting it keeps a later test from receiving this
        // test's ad list.
        AdLoader.instance = null;
    }

    // The ad server's address is hidden, so its reply (parsed by the project's own ad-list parser) is handed
    // to the request's callback here; the ad is loaded from it.
    private static InterstitialAd load(JSONObject adJson, final List<String> events) throws Exception {
        // The list is parsed once, before the loader is swapped, so every request answers with the
        // same single ad, and a parsing error is thrown here rather than inside the callback.
        final List<BaseAdInfo> ads = Collections.singletonList(ad(adJson));
        AdLoader.instance = new AdLoader() {
            @Override
            public void request(AdRequestData requestData) {
                // The request answers inside request itself, with no network round trip.
                requestData.listener.onSuccess(ads);
            }
        };
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd("pos-i", new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed " + errorCode); }
        });
        // Callbacks may be posted to the main looper, so the loop sleeps and drains it until two
        // events are in or 500 rounds of 10 ms (about 5 s) have passed. Two is enough because
        // success gives requested then loaded, and failure gives requested then failed.
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The ad is returned even when loading failed; callers check the events, not the ad.
        return ad;
    }

    /**
     * Logs show, click and closed into the same list as the load events, so the final string gives
     * the whole order.
     */
    private static InterstitialAd.InterstitialAdInteractionListener shown(final List<String> events) {
        return new InterstitialAd.InterstitialAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClosed() { events.add("closed"); }
        };
    }

    // The image and video are already in the shared cache.
    // The interstitial loads, is shown in its dialog with the video over the picture, is clicked and closed.
    @Test
    public void interstitialLoadsFromCacheShowsClicksAndCloses() throws Exception {
        // Both URLs serve only as cache keys here, because cache writes their content before the
        // ad is loaded.
        String image = "http://127.0.0.1:1/i.png";
        String video = "http://127.0.0.1:1/v.mp4";
        cache(image);
        cache(video);
        final List<String> events = new CopyOnWriteArrayList<>();
        // Giving videoUrl alongside imgUrls makes the parsed ad carry both media, which the
        // dialog's video view then shows.
        InterstitialAd ad = load(new JSONObject().put("id", 5).put("imgUrls", new JSONArray().put(image))
                .put("videoUrl", video).put("landingPageUrl", "https://127.0.0.1/land"), events);
        assertEquals("[requested, loaded]", events.toString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(activity, shown(events));
        // Robolectric records each dialog that is shown, so this is the one that show just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mimo_interstitial_video).getVisibility());
        // Clicking the picture view is what produces the click event; the close click then
        // produces closed.
        dialog.findViewById(R.id.mimo_interstitial_picture).performClick();
        dialog.findViewById(R.id.mimo_interstitial_close).performClick();
        // Drains work posted by the click and close before the events and the dialog state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[requested, loaded, show, click, closed]", events.toString());
        assertFalse(dialog.isShowing());
    }

    // A template interstitial is shown in the new style; destroying the ad takes its dialog down.
    @Test
    public void destroyTakesDownTemplateInterstitial() throws Exception {
        String image = "http://127.0.0.1:1/t.png";
        cache(image);
        final List<String> events = new CopyOnWriteArrayList<>();
        // Only an image is given and cached, so the load waits on that one file.
        InterstitialAd ad = load(new JSONObject().put("id", 7).put("templateType", "tpl")
                .put("imgUrls", new JSONArray().put(image)), events);
        assertEquals("[requested, loaded]", events.toString());

        ad.show(Robolectric.buildActivity(Activity.class).setup().get(), shown(events));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // destroy is called while the dialog is open and without any close click, so destroy is
        // the only thing that can take it down.
        ad.destroy();

        assertFalse(dialog.isShowing());
    }

    // An image not in the cache is fetched; the fetch fails (the download's request method is a hidden
    // string), and the cache's error callback fails the load with 3000 instead of counting the image ready.
    @Test
    public void imageThatCannotBeFetchedFailsTheLoad() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        // This URL is never cached, and the downloader from setUp's cache manager stays in place.
        load(new JSONObject().put("id", 6).put("imgUrls", new JSONArray().put("http://127.0.0.1:1/missing.png")), events);

        assertEquals("[requested, failed 3000]", events.toString());
    }

    // Neither image nor video is cached; the video's download fails while the image's is still under way:
    // the load fails with 3000, as it does for the image.
    @Test
    public void videoThatCannotBeFetchedFailsTheLoad() throws Exception {
        final String video = "http://127.0.0.1:1/missing.mp4";
        // The replacement downloader fails the video but ignores the image, so the image's
        // download never completes and the failure can come only from the video. The proxy is
        // reused from the manager built in setUp, so cache paths stay the same.
        SharedCacheManager.instance = new SharedCacheManager(SharedCacheManager.getInstance().proxy, new DownloaderBase() {
            @Override
            public void startDownload(String url, String savePath, boolean updateMd5, boolean onlyWifi) {
                if (url.equals(video)) {
                    // Failure is reported with code -1 from within startDownload itself.
                    notifyFailed(url, -1);
                }
            }
        });
        final List<String> events = new CopyOnWriteArrayList<>();
        load(new JSONObject().put("id", 8).put("imgUrls", new JSONArray().put("http://127.0.0.1:1/slow.png"))
                .put("videoUrl", video), events);

        assertEquals("[requested, failed 3000]", events.toString());
    }

    // The first ad's image is still on its way when a second ad is loaded; the second ad's image arrives
    // and the second ad loads.
    @Test
    public void secondAdLoadsWhileTheFirstIsStillFetching() throws Exception {
        // This downloader never finishes anything on its own, so a download completes only when
        // the test calls notifySuccess or notifyFailed.
        SharedCacheManager manager = new SharedCacheManager(SharedCacheManager.getInstance().proxy, new DownloaderBase() {
            @Override
            public void startDownload(String url, String savePath, boolean updateMd5, boolean onlyWifi) {
            }
        });
        SharedCacheManager.instance = manager;
        final List<String> events = new CopyOnWriteArrayList<>();
        // The loader is driven directly, skipping InterstitialAd and the ad request, so two ads
        // can be prepared back to back on one loader.
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() { }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed " + errorCode); }
        };
        // first.png is never completed; only second.png is reported below.
        loader.prepareAdAssets(ad(new JSONObject().put("id", 11).put("imgUrls", new JSONArray().put("http://127.0.0.1:1/first.png"))));
        loader.prepareAdAssets(ad(new JSONObject().put("id", 12).put("imgUrls", new JSONArray().put("http://127.0.0.1:1/second.png"))));
        manager.downloader.notifySuccess("http://127.0.0.1:1/second.png", false);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one loaded and no failure: the first ad, still pending, neither blocks the
        // second nor reports anything.
        assertEquals("[loaded]", events.toString());
    }

    /**
     * Wraps one JSON ad in a reply with code 0 and runs it through the app's own list parser, so
     * field names are checked the way the app reads them; get(0) takes the single parsed ad.
     */
    private static BaseAdInfo ad(JSONObject adJson) throws Exception {
        AdResponse reply = new AdResponse("{}");
        reply.code = 0;
        reply.ads = new JSONArray().put(adJson);
        return new app.ad.loader.AdLoader().parseAdList(reply).get(0);
    }

    /**
     * Writes content at the path the cache proxy maps the URL to, then reports success, so the
     * manager counts the URL as downloaded without any network. The file is in place before any
     * listener is told.
     */
    private static void cache(String url) throws Exception {
        SharedCacheManager manager = SharedCacheManager.getInstance();
        Files.write(new File(manager.proxy.getContent(url)).toPath(), "media".getBytes());
        manager.downloader.notifySuccess(url, false);
    }
}
