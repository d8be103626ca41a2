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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.loader2.AdLoader;
import app.ads.interstitial.AppContext;
import app.cache.store.SharedCacheManager;
import app.sdk.ad.core.impl.loader.model.AdRequestData;
import app.sdk.ad.core.impl.loader.model.AdResponse;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdLoaderTest {

    @After
    public void tearDown() {
        AdLoader.instance = null;
    }

    // The ad server's address is hidden, so its reply (parsed by the project's own ad-list parser) is handed
    // to the request's callback here; image and video are already in the shared cache. The reward video
    // loads, opens its activity, plays to the end, grants the reward and is dismissed with its close button.
    @Test
    public void rewardVideoLoadsPlaysRewardsAndCloses() throws Exception {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        SharedCacheManager.instance = null;
        SharedCacheManager.init(RuntimeEnvironment.getApplication());
        String image = "http://127.0.0.1:1/r.png";
        String video = "http://127.0.0.1:1/r.mp4";
        cache(image);
        String videoPath = cache(video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AdResponse reply = new AdResponse("{}");
        reply.code = 0;
        reply.ads = new JSONArray().put(new JSONObject().put("id", 9).put("imgUrls", new JSONArray().put(image))
                .put("videoUrl", video));
        final List<BaseAdInfo> ads = new app.ad.loader.AdLoader().parseAdList(reply);
        AdLoader.instance = new AdLoader() {
            @Override
            public void request(AdRequestData requestData) {
                requestData.listener.onSuccess(ads);
            }
        };
        final List<String> events = new CopyOnWriteArrayList<>();
        RewardVideoAd ad = new RewardVideoAd();

        ad.loadAd("pos-r", new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int errorCode, String errorMsg) { events.add("failed"); }
        });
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
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RewardVideoAdActivity> page = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup();
        View close = page.get().findViewById(R.id.mimo_reward_close);
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();

        assertEquals("[requested, loaded, present, reward, dismissed]", events.toString());
    }

    private static String cache(String url) throws Exception {
        SharedCacheManager manager = SharedCacheManager.getInstance();
        String path = manager.proxy.getContent(url);
        Files.write(new File(path).toPath(), "media".getBytes());
        manager.downloader.notifySuccess(url, false);
        return manager.getOrDownload(url, false);
    }
}
