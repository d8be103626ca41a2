/*
 * Loads, caches and shows rewarded video ads through the Xiaomi mediation SDK for AdRequest
 * objects. loadAd builds an MMAdConfig sized to the screen orientation. When the SDK delivers an
 * ad, it is stored in the ads map under the request's ad id and the request is told it is ready.
 * showAd later looks the ad up by that id, resets the shared rewarded flag and attaches a listener
 * whose reward and completion callbacks set the flag. When the ad closes, closeAd turns the flag
 * into a success or error report, finishes the request and drops the map entry, so loadAd must
 * complete before showAd for a given id.
 */
package ad.banner.mediation;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.core.manager.NativeAdHost;
import ad.core.manager.AdRequest;
import ads.report.DailyAdReporter;
import app.assets.util.AppLog;
import app.core.HostState;
import app.remote.config.SplashConfig;
import ad.util.text.codec.decode.ByteStringDecoder;
import ad.util.text.codec.decode.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;

public class RewardVideoManager {
    /**
     * Set by the reward and video-complete callbacks and cleared at the start of each showAd. It
     * is one flag for the whole manager, so it reflects only the most recently shown ad.
     */
    public boolean rewarded;
    /**
     * Prefix added to every log message written by this class.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 163);
    /**
     * Loaded ads keyed by AdRequest.getAdId(). A key may map to null after destroyAd, and showAd
     * treats that the same as a missing ad.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap();

    /**
     * Called from the show listener's onAdClosed; a null request is ignored.
     */
    public void closeAd(AdRequest adRequest) {
        if (adRequest != null) {
            // The request counts as successful only if onAdReward or onAdVideoComplete fired
            // during this showing. Closing early, for example after onAdVideoSkipped alone,
            // reports an error instead.
            if (this.rewarded) {
                adRequest.markSuccess();
            } else {
                adRequest.reportError(ByteStringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 253), "", "");
            }
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 9), this.tag + StringDecoder.decode(new byte[]{}, 234) + this.rewarded);
            adRequest.finish();
            // Drop the cached ad that belongs to this request
            if (this.ads != null && this.ads.size() > 0) {
                // Removing through the iterator rather than the map avoids a
                // ConcurrentModificationException while the key set is being walked.
                Iterator<Integer> it = this.ads.keySet().iterator();
                while (it.hasNext()) {
                    if (it.next().intValue() == adRequest.getAdId()) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Releases the ad cached for this request and leaves a null entry under its id. The map slot
     * is cleared before destroy() runs, so a later lookup cannot return the released ad. Any
     * exception, including one from a null request, is swallowed.
     */
    public void destroyAd(AdRequest adRequest) {
        try {
            int adId = adRequest.getAdId();
            MMRewardVideoAd mMRewardVideoAd = this.ads.get(adId);
            if (mMRewardVideoAd != null) {
                this.ads.put(adId, null);
                mMRewardVideoAd.destroy();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Reports availability unconditionally; the arguments are not read.
     */
    public boolean isAvailable(String... strArr) {
        return true;
    }

    /**
     * Needs a prior successful loadAd for the same ad id and a current activity to show on.
     * Otherwise it reports an error to the request and shows nothing.
     */
    public void showAd(final AdRequest adRequest, NativeAdHost adCallback) {
        MMRewardVideoAd mMRewardVideoAd = this.ads.get(adRequest.getAdId());
        Activity lastActivity = HostState.getManager().getLastActivity();
        if (lastActivity == null) {
            AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 79), this.tag + ByteStringDecoder.decode(new byte[]{}, 10));
            adRequest.reportError(ByteStringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 228), "", "");
        } else if (mMRewardVideoAd != null) {
            // Cleared before the listener is attached, so a reward from an earlier showing does
            // not carry into this request's closeAd result.
            this.rewarded = false;
            mMRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 73), RewardVideoManager.this.tag + StringDecoder.decode(new byte[]{}, 124));
                    adRequest.reportClick();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 160), RewardVideoManager.this.tag + StringDecoder.decode(new byte[]{}, 34));
                    RewardVideoManager.this.closeAd(adRequest);
                }

                @Override
                public void onAdError(MMRewardVideoAd mMRewardVideoAd, MMAdError mMAdError) {
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 145), RewardVideoManager.this.tag + StringDecoder.decode(new byte[]{}, 28) + mMAdError.errorCode + ByteStringDecoder.decode(new byte[]{}, 239) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 33) + mMAdError.errorMessage);
                    // A playback error is reported but does not finish the request or remove the
                    // cached ad; only onAdClosed does that.
                    adRequest.reportError(ByteStringDecoder.decode(new byte[]{}, 51), "", mMAdError.errorCode + "", StringDecoder.decode(new byte[]{}, 241) + mMAdError.externalErrorCode + ByteStringDecoder.decode(new byte[]{}, 158) + mMAdError.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mMRewardVideoAd, MMAdReward mMAdReward) {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 81), RewardVideoManager.this.tag + ByteStringDecoder.decode(new byte[]{}, 28));
                    RewardVideoManager.this.rewarded = true;
                }

                @Override
                public void onAdShown(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 55), RewardVideoManager.this.tag + ByteStringDecoder.decode(new byte[]{}, 181));
                    adRequest.markShown();
                    DailyAdReporter.reportAdInfo(adRequest);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 25), RewardVideoManager.this.tag + ByteStringDecoder.decode(new byte[]{}, 179));
                    RewardVideoManager.this.rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mMRewardVideoAd) {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 247), RewardVideoManager.this.tag + ByteStringDecoder.decode(new byte[]{}, 1));
                }
            });
            // Showing starts only after the listener is in place, so callbacks for this showing
            // reach this request.
            mMRewardVideoAd.showAd(lastActivity);
        } else {
            AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 64), this.tag + ByteStringDecoder.decode(new byte[]{}, 190));
            adRequest.reportError(ByteStringDecoder.decode(new byte[]{}, 239), ByteStringDecoder.decode(new byte[]{}, 190), "", "");
        }
    }

    /**
     * Requires an ad activity from HostState; without one the request gets an error and no SDK
     * call is made.
     */
    public void loadAd(final AdRequest adRequest) {
        Activity adActivity = HostState.getManager().getAdActivity();
        if (adActivity == null) {
            AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 185), this.tag + ByteStringDecoder.decode(new byte[]{}, 216));
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 12), "", "");
            return;
        }
        // The SDK loader is built on the ad activity's application context and the request's
        // placement id.
        MMAdRewardVideo mMAdRewardVideo = new MMAdRewardVideo(adActivity.getApplication(), adRequest.getPlacementId());
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 12), this.tag + StringDecoder.decode(new byte[]{}, 243));
        MMAdConfig mMAdConfig = new MMAdConfig();
        // These portrait defaults are always overwritten by one of the orientation branches below.
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.rewardCount = 5;
        mMAdConfig.rewardName = StringDecoder.decode(new byte[]{}, 228);
        mMAdConfig.userId = ByteStringDecoder.decode(new byte[]{}, 215);
        // A value of 0 selects the landscape layout
        if (SplashConfig.getInstance().getKeepScreenOn() == 0) {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mMAdConfig.imageHeight = 1080;
            mMAdConfig.imageWidth = 1920;
            mMAdConfig.viewWidth = 1920;
            mMAdConfig.viewHeight = 1080;
        } else {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.viewWidth = 1080;
            mMAdConfig.viewHeight = 1920;
        }
        mMAdConfig.setRewardVideoActivity(adActivity);
        mMAdRewardVideo.load(mMAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mMAdError) {
                AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 1), RewardVideoManager.this.tag + StringDecoder.decode(new byte[]{}, 36) + mMAdError.errorCode + ByteStringDecoder.decode(new byte[]{}, 171) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 0) + mMAdError.errorMessage);
                // Load failures go through reportLoadError, separate from the reportError used for
                // show-time failures. The SDK code is passed on its own, and the external code and
                // message are joined into the last argument.
                adRequest.reportLoadError(ByteStringDecoder.decode(new byte[]{}, 240), "", mMAdError.errorCode + "", StringDecoder.decode(new byte[]{}, 111) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 100) + mMAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mMRewardVideoAd) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 222), RewardVideoManager.this.tag + StringDecoder.decode(new byte[]{}, 110));
                // Any ad already cached for the same id is destroyed first, so reloading an id
                // releases the earlier ad before the new one is stored.
                RewardVideoManager.this.destroyAd(adRequest);
                RewardVideoManager.this.ads.put(adRequest.getAdId(), mMRewardVideoAd);
                // Load success is reported before onAdReady, so the request is already marked
                // loaded when it is told it can be shown.
                adRequest.reportLoadSuccess();
                adRequest.onAdReady();
            }
        });
    }
}
