package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.interstitial.AppContext;

@RunWith(RobolectricTestRunner.class)
public class BannerAdPresenterTest {

    @Before
    public void setUp() {
        AppContext.appContext = null;
        AppContext.init(RuntimeEnvironment.getApplication());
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
