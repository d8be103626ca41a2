package ad.banner.mediation;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import ad.core.manager.AdRequest;
import ad.core.manager.AdTestEnv;
import ads.cache.config.AdKeyCache;
import ads.render.view.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    // Two template ads are loaded and drawn, the first, then the second, then the first once more (the
    // renderer binds an ad view each time it puts it on screen): the first ad, shown already, is not shown
    // again, and its new container is kept for its removal.
    @Test
    public void templateAdDrawnAgainAfterAnotherDoesNotCrash() {
        AdTestEnv.start();
        AdController controller = new AdController();
        AdRequest first = new AdRequest(AdKeyCache.parseJsonMap(AdTestEnv.adJson(21, ",\"unit_id\":\"slot-21\",\"container\":\"\"")));
        AdRequest second = new AdRequest(AdKeyCache.parseJsonMap(AdTestEnv.adJson(22, ",\"unit_id\":\"slot-22\",\"container\":\"\"")));
        controller.showTemplate(first);
        controller.showTemplate(second);
        shadowOf(Looper.getMainLooper()).idle();

        draw(first);
        draw(second);
        FrameLayout again = draw(first);

        assertSame(again, controller.adContainers.get(21));
    }

    private static FrameLayout draw(AdRequest request) {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        request.views.get(0).attachHolder(new ViewHolder.OverlayState(root).build(), new ArrayList<View>(), null);
        return root;
    }
}
