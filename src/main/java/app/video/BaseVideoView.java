/*
 * Abstract FrameLayout for template video views. The constructor calls the abstract initView
 * before any subclass constructor body or field initializer runs, so subclass fields are still
 * unassigned inside initView. onMuteChanged only forwards to setMute, so subclasses override
 * setMute to react to both paths.
 */
package app.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * 模板视频视图的基类：构造时由子类填充布局（initView），子类给出视频画面与背景图；
 * 这里保存静音状态与视频方向（1 竖屏，2 横屏）。
 */
public abstract class BaseVideoView extends FrameLayout {
    public boolean mute;
    public int videoOrientation;

    public BaseVideoView(Context context) {
        super(context);
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    // 用户切换静音时回调
    public void onMuteChanged(boolean mute) {
        setMute(mute);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVideoOrientation(int orientation) {
        this.videoOrientation = orientation;
    }
}
