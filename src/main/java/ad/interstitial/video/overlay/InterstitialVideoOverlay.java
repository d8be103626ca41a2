/*
 * Builds and drives the overlay drawn over an interstitial video ad. setupView inflates a layout
 * chosen by the ad's template type, finds the countdown, mute, close, brand, summary, ad-mark,
 * button and icon views, wires their clicks, and registers this object as the video view's
 * listener. Playback events then arrive here and are forwarded to the Callback given to
 * setCallback. The position and duration recorded in onProgress feed canSkip, which decides
 * whether a countdown tap skips the video or counts as a content click. setupView must run before
 * bindAdInfo, onProgress or setMuted, because those methods use the views it assigns.
 */
package ad.interstitial.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.video.VideoAdView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import lib.text.codec.strings.impl.SecondaryStringDecoder;
import lib.text.codec.strings.impl.StringDecoder;

import app.ad.tracking.AdMonitorReporter;
import app.ads.interstitial.InterstitialTemplates;
import app.ads.interstitial.ResourceUtils;
import app.ads.interstitial.SizeResolver;
import app.ads.interstitial.ViewUtils;
import app.net.url.BitmapOptions;

public class InterstitialVideoOverlay implements VideoAdView.OnVideoAdListener {
   /**
    * Playback position and duration in milliseconds, as last reported by onProgress, which divides
    * their difference by 1000 to show seconds; canSkip reads both.
    */
   public long currentPosition;
   public long totalDuration;
   public TextView brandView;
   public TextView countdownView;
   public TextView summaryView;
   public TextView buttonView;
   public TextView adMarkView;
   public ImageView iconView;
   public ImageView closeButton;
   public ImageView muteButton;
   public Context context;
   public InterstitialVideoView videoView;
   public View rootView;
   public ViewGroup containerView;
   public AdMonitorReporter<BaseAdInfo> reporter;
   public InterstitialVideoView.Callback callback;
   public BaseAdInfo adInfo;

   public InterstitialVideoOverlay(Context context, InterstitialVideoView videoView, BaseAdInfo info) {
      this.context = context;
      this.videoView = videoView;
      this.adInfo = info;
      // The only event this reporter sends is the SKIP event from the countdown's click handler.
      this.reporter = new AdMonitorReporter<>(this.context, StringDecoder.decode(new byte[]{}, 59));
   }

   @Override
   public void a() {
   }

   // Progress update: refreshes the remaining-seconds countdown text.
   @Override
   public void onProgress(int position, int duration) {
      // For templates that isKnownCdTemplateName accepts, this method records no position or
      // duration and changes no text, and canSkip also returns false for them.
      if(!InterstitialTemplates.isKnownCdTemplateName(this.adInfo)) {
         this.currentPosition = (long)position;
         this.totalDuration = (long)duration;
         // The subtraction is done on ints, and max keeps an overshooting position from showing a
         // negative count. For example, position 3200 and duration 15000 leave 11800 ms, which is
         // 11.8 s and rounds to "12".
         double d1 = Math.max(duration - position, 0) / 1000.0D;
         String s1 = String.valueOf(Math.round((double)Math.round(d1)));
         if(this.canSkip()) {
            // While skipping is allowed, a suffix is appended after the number of seconds.
            s1 = s1 + SecondaryStringDecoder.decode(new byte[]{}, 179);
         }

         this.countdownView.setText(s1);
      }
   }

   @Override
   public void onPlayError() {
      // A play error goes straight to the end-of-video flow and skips handleSkip, so skip mode 0
      // does not turn an error into a close.
      this.notifyVideoEnd();
   }

   @Override
   public void onMuteChanged(boolean muted) {
      this.setMuted(muted);
   }

   @Override
   public void d() {
   }

   @Override
   public void hideMuteButton() {
      if(this.muteButton != null) {
         this.muteButton.setVisibility(View.GONE);
      }

   }

   @Override
   public void onVideoEnd() {
      // Natural completion goes through handleSkip, so in skip mode 0 the view is hidden and
      // onCloseVideo fires instead of onVideoEnd.
      this.handleSkip();
   }

   @Override
   public void onVideoPause() {
      if(this.callback != null) {
         this.callback.onVideoPause();
      }

   }

   @Override
   public void onVideoResume() {
      if(this.callback != null) {
         this.callback.onVideoResume();
      }

   }

   @Override
   public void onVideoStart() {
      // Resetting the position keeps a value from an earlier playback from reaching canSkip after
      // a restart.
      this.currentPosition = 0L;
      if(this.callback != null) {
         this.callback.onVideoStart();
      }

   }

   /**
    * Each call returns a new listener that reads callback at click time, so a callback set after
    * setupView still receives content clicks.
    */
   public final android.view.View.OnClickListener createClickListener() {
      return new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if(callback != null) {
               callback.onContentClick(v);
            }

         }
      };
   }

   public void bindAdInfo(BaseAdInfo info) {
      this.brandView.setText(info.getBrand());
      this.summaryView.setText(info.getSummary());
      this.buttonView.setText(info.getButtonName());
      this.adMarkView.setText(info.getAdMark());
      // Called after setupView, since it writes to the views found there. The icon is replaced
      // only when a local icon path is present; otherwise the layout's own image stays.
      ViewUtils.ellipsizeOnLayout(this.buttonView);
      String iconPath = info.getIconLocalPath();
      if(!TextUtils.isEmpty(iconPath)) {
         Bitmap bitmap1 = BitmapFactory.decodeFile(iconPath, BitmapOptions.getDecodeOptions());
         Bitmap bitmap2 = BitmapUtil.a(bitmap1, BitmapOptions.dpToPx(this.context, 30), BitmapUtil.HalfType.ALL);
         this.iconView.setImageBitmap(bitmap2);
      }

   }

   // Whether the countdown currently acts as a skip button.
   public final boolean canSkip() {
      // The result is false when adInfo is null. Otherwise the decision is left to
      // isShowSkipButton, given the position, the duration, 5 and whether more than 5000 ms have
      // played (6000 gives true; exactly 5000 gives false).
      boolean flag = false;
      if(!InterstitialTemplates.isKnownCdTemplateName(this.adInfo)) {
         if(this.adInfo != null) {
            boolean flag1;
            if(this.currentPosition > 5000L) {
               flag1 = true;
            } else {
               flag1 = false;
            }

            if(this.adInfo.isShowSkipButton(this.currentPosition, this.totalDuration, 5L, flag1)) {
               flag = true;
            }
         }

         return flag;
      } else {
         return false;
      }
   }

   /**
    * Tolerates null, so a layout without one of these optional views leaves it unbound instead of
    * throwing.
    */
   public final void setOptionalClickListener(View view, android.view.View.OnClickListener onClickListener) {
      if(view != null) {
         view.setOnClickListener(onClickListener);
      }

   }

   public final void stopVideo() {
      // Pauses before releasing. Known countdown templates keep their player untouched here.
      if(this.videoView != null && !InterstitialTemplates.isKnownCdTemplateName(this.adInfo)) {
         this.videoView.pause();
         this.videoView.release();
      }

   }

   public void setupView(ViewGroup parent) {
      // The null check means a second call does nothing: the layout is not inflated again and no
      // listeners are added a second time.
      if(this.rootView == null) {
         this.rootView = ViewUtils.inflateInGroup(this.context, SizeResolver.parseSizeValue(this.adInfo.getTemplateType()), parent);
         this.containerView = (ViewGroup)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 149)), ClickAreaType.TYPE_OTHER);
         this.countdownView = (TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(SecondaryStringDecoder.decode(new byte[]{}, 178)), ClickAreaType.TYPE_COUNTDOWN);
         this.muteButton = (ImageView)ViewUtils.findChildView(this.rootView, ResourceUtils.getTagResource(SecondaryStringDecoder.decode(new byte[]{}, 202)));
         this.brandView = (TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 247)), ClickAreaType.TYPE_BRAND);
         this.summaryView = (TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 16)), ClickAreaType.TYPE_SUMMARY);
         this.adMarkView = (TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 168)), ClickAreaType.TYPE_ADMARK);
         this.buttonView = (TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(SecondaryStringDecoder.decode(new byte[]{}, 16)), ClickAreaType.TYPE_BUTTON);
         this.iconView = (ImageView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 1)), ClickAreaType.TYPE_ICON);
         this.closeButton = (ImageView)ViewUtils.findChildView(this.rootView, ResourceUtils.getTagResource(StringDecoder.decode(new byte[]{}, 69)));
         // The mute, countdown and close views are used without null checks, so every layout must
         // contain them, unlike the views passed to setOptionalClickListener below.
         this.muteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Flips the video view's current muted flag; setMuted then updates both the player
               // and the button state.
               InterstitialVideoOverlay.this.setMuted(!InterstitialVideoOverlay.this.videoView.muted);
            }
         });
         this.countdownView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A tap skips only while canSkip allows it, and the SKIP event is reported after
               // the skip has run; otherwise the tap counts as a content click.
               if(InterstitialVideoOverlay.this.canSkip()) {
                  handleSkip();
                  InterstitialVideoOverlay.this.reporter.trackEvent(AdEvent.SKIP, InterstitialVideoOverlay.this.adInfo);
               } else if(callback != null) {
                  callback.onContentClick(v);
               }

            }
         });
         this.closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Close pauses and hides the player but does not release it, unlike stopVideo.
               InterstitialVideoOverlay.this.videoView.pause();
               InterstitialVideoOverlay.this.videoView.setVisibility(View.GONE);
               if(callback != null) {
                  callback.onCloseVideo();
               }

            }
         });
         // From here on, the video view's playback events reach the listener methods above.
         this.videoView.setOnVideoAdListener(this);
         this.setOptionalClickListener(this.containerView, this.createClickListener());
         this.setOptionalClickListener(this.brandView, this.createClickListener());
         this.setOptionalClickListener(this.summaryView, this.createClickListener());
         this.setOptionalClickListener(this.adMarkView, this.createClickListener());
         this.setOptionalClickListener(this.buttonView, this.createClickListener());
         this.setOptionalClickListener(this.iconView, this.createClickListener());
      }
   }

   public void setMuted(boolean muted) {
      this.videoView.setMute(muted);
      // The button's selected state is the opposite of muted, so selected means sound on.
      this.muteButton.setSelected(!muted);
   }

   /**
    * The callback hears onVideoEnd before the player is stopped. Auto-skip follows only when the
    * ad asks for it and a callback exists, and it is passed null.
    */
   public final void notifyVideoEnd() {
      if(this.callback != null) {
         this.callback.onVideoEnd();
      }

      this.stopVideo();
      if(this.adInfo.rewardAutoSkip() && this.callback != null) {
         this.callback.onAutoSkipToEnd(null);
      }

   }

   // Skip mode 0 closes the video directly; otherwise the end-of-video flow runs.
   public final void handleSkip() {
      // Mode 0 hides the player without releasing it and sends no onVideoEnd; known countdown
      // templates always take the end-of-video path.
      if(BaseAdInfo.getSkipMode(this.adInfo, 5) == 0 && !InterstitialTemplates.isKnownCdTemplateName(this.adInfo)) {
         if(this.videoView != null) {
            this.videoView.pause();
            this.videoView.setVisibility(View.GONE);
         }

         if(this.callback != null) {
            this.callback.onCloseVideo();
         }

      } else {
         this.notifyVideoEnd();
      }
   }

   /**
    * May be null or replaced at any time; every use of callback in this class checks it for null
    * first.
    */
   public void setCallback(InterstitialVideoView.Callback callback) {
      this.callback = callback;
   }
}
