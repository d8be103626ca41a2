/*
 * Resizes and restyles parts of a reward-style template when the screen orientation changes, and
 * leaves every view lookup to subclasses through the abstract getters. setScreenOrientation first
 * passes the orientation to the superclass. It then adjusts three groups in turn: the bottom
 * content panel (width, bottom margin and background), the row that holds the five-elements view,
 * and the top margin shared by the volume button and skip countdown. Orientation 1 takes the first
 * set of sizes in each group, and any other value takes the second. A group is skipped when its
 * getter returns null.
 */
package ad.template.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import codec.text.StringDecoder;

import app.ads.interstitial.ResourceUtils;
import app.device.DeviceInfo;
import core.template.reward.view.RewardTemplateViews;

import java.util.Arrays;

public abstract class OrientationTemplateLayout extends AbstractTemplateView {

    public OrientationTemplateLayout(Context context) {
        super(context);
    }

    public OrientationTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrientationTemplateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardTemplateViews getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    /**
     * Returns null, so unless a subclass overrides it, callers get no hand guide view from this
     * layout.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public void setScreenOrientation(int orientation) {
        super.setScreenOrientation(orientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the panel's params to be RelativeLayout.LayoutParams, which holds
            // when its parent is a RelativeLayout. A view with no params yet gets a fresh
            // full-width, wrap-height set instead, and its width is overwritten just below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            Drawable drawable;
            // Orientation 1 leaves a 14.5dp gutter on each side. With a 1080px screen and dpToPx
            // scaling by density 2, the width is 1080 - 29*2 = 1022px. Any other orientation gets
            // a fixed 436.4dp width that does not depend on screen width.
            if (orientation == 1) {
                layoutParams.width = DeviceInfo.getScreenWidth(getContext()) - (DeviceInfo.dpToPx(getContext(), 14.5f) * 2);
                layoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                drawable = getResources().getDrawable(ResourceUtils.getDimenResource(StringDecoder.decode(new byte[]{}, 191)));
            } else {
                layoutParams.width = DeviceInfo.dpToPx(getContext(), 436.4f);
                layoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceUtils.getDimenResource(StringDecoder.decode(new byte[]{}, 242)));
            }
            // The params are reassigned even when they were already attached, so the changed width
            // and margin take effect through a new layout pass.
            bottomContentView.setLayoutParams(layoutParams);
            bottomContentView.setBackground(drawable);
        }
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // These sizes go on the five-elements view's parent, not on the view itself, so the
            // whole row containing it is resized. That parent's params must be
            // RelativeLayout.LayoutParams for the cast to hold.
            ViewGroup viewGroup = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == 1) {
                layoutParams2.height = DeviceInfo.dpToPx(getContext(), 41.45f);
                layoutParams2.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                layoutParams2.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
            } else {
                layoutParams2.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                layoutParams2.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                layoutParams2.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
            }
            viewGroup.setLayoutParams(layoutParams2);
        }
        // The volume button and skip countdown share one top margin: 29.8dp for orientation 1 and
        // 21.8dp otherwise. Arrays.asList accepts null entries, so a missing view is simply
        // skipped inside the loop.
        for (View view : Arrays.asList(getVolumeBtnView(), getSkipCountDownView())) {
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams3 == null) {
                    layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                layoutParams3.topMargin = orientation == 1 ? DeviceInfo.dpToPx(getContext(), 29.8f) : DeviceInfo.dpToPx(getContext(), 21.8f);
                view.setLayoutParams(layoutParams3);
            }
        }
    }
}
