/*
 * Maps the template callback names onto AdOverlayView's listener, so the visibility logic is
 * inherited unchanged.
 */
package ad.view;

import android.view.ViewGroup;

/**
 * 模板横幅用的 AdOverlayView，回调名为 onAdPause / onAdResume。
 */
public class AnchorView extends AdOverlayView {

    public interface OnShownListener {
        void onAdPause();

        void onAdResume();
    }

    public AnchorView(ViewGroup container) {
        super(container);
    }

    public void setOnShownListener(final OnShownListener listener) {
        // A null listener clears the parent's listener; otherwise each callback forwards to its
        // renamed counterpart.
        super.setOnShownListener(listener == null ? null : new AdOverlayView.OnShownListener() {
            @Override
            public void onPause() {
                listener.onAdPause();
            }

            @Override
            public void onResume() {
                listener.onAdResume();
            }
        });
    }
}
