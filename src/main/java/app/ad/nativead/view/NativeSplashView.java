/*
 * Full-screen splash overlay built on AdViewBase. resetState creates the black background, a
 * full-size media layer and the top-right skip label, and applyBitmap or attachView then fills the
 * media layer. playEntryAnimation starts a once-per-second countdown on this view's message queue.
 * close runs when skip is tapped or the countdown reaches zero; it removes the pending tick before
 * the base close.
 */
package app.ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.core.manager.NativeAdHost;
import ads.render.view.AdView;
import app.common.toast.DensityUtils;
import ui.overlay.base.AdViewBase;

/**
 * 原生开屏浮层：铺满屏幕显示主图或广告自带视图，右上角“跳过”倒计时，点跳过或倒计时结束即关闭。
 */
public class NativeSplashView extends AdViewBase {
    public static final int COUNTDOWN_SECONDS = 5;

    public FrameLayout mediaLayout;
    public TextView skipView;
    public int secondsLeft;

    /**
     * Each run lowers secondsLeft by one and reposts itself one second later. Starting from 5, the
     * label reads 4, 3, 2 and 1 at seconds one to four; at second five the value reaches 0 and
     * close is called, so the splash lasts about five seconds.
     */
    public final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                close();
            } else {
                updateSkipText();
                postDelayed(this, 1000);
            }
        }
    };

    public NativeSplashView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public void resetState() {
        setBackgroundColor(Color.BLACK);
        mediaLayout = new FrameLayout(getContext());
        addView(mediaLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Only the media layer is added to the base class's childViews list; the skip label is
        // not.
        childViews.add(mediaLayout);

        skipView = new TextView(getContext());
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x80000000);
        // 8 dp converted to pixels. The label uses half of it as vertical padding, and its top
        // margin is twice it, 16 dp.
        int padding = DensityUtils.dpToPx(getContext(), 8);
        skipView.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        skipParams.setMargins(padding, padding * 2, padding, 0);
        addView(skipView, skipParams);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public boolean canShow() {
        // Always allows showing, after forcing full-screen layout params.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public String getOverlayId() {
        // The overlay id is the presenter's style string.
        return presenter.getStyle();
    }

    @Override
    public void applyBitmap(Bitmap bm) {
        ImageView imageView = createImageView(getContext(), bm);
        // Center-crop fills the screen and trims whichever side overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void attachView(View view) {
        mediaLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void playEntryAnimation(NativeAdHost adHost, String adRequestJson) {
        super.playEntryAnimation(adHost, adRequestJson);
        // Reset on every entry so a replay starts from the full count. skipView must already exist
        // from resetState, or updateSkipText fails.
        secondsLeft = COUNTDOWN_SECONDS;
        updateSkipText();
        // The first tick comes one second later, so the label shows the full count until then.
        postDelayed(countdown, 1000);
    }

    public final void updateSkipText() {
        skipView.setText("跳过 " + secondsLeft);
    }

    @Override
    public void close() {
        // Removing the pending tick first keeps the countdown from calling close again after a
        // skip tap.
        removeCallbacks(countdown);
        super.close();
    }
}
