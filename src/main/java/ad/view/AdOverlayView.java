/*
 * A change is reported only when the computed visibility differs from shown, so repeated attach or
 * visibility callbacks yield one onResume or onPause per transition. Attaching, detaching and
 * window visibility changes each recompute that visibility.
 */
package ad.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 放进广告容器的零尺寸视图：容器所在窗口可见时报 onResume，不可见或移出窗口时报 onPause，
 * 横幅据此暂停与恢复曝光检测和轮播。
 */
public class AdOverlayView extends View {
    private OnShownListener listener;
    private boolean shown;

    public interface OnShownListener {
        void onPause();

        void onResume();
    }

    public AdOverlayView(ViewGroup container) {
        super(container.getContext());
        // The zero-size layout keeps the view from taking space in the container.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        report(getWindowVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reported before super, while the view is still attached.
        report(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visibility changes can arrive while the view is detached; requiring attachment keeps
        // those from resuming.
        report(visibility == VISIBLE && isAttachedToWindow());
    }

    private void report(boolean nowShown) {
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (listener == null) {
            return;
        }
        if (nowShown) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }
}
