/*
 * Loads and shows one Xiaomi template ad per request and tracks its views by ad id. postShowAd
 * defers showTemplate, which needs the host's ad activity, inflates a holder layout and passes its
 * inner container to loadTemplateAd. On a successful load, the first ad is wrapped in an AdView,
 * stored in nativeAds and handed to the request. When the render binder fires for a new id, the ad
 * is moved out of nativeAds and shown, and its root view is kept in adContainers until dismissal
 * or removal. currentId makes repeated binds for the same request do nothing.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.qjgs.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ads.render.view.AdView;
import ads.render.view.AdViewState;
import ads.render.view.ViewHolder;
import ad.core.manager.NativeAdHost;
import ad.core.manager.AdManager2;
import ad.core.manager.AdRequest;
import app.assets.util.AppLog;
import app.assets.util.MainThread;
import app.common.toast.ViewUtils;
import app.text.codec.ByteStringDecoder;
import app.text.codec.StringDecoder;

import java.util.List;

public class AdController {
    /**
     * Loaded ads that have not been shown yet, keyed by AdRequest.getAdId().
     */
    public SparseArray<AdView> nativeAds = new SparseArray<>();
    // Id of the request whose ad view was bound last
    public int currentId = -2;
    /**
     * Root views of shown ads, keyed by ad id, so removeAdView can detach them later.
     */
    public SparseArray<ViewGroup> adContainers = new SparseArray<>();
    public Activity instance;

    public final void attachRenderListener(final AdRequest request, AdView nativeRenderAd) {
        nativeRenderAd.setLifecycleHandler(new AdViewState.ViewBinder() {
            @Override
            public void bind(ViewHolder holder, List<View> list, FrameLayout.LayoutParams params) {
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 1), ByteStringDecoder.decode(new byte[]{}, 152));
                // Binds for the id already shown are ignored, so each ad is sized and shown once
                // per run of binds. The starting value of -2 lets the first bind through unless an
                // ad id is -2.
                if (currentId != request.getAdId()) {
                    fillLayoutParams(request);
                    currentId = request.getAdId();
                    ViewGroup group = ((ViewGroup) holder.getRootView());
                    // The root view is stored before showAdFor so removeAdView can find it even if
                    // showing fails.
                    adContainers.put(request.getAdId(), group);
                    showAdFor(request, group);
                }
            }
        });
    }

    public void onAdBound(AdRequest request, NativeAdHost event) {

    }

    public boolean isAllowed(String... name) {
        return true;
    }

    public final void fillLayoutParams(AdRequest request) {
        String containerId = request.getContainerId();
        // Nothing is resized for the marker container id, or when isLandscapeAd holds. In every
        // other case the host container is stretched to fill its parent in both dimensions.
        if (StringDecoder.decode(new byte[]{}, 12).equals(containerId) || isLandscapeAd(request)) {
            return;
        }
        FrameLayout container = AdManager2.getManager().getAdContainer(containerId);
        // The cast requires the container's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(params);
    }

    public final void showAdFor(AdRequest request, ViewGroup group) {
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 113), ByteStringDecoder.decode(new byte[]{}, 17));
        AdView nativeAd = nativeAds.get(request.getAdId());
        if (nativeAd == null) {
            return;
        }
        // The entry is removed before showAd, so a later call for the same id finds null and
        // returns without showing the ad again.
        nativeAds.remove(request.getAdId());
        // Extra holds the MMTemplateAd that loadTemplateAd set on this AdView.
        MMTemplateAd ad = (MMTemplateAd) nativeAd.getExtra();
        ad.showAd(new AdInteractionListener(this,request));
    }

    // Placement matches the decoded marker while the screen is in landscape
    public final boolean isLandscapeAd(AdRequest request) {
        String unit = request.getPlacement();
        // Orientation is read from the current configuration on every call, so the result can
        // change after a rotation.
        int orientation = app.core.HostState.getInstance().getAdActivity().getResources().getConfiguration().orientation;
        return unit.contains(StringDecoder.decode(new byte[]{}, 214)) && orientation== Configuration.ORIENTATION_LANDSCAPE;
    }

    public void dismissAd(AdRequest request) {
        removeAdView(request);
    }

    public final void removeAdView(AdRequest request) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 8));
        // A null request is ignored. For a known id, the stored root view is detached first and
        // then forgotten.
        if (request == null) return;
        ViewGroup container = adContainers.get(request.getAdId());
        ViewUtils.removeFromParent(container);
        adContainers.remove(request.getAdId());
    }

    public final void showTemplate(AdRequest request) {
        instance= app.core.HostState.getInstance().getAdActivity();
        // With no ad activity the request gets an error report and nothing is inflated or loaded.
        if (instance == null) {
            AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 26), ByteStringDecoder.decode(new byte[]{}, 102));
            request.reportError(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 234),"","");
            return;
        }
        String msg = ByteStringDecoder.decode(new byte[]{}, 191) + request.getName();
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 21), msg);
        View msgView = instance.getLayoutInflater().inflate(R.layout.mi_template_msg, null,false);
        // Only the inner container of the inflated layout is used. The SDK renders into it, and it
        // is later set as the AdView's view.
        ViewGroup container= (ViewGroup) msgView.findViewById(R.id.jl3);
        loadTemplateAd(instance,request,container);
    }

    public final void loadTemplateAd(Activity activity, final AdRequest request, final ViewGroup container) {
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 130));
        MMAdTemplate mAdTemplate = new MMAdTemplate(activity, request.getName());
        // onCreate is called on the template before load, as the two calls appear here.
        mAdTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight= 1920;
        adConfig.imageWidth= 1080;
        // Only one ad is requested, so only the first list entry is used below.
        adConfig.adCount = 1;
        // The 1-pixel padding and the 1080 by 1920 image size go to the SDK together with the
        // container.
        container.setPadding(1,1,1,1);
        adConfig.setTemplateContainer(container);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The request is marked loaded before the list is checked, so an empty or null
                // list still marks it loaded, then reports a failure.
                request.markLoaded();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd mmNativeAd = list.get(0);
                    AdView nativeRenderAd=new AdView(app.core.HostState.getInstance().getApplication(),request);

                    // The decoded logo is copied as a mutable RGB_565 bitmap before it is set as
                    // the frame.
                    Bitmap bp= BitmapFactory.decodeResource(app.core.HostState.getInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true);
                    nativeRenderAd.setFrameBitmap(bp);
                    nativeRenderAd.setExtra(mmNativeAd);
                    nativeRenderAd.setCtaText(ByteStringDecoder.decode(new byte[]{}, 34));
                    nativeRenderAd.setView(container);
                    // The ad is stored before the binder is attached and the view is added, so
                    // showAdFor finds it whenever bind runs.
                    nativeAds.put(request.getAdId(), nativeRenderAd);

                    setDismissAction(request,mmNativeAd);

                    attachRenderListener(request,nativeRenderAd);

                    request.addView(nativeRenderAd);

                    String report = ByteStringDecoder.decode(new byte[]{}, 216) + request.getAdId();
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 96), report);
                } else {
                    AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 50));
                    request.reportFailure(ByteStringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 211),"","");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                String msg = StringDecoder.decode(new byte[]{}, 27) + error.errorCode + ByteStringDecoder.decode(new byte[]{}, 79) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 37) + error.errorMessage;
                AppLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 79), msg);
                request.reportFailure(StringDecoder.decode(new byte[]{}, 153), "",String.valueOf(error.errorCode),ByteStringDecoder.decode(new byte[]{}, 218) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 11) + error.errorMessage);
                // A failed load also tries to detach any container stored for this id.
                removeAdView(request);
            }
        });
    }

    public void clearAd(AdRequest request) {
        // Both entries for the id are dropped without detaching any view. A null request throws
        // inside the try and is silently ignored.
        try {
            int id = request.getAdId();
            nativeAds.remove(id);
            adContainers.remove(id);
        } catch (Exception s) {

        }
    }

    public final void setDismissAction(final AdRequest request,  final MMTemplateAd templateAd) {
        request.setDismissCallback(new AdRequest.DismissCallback() {
            @Override
            public void onDismiss() {
                if (request != null) {
                    // On dismissal only the mapping is dropped; the view is not detached here. The
                    // template ad is then destroyed.
                    adContainers.remove(request.getAdId());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

    public void postShowAd(final AdRequest request) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // showTemplate runs inside the posted Runnable, not in the caller's current call.
                AdController.this.showTemplate(request);
            }
        });
    }
}
