/*
 * Maps a style string to a popup kind and builds the matching popup, either dialog-based or
 * view-based; typeOf selects the constant and create makes the instance.
 */
package com.miui.zeus.mimo.sdk.activate;

import android.text.TextUtils;

import ad.install.popup.AdDialogPopup;
import ad.install.popup.AdViewPopup;
import ad.install.popup.AdPopup;

public enum ActivatePopupStyleType {

    POPUP_A("") {

        @Override
        public AdPopup create() {
            return new AdDialogPopup();
        }
    },

    POPUP_B("") {

        @Override
        public AdPopup create() {
            return new AdViewPopup();
        }
    };

    public String mStyle;

    ActivatePopupStyleType(String style) {
        mStyle = style;
    }

    /**
     * Returns the first constant in declaration order whose style equals the argument; a null
     * argument matches neither constant here, and any unmatched value falls back to POPUP_B.
     */
    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : ActivatePopupStyleType.values()) {
            if (TextUtils.equals(style, type.getStyle())) {
                return type;
            }
        }
        return POPUP_B;
    }

    /**
     * Each call returns a new popup instance rather than a shared one.
     */
    public abstract AdPopup create();

    public String getStyle() {
        return mStyle;
    }
}
