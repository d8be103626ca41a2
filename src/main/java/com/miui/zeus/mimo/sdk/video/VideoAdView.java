/*
 * Plays the ad's cached local video with a MediaPlayer onto a child TextureVideoView. It forwards
 * player events to an OnVideoAdListener. play() prepares asynchronously and starts in onPrepared.
 * A main-thread task polls progress every 500 ms while playing. pause, resume and setMute act only
 * once prepared, and the surface may arrive before or after the player exists.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.interstitial.Logger;

/**
 * 广告视频播放视图：MediaPlayer 把本地视频画到 TextureVideoView 上，
 * 开始、进度（每 500 ms）、暂停、继续、播完、出错与静音都交给 OnVideoAdListener 监听。
 * muted 为当前是否静音；pause() 暂停，release() 释放播放器。
 */
public class VideoAdView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoAdView";
    /**
     * Milliseconds between progress callbacks while playing.
     */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Public and read in onPrepared, so a mute state set before preparation is applied when
     * playback starts.
     */
    public boolean muted;
    private BaseAdInfo adInfo;
    private OnVideoAdListener listener;
    private MediaPlayer player;
    private Surface surface;
    /**
     * Guards the calls that need a prepared player. It is cleared by release().
     */
    private boolean prepared;
    /**
     * Set on completion so that resume() does not restart a finished video.
     */
    private boolean ended;
    /**
     * Posts the progress task to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself only while the player is playing. Pausing, completion or release
     * therefore ends the loop, and onPrepared and resume restart it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /** 播放状态的监听。 */
    public interface OnVideoAdListener {
        void a();

        // 进度：已播放与总时长（毫秒）
        void onProgress(int position, int duration);

        // 播放出错
        void onPlayError();

        // 静音状态改变
        void onMuteChanged(boolean muted);

        void d();

        void hideMuteButton();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }

    public VideoAdView(Context context) {
        super(context);
        TextureVideoView textureView = new TextureVideoView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.listener = listener;
    }

    // 播放广告的本地视频（adInfo 的 videoLocalPath）
    public void play() {
        // Releasing first lets play() be called again without leaking the previous player, and
        // resets prepared.
        release();
        ended = false;
        player = new MediaPlayer();
        try {
            // A null adInfo throws here and is caught below, so it reports onPlayError rather than
            // crashing.
            player.setDataSource(adInfo.getVideoLocalPath());
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // Applies the stored mute state now that the volume can be set, which also
                    // notifies onMuteChanged.
                    setMute(muted);
                    mp.start();
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                    // Starts progress polling, which runs only while the player is playing.
                    handler.post(progressTask);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ended = true;
                    handler.removeCallbacks(progressTask);
                    if (listener != null) {
                        // A final tick with position equal to duration lets listeners apply their
                        // reached-the-end rule before onVideoEnd.
                        listener.onProgress(mp.getDuration(), mp.getDuration());
                        listener.onVideoEnd();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlayError();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and onVideoEnd does not fire after an error.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "play failed", e);
            onPlayError();
        }
    }

    /**
     * Stops polling and reports the error. The player is left in place until release().
     */
    private void onPlayError() {
        handler.removeCallbacks(progressTask);
        if (listener != null) {
            listener.onPlayError();
        }
    }

    public void setMute(boolean mute) {
        muted = mute;
        // Before preparation this only records the flag; onPrepared later applies it as volume 0
        // or 1.
        if (player != null && prepared) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
        if (listener != null) {
            listener.onMuteChanged(mute);
        }
    }

    // 暂停
    public void pause() {
        // Polling is cancelled even when nothing is playing, so no tick fires after a pause.
        handler.removeCallbacks(progressTask);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    // 暂停后继续（播完的不再继续）
    public void resume() {
        // Resumes only a prepared, unfinished, paused player, then restarts polling.
        if (player != null && prepared && !ended && !player.isPlaying()) {
            player.start();
            if (listener != null) {
                listener.onVideoResume();
            }
            handler.post(progressTask);
        }
    }

    // 释放播放器
    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing prepared turns later pause, resume and volume calls into no-ops until play()
        // prepares a new player.
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture for MediaPlayer and attaches it at once if a player already exists.
        this.surface = new Surface(surface);
        if (player != null) {
            player.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            player.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
