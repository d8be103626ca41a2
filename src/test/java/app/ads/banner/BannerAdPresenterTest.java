package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.interstitial.AppContext;
import app.cache.store.SharedCacheManager;

@RunWith(RobolectricTestRunner.class)
public class BannerAdPresenterTest {

    @Before
    public void setUp() {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        SharedCacheManager.init(RuntimeEnvironment.getApplication());
    }

    // Loading a banner asks the ad server, whose address is a hidden string: the load fails and says so.
    @Test
    public void loadReportsFailureWhenServerCannotBeReached() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        new BannerAd().loadAd("pos-b", new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() { }
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                failed.countDown();
            }
        });
        for (int i = 0; i < 100 && failed.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, failed.getCount());
    }

    // An answer without an ad fails the load on the main thread, where the listener may touch views.
    @Test
    public void emptyAnswerFailsTheLoadOnTheMainThread() throws Exception {
        final AtomicBoolean onMainThread = new AtomicBoolean();
        final CountDownLatch failed = new CountDownLatch(1);
        BannerAdPresenter presenter = new BannerAdPresenter();
        presenter.loadListener = new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() { }
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                onMainThread.set(Looper.myLooper() == Looper.getMainLooper());
                failed.countDown();
            }
        };
        presenter.onAdsLoaded(Collections.<BaseAdInfo>emptyList());
        for (int i = 0; i < 100 && failed.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(onMainThread.get());
    }

    // A refresh whose image is not cached yet waits on the shared cache, and stops waiting once that image is done with.
    @Test
    public void refreshImageStopsListeningToTheCacheOnceItsImageFails() {
        BannerAdPresenter presenter = new BannerAdPresenter();
        String url = "http://127.0.0.1:1/refresh.png";
        int listeners = presenter.imageCache.listeners.size();
        presenter.loadImageForAd(GsonHolder.b().fromJson("{\"id\":52,\"imgUrls\":[\"" + url + "\"]}", BaseAdInfo.class));
        assertEquals(listeners + 1, presenter.imageCache.listeners.size());

        presenter.imageCache.notifyError(url);
        assertEquals(listeners, presenter.imageCache.listeners.size());
        presenter.destroy();
    }

    // While refreshes remain, the refresh task re-arms itself even when the banner is not visible enough.
    @Test
    public void refreshTaskRearmsWhileRefreshesRemain() {
        BannerAdPresenter presenter = new BannerAdPresenter();
        presenter.adInfo = GsonHolder.b().fromJson("{\"id\":51}", BaseAdInfo.class);
        presenter.retryCount = 2;
        presenter.refreshDelayMs = 30000L;

        presenter.refreshRunnable.run();

        assertTrue(presenter.mainHandler.hasCallbacks(presenter.refreshRunnable));
        assertEquals(2, presenter.retryCount);
        presenter.destroy();
    }
}
