/*
 * Shows a single banner ad inside this frame. bind picks a template layout from the ad info,
 * inflates it, finds and labels its parts, then shows either the local image or a fallback signal.
 * Clicks on the banner parts, close clicks and show/fallback events go to one BannerViewListener.
 * onInterceptTouchEvent records each gesture in touchTracker before the children handle it, so the
 * click listeners pass along the data from the latest gesture. release stops the flip animations
 * that setImage and startFlipController start.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.animation.FlipController;
import app.ad.cache.AdInfoCache;
import app.ads.interstitial.ActivityUtils;
import app.device.DeviceInfo;
import app.ads.interstitial.Logger;
import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.RoundOutlineProvider;
import app.ads.interstitial.ThreadPools;
import app.ads.interstitial.ThreadUtils;
import app.ads.interstitial.ViewUtils;
import app.ad.tracking.AdEventParams;
import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

public final class BannerAdView2 extends FrameLayout {
    /**
     * Kept from the constructor because bind inflates the template with it.
     */
    public Context context;
    public ViewGroup rootView;
    public TextView summaryView;
    public TextView downloadView;
    public ImageView pictureView;
    public ViewGroup bannerRoot;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public ViewFlipper flipper;
    public MimoTemplateFiveElementsView fiveElementsView;
    public BaseAdInfo adInfo;
    public Activity activity;
    public BannerViewListener viewListener;
    public BannerAdTemplateType templateType;
    public FlipController flipController;
    /**
     * A value of -1 means the scaled touch slop has not been read yet; onInterceptTouchEvent fills
     * it on the first event.
     */
    public int touchSlop = -1;
    public long touchDownTime;
    /**
     * Replaced with a new object on every ACTION_DOWN, so a tracker already handed to a listener
     * is not changed by a later gesture.
     */
    public AdEventParams touchTracker = new AdEventParams();

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The three assignments must come before bindViews, because bindViews reads adInfo and
     * templateType for its texts and five-element settings.
     */
    public void bind(final Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout id depends on both the template and adInfo.isUseAppElements(), so two ads of
        // the same template can inflate different layouts.
        this.rootView = (ViewGroup) ViewUtils.inflateInGroup(this.context, this.templateType.getLayoutId(adInfo.isUseAppElements()), this);
        this.bindViews();
        String localUrl = adInfo.getImgLocalPath();
        // Only a local image path is used. When it is empty no image is loaded, onAdShown is never
        // called and the view's visibility is left as it is.
        if (TextUtils.isEmpty(localUrl)) {
            this.showFallback();
        } else {
            this.setImage(localUrl);
        }
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * The task hops onto the scheduler pool but does all its work on the main thread, because
     * every step touches views. onAdShown runs once the Glide request is issued, which is before
     * the image has actually loaded.
     */
    private void setImage(final String imgUrl) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // TEMPLATE_2 needs a flipper in its layout, and every other template needs
                        // pictureView; neither is null-checked here.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getClickListener());

                            // Clearing the flipper first keeps a repeated bind from stacking more
                            // than two pages.
                            flipper.removeAllViews();
                            // Two pages of the same image are added, so the flipper has something
                            // to flip between every 3000 ms.
                            for (int index = 0; index < 2; index++) {
                                ImageView image = new ImageView(getContext());
                                Glide.with(getContext())
                                        .load(imgUrl)
                                        .centerCrop()
                                        .error(ResourceUtils.getDimenResource(StringDecoder.decode(new byte[]{}, 12)))
                                        .placeholder(ResourceUtils.getDimenResource(StringDecoder.decode(new byte[]{}, 123)))
                                        .into(image);
                                flipper.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }
                            // Outline clipping exists only from API 21. On older devices the
                            // pictures keep square corners.
                            if (Build.VERSION.SDK_INT >= 21) {
                                flipper.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            startFlipController();
                        } else {
                            Glide.with(getContext())
                                    .load(imgUrl)
                                    .into(pictureView);
                            pictureView.setOnClickListener(getClickListener());
                        }
                        onAdShown();
                    }
                });
            }
        });
    }

    /**
     * Each call returns a new listener, but all of them report the current touchTracker through
     * onAdClick, so every bound area reports clicks the same way.
     */
    private OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onAdClick(view, touchTracker);
                }
            }
        };
    }

    public final void bindClickListener(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing when the layout has no download button. A running controller is stopped and
     * then reused rather than replaced, and a new one is made only after release has cleared it.
     */
    public final void startFlipController() {
        if (downloadView == null) {
            return;
        }
        if (this.flipController != null && this.flipController.isRunning()) {
            this.flipController.stop();
        }
        if (this.flipController == null) {
            this.flipController = new FlipController(false);
        }
        this.flipController.setTarget(downloadView);
        this.flipController.start();
    }

    /**
     * Exits quietly on an empty url or a dead activity. Any exception from the cache or from
     * starting the activity is logged and swallowed.
     */
    public final void openLandingPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || ActivityUtils.isActivityDead(activity)) {
                return;
            }
            // The ad is cached under its id, and the same id goes into the intent, so both refer
            // to this ad.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK is set even though the activity is the one starting it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 80), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 67), url);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 229));
            activity.startActivity(intent);
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 205));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 220), e);
        }
    }

    /**
     * Called from bind when the ad has no local image; the listener decides what to show instead.
     */
    public void showFallback() {
        Logger.verbose(StringDecoder.decode(new byte[]{}, 187), ByteStringDecoder.decode(new byte[]{}, 35));
        if (this.viewListener != null) {
            this.viewListener.onAdFallback();
        }
    }

    /**
     * Makes the view visible before notifying the listener, so the listener sees the banner
     * already showing.
     */
    public void onAdShown() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 224), ByteStringDecoder.decode(new byte[]{}, 137));
        setVisibility(View.VISIBLE);
        if (this.viewListener != null) {
            this.viewListener.onAdShown(this);
        }
    }

    /**
     * Safe to call before bind or more than once, since every part is null-checked. Clearing
     * flipController makes the next startFlipController build a new one.
     */
    public void release() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 170),
                ByteStringDecoder.decode(new byte[]{},
                        106));
        if (this.flipper != null) {
            this.flipper.stopFlipping();
        }

        if (this.downloadView != null) {
            this.downloadView.clearAnimation();
        }
        if (this.flipController != null) {
            this.flipController.stop();
            this.flipController = null;
        }
    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    public TextView getDownLoadView() {
        return this.downloadView;
    }

    /**
     * Each lookup may return null when the inflated template lacks that part, which is why every
     * use below is guarded.
     */
    public final void bindViews() {
        this.summaryView = (TextView) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 234)), ClickAreaType.TYPE_SUMMARY);
        this.flipper = (ViewFlipper) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 14)), ClickAreaType.TYPE_PICTURE);
        this.downloadView = (TextView) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 129)), ClickAreaType.TYPE_BUTTON);
        this.pictureView = (ImageView) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 221)), ClickAreaType.TYPE_PICTURE);
        this.bannerRoot = (ViewGroup) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 130)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 32)), ClickAreaType.TYPE_ADMARK);
        this.closeView = (ImageView) ViewUtils.findChildView(this.rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 0)));
        this.forwardView = (ImageView) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 194)), ClickAreaType.TYPE_FORWARD);
        this.fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 124)), ClickAreaType.TYPE_OTHER);

        // bind click actions
        this.bindClickListener(summaryView, getClickListener());
        this.bindClickListener(downloadView, getClickListener());
        this.bindClickListener(bannerRoot, getClickListener());
        this.bindClickListener(adMarkView, getClickListener());
        this.bindClickListener(forwardView, getClickListener());
        // Close is the only part that does not report a click; it goes to onAdClose, and the close
        // view is found without a click-area type.
        this.bindClickListener(closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onAdClose();
                }
            }
        });

        if (this.downloadView != null) {
            this.downloadView.setText(adInfo.getBannerText());
        }

        if (this.adMarkView != null) {
            this.adMarkView.setText(this.adInfo.getAdMarkSpannable());
        }

        if (this.summaryView != null) {
            this.summaryView.setText(this.adInfo.getSummary());
        }

        if (this.fiveElementsView != null) {
            this.fiveElementsView.setTextColor(this.templateType.getFiveElementsTextColor());
            this.fiveElementsView.setElements(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, this.templateType.isFiveElementsHasShadowLayer());
            // Both the privacy and permission taps pass the element's tag straight to
            // openLandingPage as the url, so an empty tag opens nothing.
            this.fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.OnItemClickListener() {
                @Override
                public void onPrivacyClick(View view, String elementTag) {
                    openLandingPage(elementTag);
                }

                @Override
                public void onPermissionClick(View view, String elementTag) {
                    openLandingPage(elementTag);
                }
            });
        }
    }

    /**
     * Records each gesture but always returns the parent's result, so the children still get the
     * touches and fire their click listeners. Because a click is performed after ACTION_UP, the
     * tracker it reports already holds the up data.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();

            // The down X and Y go into the fields adType and height of a new tracker.
            touchTracker = new AdEventParams();
            touchTracker.adType = (int) event.getX();
            touchTracker.height = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up X and Y go into duration and style, and the view's width and height go into
            // sourceId and position.
            touchTracker.duration = (int) event.getX();
            touchTracker.style = (int) event.getY();
            touchTracker.sourceId = getWidth();
            touchTracker.position = getHeight();
            float xDistance = Math.abs(touchTracker.duration - touchTracker.adType);
            float yDistance = Math.abs(touchTracker.style - touchTracker.height);
            float touchTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            // Counts as a tap only when both axes moved less than the slop and the press was
            // shorter than the tap timeout. For example, with a slop of 8 px, a press down at
            // (100, 40) and up at (104, 43) moves 4 and 3, so a quick press stores the view's
            // screen location. A drag leaves width and interactionType at whatever a new
            // AdEventParams holds.
            if (xDistance < touchSlop && yDistance < touchSlop && touchTime < ViewConfiguration.getTapTimeout()) {
                int[] positions = new int[2];
                getLocationOnScreen(positions);
                touchTracker.width = positions[0];
                touchTracker.interactionType = positions[1];
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Every callback is optional in practice, because each call site checks for a null listener
     * first.
     */
    public interface BannerViewListener {

        /**
         * Receives this view once its image request has been issued.
         */
        void onAdShown(BannerAdView2 mimoBannerAdView);

        void onAdClick(View clickArea, AdEventParams adEventParams);

        void onAdClose();

        /**
         * Signals that the ad had no local image and nothing was shown.
         */
        void onAdFallback();

    }

}
