/*
 * Checks TemplateAdLayout with a Layout subclass that builds its views in code. Its container
 * holds an icon flipper, a background image and a skip countdown, and every other view getter
 * returns null. The test calls onFinishInflate by hand and switches the screen orientation to 2
 * and back to 1. After each switch it reads the layout params the base class set on the container
 * and the background. It then checks that the card and icon clip to their outlines and reads the
 * countdown text.
 */
package app.template.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdLayoutTest {

    // An interstitial template layout: the views its layout file would hold.
    static class Layout extends TemplateAdLayout {
        /**
         * Kept in fields, so the test can read the layout params the base class sets on these
         * views.
         */
        EventRecordRelativeLayout container;
        ViewFlipper icon;
        ImageView background;
        InterstitialSkipCountDownView skip;

        Layout(Context context) {
            super(context);
        }

        /**
         * The background starts with width MATCH_PARENT (-1) and height WRAP_CONTENT (-2), so the
         * later asserts show what each orientation change sets.
         */
        @Override public void initViews() {
            container = new EventRecordRelativeLayout(getContext());
            icon = new ViewFlipper(getContext());
            background = new ImageView(getContext());
            skip = new InterstitialSkipCountDownView(getContext());
            container.addView(icon);
            container.addView(background, new ViewGroup.LayoutParams(-1, -2));
            container.addView(skip);
            addView(container);
        }
        /**
         * Widths for the container: 300 in portrait and 500 in landscape, matching the asserts
         * after orientations 1 and 2.
         */
        @Override public int getPortraitAdContainerWidth() { return 300; }
        @Override public int getLandscapeAdContainerWidth() { return 500; }
        @Override public EventRecordRelativeLayout getAdContainer() { return container; }
        @Override public ViewFlipper getAppIconView() { return icon; }
        /**
         * Views this layout does not hold return null; the tested paths use only the container,
         * icon, background and skip view.
         */
        @Override public MimoTemplateAppInfoView getAppInfoView() { return null; }
        @Override public ViewGroup getBottomContentView() { return null; }
        @Override public TextView getBrandView() { return null; }
        @Override public ImageView getCloseBtnView() { return null; }
        @Override public TextView getDownloadView() { return null; }
        @Override public TextView getDspView() { return null; }
        @Override public MimoTemplateFiveElementsView getFiveElementsView() { return null; }
        @Override public FrameLayout getImageVideoContainer() { return null; }
        @Override public MimoTemplateMarkView getMarkView() { return null; }
        @Override public MimoTemplateScoreView getScoreView() { return null; }
        @Override public InterstitialSkipCountDownView getSkipCountDownView() { return skip; }
        @Override public TextView getSummaryView() { return null; }
        @Override public ImageView getVideoBackgroundView() { return background; }
        @Override public ProgressBar getVideoProgressView() { return null; }
        @Override public ImageView getVolumeBtnView() { return null; }
    }

    // Inflated, the template rounds its card and icon; turned to landscape and back, the card takes the
    // width for the orientation and the video background fills the height (landscape) or the width.
    @Test
    public void templateFollowsScreenOrientationAndShowsSkipCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Layout layout = new Layout(activity);
        // Called directly because the layout is built in code rather than inflated, and it is the
        // only setup step before the views are read.
        layout.onFinishInflate();
        activity.setContentView(layout);

        // 2 is landscape, so the card takes the 500 width and the background swaps to width -2 and
        // height -1.
        layout.setScreenOrientation(2);
        assertEquals(500, layout.container.getLayoutParams().width);
        assertEquals(-2, layout.background.getLayoutParams().width);
        assertEquals(-1, layout.background.getLayoutParams().height);
        // Back in portrait (1), the card takes 300, the background width returns to -1, and
        // getScreenOrientation reports the last value set.
        layout.setScreenOrientation(1);
        assertEquals(300, layout.container.getLayoutParams().width);
        assertEquals(-1, layout.background.getLayoutParams().width);
        assertEquals(1, layout.getScreenOrientation());
        assertTrue(layout.container.getClipToOutline() && layout.icon.getClipToOutline());

        // The countdown view puts its skip label in front of the number it is given.
        layout.getSkipCountDownView().setCountDown("3");
        assertEquals("跳过 3", layout.skip.getText().toString());
    }
}
