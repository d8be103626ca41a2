/*
 * One shared instance, keyed by ad id, holds the frame taken from a reward video at load time and
 * the interaction listener set at show time. Every access is synchronized on that instance.
 * release(adId) drops both entries together.
 */
package ad.reward.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频的会话登记：按广告 id 记下加载时抽出的视频帧与展示时的交互监听，播放页据此取用，释放时清掉。
 */
public class AdController {
    private static final AdController INSTANCE = new AdController();

    private final Map<Long, Bitmap> videoFrames = new HashMap<>();
    private final Map<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public static AdController getInstance() {
        return INSTANCE;
    }

    public synchronized void setVideoFrame(long adId, Bitmap frame) {
        videoFrames.put(adId, frame);
    }

    public synchronized Bitmap getVideoFrame(long adId) {
        return videoFrames.get(adId);
    }

    public synchronized RewardVideoAd.RewardVideoInteractionListener getListener(long adId) {
        return listeners.get(adId);
    }

    public synchronized void setListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(adId, listener);
    }

    /**
     * Frames and listeners stay strongly held until this runs for their id.
     */
    public synchronized void release(long adId) {
        videoFrames.remove(adId);
        listeners.remove(adId);
    }
}
