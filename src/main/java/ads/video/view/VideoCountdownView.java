/*
 * Drives the countdown label and mute button laid over a VideoAdView, and decides when the ad may
 * be skipped. inflate must run first: it builds the views and registers this object as the video
 * listener. After that, onProgress keeps position and duration current and refreshes the label.
 * Skipping is judged two ways. isSkippableNow uses the end flag or the local 30-second rule, while
 * canSkip, which adds the label suffix, defers to the ad info.
 */
package ads.video.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.video.VideoAdView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import support.strings.ByteStringDecoder;
import support.strings.StringDecoder;

import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.ViewUtils;

public class VideoCountdownView implements View.OnClickListener, VideoAdView.OnVideoAdListener {
    private static final long SKIP_TIME_NEED = 30000; //视频播放达到此时间后可跳过
    public Context context;
    public View rootView;
    public TextView countdownText;
    public ImageView muteButton;
    public VideoAdView videoAd;
    /**
     * Last playback position and length from onProgress, in milliseconds; both stay 0 until the
     * first callback.
     */
    public long position;
    public long duration;
    /**
     * Set by onVideoEnd and cleared by onVideoStart.
     */
    public boolean videoEnded;

    public VideoCountdownView(Context context, VideoAdView videoAd) {
        this.context = context;
        this.videoAd = videoAd;
    }

    //////////////////////////////////////////// 公共方法//////////////////////////////////////////////
    //绑定到跟布局
    public void inflate(ViewGroup viewGroup) {
        // Runs only once; a later call with another ViewGroup keeps the first views.
        if (rootView == null) {
            //初始化
            rootView = ViewUtils.inflateInGroup(context, ResourceUtils.getStringResource(StringDecoder.decode(new byte[] {}, 149)), viewGroup);
            countdownText = (TextView) ViewUtils.findChildWithArea(rootView, ResourceUtils.getTagResource(ByteStringDecoder.decode(new byte[] {}, 81)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewUtils.findChildView(rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[] {}, 17)));
            muteButton.setOnClickListener(this);

            // setMuted and onProgress use muteButton and countdownText without null checks, so
            // inflate must run before either is called.
            videoAd.setOnVideoAdListener(this);
        }
    }
    public void setMuted(boolean mute) {
        videoAd.setMute(mute);
        // The button is selected while sound is on, the inverse of mute.
        muteButton.setSelected(!mute);
    }
    //视频播放完成或播放时间大于30秒则可关闭
    public boolean isSkippableNow() {
        // Example: position 31000 with the video still playing gives true; position 12000 gives
        // false until onVideoEnd sets videoEnded.
        return videoEnded || position >= SKIP_TIME_NEED;
    }
    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }
    @Override
    public void a() {
    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void d() {

    }

    //////////////////////////////////////////// 视频广告播放回调//////////////////////////////////////////////

    @Override
    public void onVideoStart() {
        // Reset so a replay is not treated as finished until onVideoEnd fires again.
        videoEnded = false;
    }
    @Override
    public void hideMuteButton() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onProgress(int position, int duration) {
        this.position = position;
        this.duration = duration;
        // Remaining seconds, clamped at zero and rounded: with duration 30000 and position 12400
        // it gives 17.6, shown as 18, and a position past the duration shows 0.
        double durationS = Math.max(duration - position, 0) / 1000.0;
        long durationSRound = Math.round(durationS);
        String text = durationSRound + StringDecoder.decode(new byte[] {}, 35);
        // canSkip reads the position and duration stored just above, so the suffix appears on the
        // first tick the ad info allows it.
        if (canSkip()) {
            text += ByteStringDecoder.decode(new byte[] {}, 88);
        }
        countdownText.setText(text);
    }
    ///////////////////////////////////////////// 点击事件 //////////////////////////////////////////////

    @Override
    public void onMuteChanged(boolean mute) {
        setMuted(mute);
    }
    @Override
    public void onClick(View view) {
        // Only the view whose id matches the decoded tag resource toggles mute, and the new state
        // is the inverse of videoAd.muted.
        if (view.getId() == ResourceUtils.getTagResource(StringDecoder.decode(new byte[] {}, 14))
        ) {
            setMuted(!videoAd.muted);
        }
    }




    public void setCountdownClickListener(View.OnClickListener listener) {
        // Does nothing before inflate, since countdownText is still null then.
        if(countdownText!=null){
            countdownText.setOnClickListener(listener);
        }
    }
    public boolean canSkip() {
        if (videoAd == null) {
            return false;
        }
        BaseAdInfo adInfo = videoAd.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // Passes the last stored progress with the constant arguments 30L, 30L and false; it
        // returns false whenever the video view or its ad info is missing.
        return adInfo.isShowSkipButton(position, duration, 30L, 30L, false);
    }
}
