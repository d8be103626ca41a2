/*
 * TextureView subclass that VideoAdView places full size inside itself as the video's drawing
 * surface.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 模板视频的画面（TextureView），由模板布局填充，播放由外层的视频视图控制。
 */
public class TextureVideoView extends TextureView {
    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
