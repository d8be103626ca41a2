/*
 * Robolectric tests load and show a reward video ad, and check how the load handles screenshot
 * downloads that fail or arrive in different orders. serve replaces the ad request with a loader
 * that answers with one parsed ad. Either cache or a replacement downloader controls when each
 * media URL becomes ready. The first test follows the ad through its activity and playback to the
 * reward and dismissal. The other two share loadWithScreenshots and differ only in which
 * screenshot fails; their events are compared as one string, so both the order and the absence of
 * duplicates are checked.
 */
package ad.reward.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.ss.qjgs.mi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.loader2.AdLoader;
import app.ads.interstitial.AppContext;
import app.cache.store.DownloaderBase;
import app.cache.store.SharedCacheManager;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.sdk.ad.core.impl.loader.model.AdResponse;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdLoaderTest {

    @After
    public void tearDown() {
        // Clears the loader that serve installed.
        AdLoader.instance = null;
    }

    // The ad server's address is hidden, so its reply (parsed by the project's own ad-list parser) is handed
    // to the request's callback here; image and video are already in the shared cache. The reward video
    // loads, opens its activity, plays to the end, grants the reward and is dismissed with its close button.
    @Test
    public void rewardVideoLoadsPlaysRewardsAndCloses() throws Exception {
        // This class has no setUp, so each test rebuilds the application context and cache manager
        // itself.
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        SharedCacheManager.instance = null;
        SharedCacheManager.init(RuntimeEnvironment.getApplication());
        String image = "http://127.0.0.1:1/r.png";
        String video = "http://127.0.0.1:1/r.mp4";
        cache(image);
        // The cached file's path is kept because the media player shadow below is keyed on it.
        String videoPath = cache(video);
        // Registers that path with Robolectric's media player shadow as 3000 ms long with no
        // preparation delay, so playback can reach its end when the clock is advanced.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        serve(new JSONObject().put("id", 9).put("imgUrls", new JSONArray().put(image)).put("videoUrl", video));
        final List<String> events = new CopyOnWriteArrayList<>();
        RewardVideoAd ad = new RewardVideoAd();

        ad.loadAd("pos-r", new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed"); }
        });
        // Polls up to 200 rounds of 10 ms (about 2 s), draining the main looper each round, until
        // both load events are in.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[requested, loaded]", events.toString());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showAd(game, new RewardVideoAd.RewardVideoInteractionListener() {
            public void onAdPresent() { events.add("present"); }
            public void onAdClick() { events.add("click"); }
            public void onReward() { events.add("reward"); }
            public void onAdDismissed() { events.add("dismissed"); }
        });
        // Robolectric records the intent that showAd starts instead of launching it, so the test
        // builds the ad activity from that intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RewardVideoAdActivity> page = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup();
        View close = page.get().findViewById(R.id.mimo_reward_close);
        // The close button stays hidden while the 3000 ms video plays.
        assertEquals(View.GONE, close.getVisibility());
        // Advancing 4 s, past the 3 s video, lets playback end; the asserts check that this
        // reveals close, and the final list shows it granted the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(page.get().isFinishing());
        // Runs the rest of the lifecycle before the final check, so any events sent on pause, stop
        // or destroy are included.
        page.pause().stop().destroy();

        // No click event appears, because nothing but close was clicked.
        assertEquals("[requested, loaded, present, reward, dismissed]", events.toString());
    }

    // A new-style template ad with two app screenshots, nothing cached: the image and one screenshot
    // arrive, then the other screenshot's download fails. One screenshot is there, so the ad loads,
    // and a later, unrelated download on the shared cache does not report it loaded again.
    @Test
    public void lastScreenshotFailingAfterAnotherArrivedStillLoads() throws Exception {
        assertEquals("[requested, loaded]", loadWithScreenshots(true));
    }

    // The first screenshot's download fails while the other's is still under way and then arrives: the ad loads.
    @Test
    public void screenshotFailingWhileAnotherIsUnderWayStillLoads() throws Exception {
        assertEquals("[requested, loaded]", loadWithScreenshots(false));
    }

    /**
     * With firstArrives true, the image and the first screenshot arrive and the second fails; with
     * false, the first fails and the second arrives. In both cases the image and exactly one
     * screenshot end up present.
     */
    private static String loadWithScreenshots(boolean firstArrives) throws Exception {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        SharedCacheManager.instance = null;
        SharedCacheManager.init(RuntimeEnvironment.getApplication());
        // No network here: the test finishes the downloads, one after the other
        final Map<String, String> started = Collections.synchronizedMap(new HashMap<String, String>());
        // Downloads only record their URL and save path; the test later writes the file and
        // reports the result.
        SharedCacheManager manager = new SharedCacheManager(SharedCacheManager.getInstance().proxy, new DownloaderBase() {
            @Override
            public void startDownload(String url, String savePath, boolean updateMd5, boolean onlyWifi) {
                started.put(url, savePath);
            }
        });
        SharedCacheManager.instance = manager;
        String image = "http://127.0.0.1:1/s.png";
        String first = "http://127.0.0.1:1/shot1.png";
        String second = "http://127.0.0.1:1/shot2.png";
        // TEMPLATE_6 with an image and two appScreenshotUrls gives three downloads to wait for.
        serve(new JSONObject().put("id", 10).put("templateType", "TEMPLATE_6")
                .put("imgUrls", new JSONArray().put(image)).put("appScreenshotUrls", new JSONArray().put(first).put(second)));
        final List<String> events = new CopyOnWriteArrayList<>();
        new RewardVideoAd().loadAd("pos-s", new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed"); }
        });
        // Waits up to 200 rounds of 10 ms until all three downloads have started, so finish has a
        // save path to write to.
        for (int i = 0; i < 200 && started.size() < 3; i++) {
            Thread.sleep(10);
        }
        // Results are reported in a fixed order (image, first, second), so the two cases differ
        // only in whether the failure comes before or after the other screenshot arrives.
        finish(manager, started, image, true);
        finish(manager, started, first, firstArrives);
        finish(manager, started, second, !firstArrives);
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An unrelated success on the shared cache after loading: a second loaded in the events
        // would mean the ad still reacts to cache notifications.
        cache("http://127.0.0.1:1/other.png");
        shadowOf(Looper.getMainLooper()).idle();
        return events.toString();
    }

    // The ad server answers with this one ad
    private static void serve(JSONObject ad) throws Exception {
        AdResponse reply = new AdResponse("{}");
        reply.code = 0;
        reply.ads = new JSONArray().put(ad);
        // Parsed once up front, so a malformed ad throws here rather than inside the request
        // callback.
        final List<BaseAdInfo> ads = new app.ad.loader.AdLoader().parseAdList(reply);
        AdLoader.instance = new AdLoader() {
            @Override
            public void request(AdRequestData requestData) {
                requestData.listener.onSuccess(ads);
            }
        };
    }

    private static void finish(SharedCacheManager manager, Map<String, String> started, String url, boolean arrives)
            throws Exception {
        if (!arrives) {
            manager.downloader.notifyFailed(url, -1);
            return;
        }
        // A URL that was never started has no save path, so only its success is reported.
        if (started.get(url) != null) {
            Files.write(new File(started.get(url)).toPath(), "media".getBytes());
        }
        manager.downloader.notifySuccess(url, false);
    }

    private static String cache(String url) throws Exception {
        SharedCacheManager manager = SharedCacheManager.getInstance();
        String path = manager.proxy.getContent(url);
        Files.write(new File(path).toPath(), "media".getBytes());
        manager.downloader.notifySuccess(url, false);
        // Returns the path the manager gives for a URL it already counts as downloaded; the reward
        // test uses it as the media player's data source.
        return manager.getOrDownload(url, false);
    }
}
