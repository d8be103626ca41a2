/*
 * Base layout for an interstitial-style template: subclasses bind the child views through
 * initViews and the abstract getters, and this class sizes and rounds them. After inflation it
 * rounds the ad container and the app icon. On each measure pass it sets the media container to a
 * box sized from its measured width. The media container hosts an image or a video view, each
 * created lazily on first request. setScreenOrientation stores the orientation, picks the
 * container width for it and reshapes the video background; the stored value also seeds any video
 * view created afterwards.
 */
package app.template.ad;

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

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import codec.text.StringDecoder;

import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.RoundOutlineProvider;
import app.device.DeviceInfo;
import app.ad.template.view.AdTemplateViews;

public abstract class TemplateAdLayout extends RelativeLayout implements AdTemplateViews {
    /**
     * imageView and videoView are created lazily by their getters and then cached; both are null
     * until first requested.
     */
    public ImageView imageView;
    public TemplateVideoView videoView;
    /**
     * Set by setScreenOrientation. A value of 1 selects the portrait container width, and any
     * other value selects the landscape one.
     */
    public int orientation;

    public TemplateAdLayout(Context context) {
        super(context);
    }

    public TemplateAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initViews();

    /**
     * Returns false, so unless a subclass overrides this, the media height is the width times
     * 9/16.
     */
    public boolean isPortrait() {
        return false;
    }

    // Keeps the media container at 16:9, or 9:16 for portrait media.
    public void updateImageVideoSize() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // This relies on the measured width, so it only gives a real size after a measure pass,
        // which is why onMeasure calls it; before that the width is 0 and so is the height.
        // Integer math truncates: a 900px width gives 900*9/16 = 506px in landscape or 900*16/9 =
        // 1600px in portrait.
        int contentWidth = imageVideoContainer.getMeasuredWidth();
        boolean isPortrait = isPortrait();
        layoutParams.width = contentWidth;
        layoutParams.height = isPortrait ? contentWidth * 16 / 9 : contentWidth * 9 / 16;
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    /**
     * Rounds the container's corners by a fixed 6.54dp. Like the icon outline, this needs API 21.
     */
    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            adContainer.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    /**
     * Returns the layout itself as the root view of the template.
     */
    @Override
    public ViewGroup get() {
        return this;
    }

    public int getScreenOrientation() {
        return this.orientation;
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        // The image is created only once, and its tag marks it as the picture click area.
        // removeAllViews leaves the container holding only this image, so creating the video view
        // later detaches it, while this field still points at it.
        if (this.imageView == null) {
            this.imageView = new ImageView(getContext());
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView.setTag(ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 45)), ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return this.imageView;
    }

    @Override
    public TemplateVideoView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.videoView == null) {
            this.videoView = new TemplateVideoView(getContext());
            // The video takes the orientation stored at the moment it is created.
            // setScreenOrientation does not update an existing video view, so it has to be called
            // before the first getVideoView for the video to match.
            this.videoView.setVideoOrientation(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return this.videoView;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs after super.onFinishInflate so the children exist, and before the
        // outlines, which use the views it binds.
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must come first so that the container's measured width, which
        // updateImageVideoSize reads, is current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateImageVideoSize();
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // The orientation is stored before the null check, so getScreenOrientation and any later
        // video view see the new value even when no ad container exists.
        this.orientation = orientation;
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // The subclass supplies the width: orientation 1 uses getPortraitAdContainerWidth, and any
        // other value uses getLandscapeAdContainerWidth.
        layoutParams.width = this.orientation == 1 ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams backgroundLayoutParams = videoBackgroundView.getLayoutParams();
            // Orientation 2 makes the background fill the height and wrap its width, while other
            // values make it fill the width. The background view must already have layout params
            // because they are edited in place.
            if (orientation == 2) {
                backgroundLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(backgroundLayoutParams);
        }
    }
}
