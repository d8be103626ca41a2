/*
 * Polls a view on a Handler every tenth of a second and fires AdShowListener once the view has
 * stayed attached, window-visible and at least half shown in height for half a second. run reposts
 * itself until then, and the first run must be posted by the caller. exposureStart holds when the
 * current visible stretch began. It is cleared whenever the view drops below the bar, so the wait
 * starts over. shown stops all further work after the single notification.
 */
package ads.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ads.interstitial.TimeUtils;

/**
 * 曝光检测器，用于检测 View 的可见性是否满足曝光条件
 * 要求：View 可见高度不少于 50% 且持续 requiredExposure 时长
 */
public class ExposureChecker implements Runnable {

    public final int requiredExposure = TimeUtils.MILLIS_PER_SECOND / 2;
    public long exposureStart = 0;
    public boolean shown = false;
    public Handler handler;
    public AdShowListener listener;
    public View view;

    public interface AdShowListener {
        void onAdShow();
    }

    public ExposureChecker(Handler handler, View view, AdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    /**
     * Despite its name, returns true when the view passes the check: attached, window visible,
     * laid out with a positive measured size, and with visible height at least that fraction of
     * the measured height. For example, a 400 px tall view at 0.5 needs 200 visible px.
     */
    public final boolean isMostlyHidden(View view, double visibilityThreshold) {
        if (view == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
                return false;
            }
        }

        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        if (!visible) return false;

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (height <= 0 || width <= 0) {
            return false;
        }

        // 计算可见高度占比
        int visibleHeight = rect.bottom - rect.top;
        return visibleHeight >= height * visibilityThreshold;
    }

    @Override
    public void run() {
        if (shown) {
            return;
        }
        if (view == null) {
            exposureStart = 0;
            return;
        }
        if (isMostlyHidden(view, 0.5)) {
            long currentTime = System.currentTimeMillis();
            if (exposureStart == 0) {
                exposureStart = currentTime;
            }
            // The half-second window counts from the first passing poll, so a view that stays
            // visible fires on roughly the fifth or sixth poll.
            if (TimeUtils.isExpired(exposureStart, requiredExposure)) {
                handler.removeCallbacks(this);
                shown = true;
                notifyAdShow();
            } else {
                handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            }
        } else {
            handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            exposureStart = 0;
            shown = false;
        }
    }
}
