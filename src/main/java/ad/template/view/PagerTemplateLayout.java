/*
 * Base for a pager-style template whose subclasses supply each child view through the abstract
 * getters, while this class serves as its own event-recording ad container. After inflation it
 * asks the subclass to bind its views and then rounds the app icon's corners. setScreenOrientation
 * stores the orientation that getOrientation returns and reshapes the video background to match.
 */
package ad.template.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.DeviceInfo;
import app.ads.interstitial.RoundOutlineProvider;
import core.template.reward.view.RewardTemplateViews;

public abstract class PagerTemplateLayout extends EventRecordRelativeLayout implements RewardTemplateViews {
    /**
     * Within this class, only setScreenOrientation writes this field, and it stays 0 until that
     * method is first called.
     */
    public int orientation;

    public PagerTemplateLayout(Context context) {
        super(context);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initViews();

    /**
     * Clips the icon flipper to a rounded outline whose radius comes from
     * getAppIconRoundingRadius. Outline providers and setClipToOutline exist only from API 21,
     * which is why onFinishInflate guards the call.
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The layout itself is the container on which ad events are recorded, so no separate child
        // is looked up.
        return this;
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        // Orientation 2 fits the background to the full height and lets its width follow the
        // content; any other value does the opposite. The view must already have layout params, as
        // an inflated child does, because they are edited in place.
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            if (orientation == 2) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs after super.onFinishInflate so the inflated children exist when the
        // subclass looks them up. It also runs before the outline step, which needs the icon view
        // that initViews binds.
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            applyAppIconOutline();
        }
    }
}
