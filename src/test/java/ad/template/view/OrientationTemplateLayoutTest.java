/*
 * Checks that a reward-video template layout moves its controls when its screen orientation is
 * set. A small subclass builds its children in code instead of inflating a layout file: a row
 * holding the five-elements view, a volume button and a skip countdown. The getters the base class
 * uses return these views, the layout itself as main page, and null for the rest. The test sets
 * orientation 1 and then 2 and compares margins and heights with dp values converted by
 * DeviceInfo.dpToPx on the same activity, so the expected numbers follow the test device's
 * density.
 */
package ad.template.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.DeviceInfo;
import core.template.reward.view.RewardTemplateViews;

@RunWith(RobolectricTestRunner.class)
public class OrientationTemplateLayoutTest {

    // A reward-video template layout: the views its layout file would hold. Its bottom panel's backgrounds
    // are found by hidden names, so this layout has none.
    static class Layout extends OrientationTemplateLayout {
        /**
         * Kept as fields so the test can read their layout params after the base class has changed
         * them.
         */
        MimoTemplateFiveElementsView fiveElements;
        ImageView volume;
        RewardSkipCountDownView skip;

        Layout(Context context) {
            super(context);
        }

        /**
         * The assertions read the height of the five-elements view's parent, hence the extra
         * LinearLayout row around it; volume and skip are direct children.
         */
        @Override public void initViews() {
            LinearLayout row = new LinearLayout(getContext());
            fiveElements = new MimoTemplateFiveElementsView(getContext());
            row.addView(fiveElements);
            volume = new ImageView(getContext());
            skip = new RewardSkipCountDownView(getContext());
            addView(row);
            addView(volume);
            addView(skip);
        }
        @Override public ViewFlipper getAppIconView() { return null; }
        /**
         * The layout is its own main page; every getter returning null marks a view this layout
         * lacks.
         */
        @Override public ViewGroup getMainPageView() { return this; }
        @Override public ViewGroup getBottomContentView() { return null; }
        @Override public TextView getDspView() { return null; }
        @Override public TextView getBrandView() { return null; }
        @Override public MimoTemplateAppInfoView getAppInfoView() { return null; }
        @Override public TextView getSummaryView() { return null; }
        @Override public FrameLayout getImageVideoContainer() { return null; }
        @Override public ProgressBar getVideoProgressView() { return null; }
        @Override public RewardSkipCountDownView getSkipCountDownView() { return skip; }
        @Override public ImageView getVolumeBtnView() { return volume; }
        @Override public TextView getDownloadView() { return null; }
        @Override public MimoTemplateScoreView getScoreView() { return null; }
        @Override public RewardTemplateViews getEndPageView() { return null; }
        @Override public MimoTemplateFiveElementsView getFiveElementsView() { return fiveElements; }
        @Override public MimoTemplateMarkView getMarkView() { return null; }
        @Override public RelativeLayout getAnimView() { return null; }
    }

    // Portrait and landscape place the volume button, the skip countdown and the five-elements row apart.
    @Test
    public void rewardTemplatePlacesItsControlsForTheOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Layout layout = new Layout(activity);
        // Nothing is inflated here, so the test calls onFinishInflate itself before using the
        // child fields.
        layout.onFinishInflate();
        activity.setContentView(layout);

        // Orientation 1 checks the skip countdown's top margin and the row height (41.45 dp).
        layout.setScreenOrientation(1);
        assertEquals(DeviceInfo.dpToPx(activity, 29.8f), ((RelativeLayout.LayoutParams) layout.skip.getLayoutParams()).topMargin);
        assertEquals(DeviceInfo.dpToPx(activity, 41.45f), ((ViewGroup) layout.fiveElements.getParent()).getLayoutParams().height);
        // Orientation 2 gives the row a different height (29.1 dp against 41.45 dp), so passing
        // shows the second call replaced the first call's params.
        layout.setScreenOrientation(2);
        assertEquals(DeviceInfo.dpToPx(activity, 21.8f), ((RelativeLayout.LayoutParams) layout.volume.getLayoutParams()).topMargin);
        // The cast shows that in this orientation the row gets RelativeLayout params carrying a
        // left margin.
        RelativeLayout.LayoutParams row = (RelativeLayout.LayoutParams) ((ViewGroup) layout.fiveElements.getParent()).getLayoutParams();
        assertEquals(DeviceInfo.dpToPx(activity, 29.1f), row.height);
        assertEquals(DeviceInfo.dpToPx(activity, 21.8f), row.leftMargin);
        // getOrientation reports the value last passed to setScreenOrientation.
        assertEquals(2, layout.getOrientation());
        assertEquals(layout, layout.getAdContainer());
    }
}
