package ui.overlay.base;

import ad.core.manager.NativeAdHost;

/**
 * interface to interact with overly
 */
public interface OverlayControl {

    /**
     * Sets the higher level listener for overlay's close
     */
    void setCloseListener(OnCloseListener closeListener);

    /**
     * Shows the overlay.
     */
    void show(NativeAdHost adHost);

    /**
     * closes the overlay
     */
    void close();

    /**
     * Passes click events to the overlay.
     */
    void onClick();

}
