/*
 * Video view for the template that inflates its own layout into itself and finds the texture video
 * and the background image inside it. It routes clicks on those two children, and mute changes, to
 * one optional listener. initView binds the children that setVideoOrientation and the two getters
 * rely on, so it must have run before any of them is used.
 */
package app.template.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import codec.text.StringCipher;
import codec.text.StringDecoder;

import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.ViewUtils;
import core.click.ClickUtils;

import app.video.BaseVideoView;

@SuppressLint({"ClickableViewAccessibility"})
public class TemplateVideoView extends BaseVideoView {

    // container is the inflated root, and the other two views are found inside it by tag and
    // click-area type.
    public View container;
    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;
    public VideoActionListener videoListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override // app.video.BaseVideoView
    public void onMuteChanged(boolean mute) {
        // Mute is applied to this view before the listener hears of it. With no listener, the
        // change stays local.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override // app.video.BaseVideoView
    public void setVideoOrientation(int orientation) {
        super.setVideoOrientation(orientation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Orientation 2 makes the background image fill the height and wrap its width, and any
        // other value makes it fill the width. The cast requires the image's params to be
        // FrameLayout.LayoutParams.
        if (orientation == 2) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override // app.video.BaseVideoView
    public void initView(Context context) {
        container = ViewUtils.inflateInGroup(context, ResourceUtils.getStringResource(StringCipher.decode(new byte[]{}, 63)), this);
        textureVideoView = (TextureVideoView) ViewUtils.findChildWithArea(container, ResourceUtils.getTagResource(StringCipher.decode(new byte[]{}, 178)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findChildWithArea(container, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 4)), ClickAreaType.TYPE_PICTURE);
        // Both children forward clicks along with the view that was tapped, so the listener can
        // tell the picture from the video. Clicks are dropped while no listener is set.
        ClickUtils.setOnClickListener(backgroundImageView, new OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onVideoClick(v);
                }
            }
        });
        ClickUtils.setOnClickListener(textureVideoView, new OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onVideoClick(v);
                }
            }
        });
    }

    @Override // app.video.BaseVideoView
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override // app.video.BaseVideoView
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    // Replaces any earlier listener. Passing null stops the forwarding of clicks and mute changes.
    public void setTemplateVideoListener(VideoActionListener videoListener) {
        this.videoListener = videoListener;
    }

    public interface VideoActionListener {
        void onMuteChanged(boolean z);

        void onVideoClick(View view);
    }
}
