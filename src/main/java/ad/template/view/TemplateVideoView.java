/*
 * Video view used by ad templates, inflating its layout into itself and keeping a texture video
 * view and a background image found in it. Mute changes are applied to this view and then
 * forwarded to an optional listener. Orientation changes also resize the background image, so
 * initView must have run before setVideoOrientation.
 */
package ad.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.video.BaseVideoView;
import app.strings.ByteStringDecoder;

import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.ViewUtils;
import core.click.ClickUtils;

/**
 * Fields are filled by initView, so they are null until the base class calls it.
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {
    public ImageView backgroundImageView;
    public View rootView;
    public TextureVideoView textureVideoView;
    public TemplateVideoListener templateVideoListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    public interface TemplateVideoListener {
        void onMuteChanged(boolean isMute);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        setMute(isMute);
        if (templateVideoListener != null) {
            templateVideoListener.onMuteChanged(isMute);
        }
    }

    @Override
    public void setVideoOrientation(int orientation) {
        super.setVideoOrientation(orientation);
        // The cast needs the background image to sit in a FrameLayout and to have been found by
        // initView, or this line throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Orientation value 2 makes the image fill the height and wrap its width. Any other value
        // makes it fill the width and wrap its height.
        if (orientation == 2) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated with this view as parent. Both children are then looked up in it
        // by tag resource with a click area type: video for the texture view, picture for the
        // image.
        rootView = ViewUtils.inflateInGroup(context, ResourceUtils.getStringResource(ByteStringDecoder.decode(new byte[]{}, 42)), this);
        this.textureVideoView = (TextureVideoView) ViewUtils.findChildWithArea(rootView,
                ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 77)), ClickAreaType.TYPE_VIDEO);
        this.backgroundImageView = (ImageView) ViewUtils.findChildWithArea(rootView,
                ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[]{}, 177)), ClickAreaType.TYPE_PICTURE);
        ClickUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Replaces any earlier listener; null stops forwarding mute changes.
     */
    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateVideoListener = templateVideoListener;
    }
}
