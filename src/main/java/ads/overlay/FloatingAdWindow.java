/*
 * Shows a view as a separate application window, bottom-centred over the activity that hosts it,
 * and optionally removes it again after a delay. create sets the view and the delay. showView
 * resolves the host activity from the view, adds the view with the shared layoutParams and arms
 * the timer, and removeView takes it down. The added flag keeps the two calls from adding or
 * removing twice. Each call stops with a log line when the view, a live activity or a
 * WindowManager is missing.
 */
package ads.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ads.interstitial.ActivityUtils;
import app.ads.interstitial.AppContext;
import app.device.DeviceInfo;
import app.ads.interstitial.Logger;
import codec.ByteStringDecoder;
import codec.StringDecoder;

public class FloatingAdWindow {

    public WindowManager windowManager;
    /**
     * Milliseconds until showView's timer removes the window; zero or negative means no automatic
     * removal.
     */
    public long autoDismissDelay;
    public View contentView;
    public boolean added;
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();
    /**
     * With BOTTOM gravity, layoutParams.y counts up from the bottom edge, so this lifts the window
     * 30 dp above it.
     */
    public int yOffset = DeviceInfo.dpToPx(AppContext.getApplication(), 30.0F); // 默认y轴偏移值 30dp

    public static FloatingAdWindow create(View contentView, long autoDismissDelay) {
        FloatingAdWindow floatingAdWindow = new FloatingAdWindow();
        floatingAdWindow.contentView = contentView;
        floatingAdWindow.autoDismissDelay = autoDismissDelay;
        return floatingAdWindow;
    }

    /**
     * Caches the first manager obtained, so later calls reuse it whatever activity they pass.
     */
    public final WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 0));
        }
        return windowManager;
    }

    /**
     * Non-focusable and not touch modal, so keys and touches outside the window still reach the
     * activity below; TRANSLUCENT lets the view keep transparent pixels.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // 1. 设置窗口标志
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 2. 设置窗口类型
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // 3. 像素格式
        params.format = PixelFormat.TRANSLUCENT;

        // 4. 窗口对齐方式
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;

        // 5. 宽高设置
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return params;
    }

    public void removeView() {
        if (contentView == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 31));
            return;
        }

        Activity activity = ActivityUtils.getActivity(contentView);
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 175),
                    StringDecoder.decode(new byte[]{}, 230));
            return;
        }

        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 223),
                    StringDecoder.decode(new byte[]{}, 42));
            return;
        }

        if (added) {
            try {
                windowManager.removeView(contentView);
                // Cleared only on success, so a failed removal is tried again on the next call.
                added = false;
            } catch (Exception e) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 82),
                        ByteStringDecoder.decode(new byte[]{}, 114), e);
            }
        }
    }

    public void showView() {
        if (contentView == null) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 165),
                    StringDecoder.decode(new byte[]{}, 11));
            return;
        }

        Activity activity = ActivityUtils.getActivity(contentView);
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            Logger.verbose(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 78));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger.verbose(ByteStringDecoder.decode(new byte[]{}, 174),
                    ByteStringDecoder.decode(new byte[]{}, 56));
            return;
        }

        if (!added) {
            try {
                ViewGroup.LayoutParams oldParams = contentView.getLayoutParams();
                if (oldParams != null) {
                    // A width or height the view already carries replaces the default
                    // WRAP_CONTENT.
                    layoutParams.width = oldParams.width;
                    layoutParams.height = oldParams.height;
                }
                layoutParams.y = yOffset;
                windowManager.addView(contentView, layoutParams);
                added = true;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 76),
                        ByteStringDecoder.decode(new byte[]{}, 22), e);
            }
        }

        // Runs on every call, even when the view was already added, so repeated calls queue
        // several removals; the first to fire takes the window down and later ones see added as
        // false and do nothing.
        if (autoDismissDelay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeView();
                }
            }, autoDismissDelay);
        }
    }
}
