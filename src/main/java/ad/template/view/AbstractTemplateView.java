/*
 * Abstract base for ad template layouts that act as their own ad container and leave each child
 * view to a subclass through abstract getters. After inflation, onFinishInflate calls initViews so
 * the subclass can resolve its children, then, from API 21, rounds the app icon's corners through
 * an outline. The video view is created lazily on first request and placed into the subclass's
 * image/video container. Screen orientation is only stored by setScreenOrientation and read back
 * through getOrientation.
 */
package ad.template.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.DeviceInfo;
import app.ads.interstitial.RoundOutlineProvider;
import ad.reward.loader.AppContext;
import ad.reward.loader.EndPageView;

/**
 * getAdContainer returns this, so anything recorded on the container is recorded on this layout
 * itself.
 */
public abstract class AbstractTemplateView extends EventRecordRelativeLayout implements AppContext {
    /**
     * Stays null until the first getVideoView call, which creates it and then keeps returning the
     * same instance.
     */
    public TemplateVideoView videoView;
    /**
     * Holds whatever setScreenOrientation last passed, and is 0 until it is called.
     */
    public int orientation;

    public AbstractTemplateView(Context context) {
        super(context);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs inside onFinishInflate before icon clipping, so the views the getters return must be
     * resolved here or clipping is skipped.
     */
    public abstract void initViews();

    /**
     * A null icon view is left alone; otherwise its outline gets the radius from
     * getAppIconRoundingRadius and drawing is clipped to it.
     */
    public void clipAppIconToOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public int getAppIconRoundingRadius() {
        // A fixed 13.1 dp, converted by DeviceInfo.dpToPx for this view's context, is used as the
        // icon's corner radius.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public TemplateVideoView getVideoView() {
        // Creation and placement happen only on the first call, so the container is cleared at
        // most once.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                // Existing children are removed so the video is the container's only child,
                // filling it and centered. If the container is null, the view is still returned
                // but not attached.
                container.removeAllViews();
                container.addView(videoView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
            }
        }
        return videoView;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must come before clipping, because clipping reads the icon view that initViews
        // sets up.
        initViews();
        // Outline clipping is only available from API 21
        if (Build.VERSION.SDK_INT >= 21) {
            clipAppIconToOutline();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Only the field changes; nothing is laid out again here.
        this.orientation = orientation;
    }
}
