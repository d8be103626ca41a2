package ad.banner.mediation;

import ad.core.manager.AdRequest;
import ad.core.manager.NativeAdHost;

/**
 * Splash ads: the mediation SDK loads and shows a splash in one go, so loading only marks the
 * request ready and showing hands it to {@link SplashAdLoader}.
 */
public class CacheController {

    public boolean permit(String... args) {
        return true;
    }

    /** Load: nothing to fetch ahead; the request is ready to be shown. */
    public void close(AdRequest request) {
        SplashAdLoader.getInstance().onRequestReady(request);
        request.onAdReady();
    }

    /** Show in the host's container. */
    public void update(AdRequest request, NativeAdHost host) {
        SplashAdLoader.getInstance().start(request, host);
    }

    /** Shown at the start screen, in the app's own splash container. */
    public void remove(AdRequest request) {
        SplashAdLoader.getInstance().showSplash(request);
    }

    /** Close: tear down the splash on screen. */
    public void release(AdRequest request) {
        SplashAdLoader.release(SplashAdLoader.getInstance());
    }

    /** Release: tear down the splash if it is this request's. */
    public void store(AdRequest request) {
        if (SplashAdLoader.getAdRequest(SplashAdLoader.getInstance()) == request) {
            SplashAdLoader.release(SplashAdLoader.getInstance());
        }
    }
}
