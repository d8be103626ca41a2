/*
 * FrameLayout with only a code constructor, so it is built in code and cannot be inflated from
 * XML.
 */
package com.media;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 放广告主图或广告自带视图的框。
 */
public class MediaFrame extends FrameLayout {
    public MediaFrame(Context context) {
        super(context);
    }
}
