package ad.banner.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import ad.core.manager.NativeAdHost;
import ad.core.manager.AdPlugin;
import ad.core.manager.AdRequest;
import ad.core.manager.PropertyStore;
import app.assets.util.AppLog;
import ad.util.text.codec.decoder.ByteStringDecoder;
import ad.util.text.codec.decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes ad requests to the matching ad handlers.
 */
public class EventManager implements AdPlugin
{
	public BannerAdManager sessionHandler;
	public InterstitialAdCache purchaseHandler;
	public RewardVideoManager adHandler;
	public AdController screenHandler;
	public FeedAdManager networkHandler;
	public CacheController crashHandler;
	public InterstitialAdManager eventHandler;

	public boolean sessionStarted;
    public static EventManager instance;

	public Map<String, AdRequest> queuedEvents = new HashMap<>();
    public AdRequest pendingEvent;

	/**
	 * Creates and prepares all ad handlers.
	 */
	public EventManager()
	{
		sessionHandler = new BannerAdManager();
		sessionHandler.initAdSize();

		purchaseHandler = new InterstitialAdCache();
		purchaseHandler.isEnabled();

		screenHandler = new AdController();
		screenHandler.isAllowed();

		networkHandler = new FeedAdManager();
		networkHandler.updateCacheLimit();

		crashHandler = new CacheController();
		crashHandler.permit();

		adHandler = new RewardVideoManager();
		adHandler.isAvailable();

		eventHandler = new InterstitialAdManager();
		eventHandler.hasPermissions();
	}

	/**
	 * Hands the event to the cache controller or the feed manager, depending on the screen name.
	 *
	 * @param event The event to dispatch.
	 * @param screenName Screen context name used for event processing.
	 */
	public final void dispatchEvent(AdRequest event, String screenName)
	{
		if (TextUtils.equals(screenName, ByteStringDecoder.decode(new byte[]{}, 1)))
		{
			crashHandler.remove(event);
		} else
		{
			networkHandler.onAdRequest(event);
		}
	}

    /**
     * Initializes the event tracking system by starting a session with the given parameters.
     *
     * @param parameters Initialization parameters where the first element is used as the session key.
     * @return {@code true} always indicating tracking started.
     */
    public boolean startTracking(String... parameters) {
        startSession(parameters[0], null);
        return true;
    }

    /**
     * Routes an event to the appropriate handler based on its type.
     *
     * @param event The event to be processed and routed.
     */
    public void routeEvent(AdRequest event)
    {
        String requestType = event.getRequestType();
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 22) + requestType);
        if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 87))
                || requestType.equals(StringDecoder.decode(new byte[]{}, 182))
                || requestType.equals(ByteStringDecoder.decode(new byte[]{}, 25))
                || requestType.equals(ByteStringDecoder.decode(new byte[]{}, 241)))
        {
            networkHandler.onAdClosed(event);
        }
        else if (requestType.equals(StringDecoder.decode(new byte[]{}, 121)))
        {
            sessionHandler.cacheAd(event);
        }
        else if (requestType.equals(StringDecoder.decode(new byte[]{}, 27))
                || requestType.equals(StringDecoder.decode(new byte[]{}, 7)))
        {
            eventHandler.releaseAd(event);
        }
        else if (requestType.equals(StringDecoder.decode(new byte[]{}, 131)))
        {
            crashHandler.release(event);
        }
        else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 250)))
        {
            adHandler.closeAd(event);
        }
        else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 93)))
        {
            screenHandler.dismissAd(event);
        }
    }
    /**
     * Builds an ad request from the given values and dispatches it,
     * or, if the SDK is not initialized, keeps it as the pending event and starts the SDK session first.
     *
     * @param eventLabel Also passed on as the screen name when dispatching.
     */
    public void trackEvent(String eventType, String requestType, String eventAction, String eventLabel)
	{
		HashMap<String, String> eventData = new HashMap<>();
		eventData.put(StringDecoder.decode(new byte[]{}, 175), eventType);
		eventData.put(ByteStringDecoder.decode(new byte[]{}, 53), requestType);
		eventData.put(StringDecoder.decode(new byte[]{}, 76), eventAction);
		eventData.put(StringDecoder.decode(new byte[]{}, 23), eventLabel);
		eventData.put(StringDecoder.decode(new byte[]{}, 228), ByteStringDecoder.decode(new byte[]{}, 44));
		eventData.put(ByteStringDecoder.decode(new byte[]{}, 232), ByteStringDecoder.decode(new byte[]{}, 224));
		AdRequest event = new AdRequest(eventData);
		if (!AdSdkInitializer.getInstance().isInitialized()) {
			this.pendingEvent = event;
			startSession(requestType, eventLabel);
		}
		else {
			dispatchEvent(event, eventLabel);
		}
	}

    /**
     * Stores an event to be processed once the SDK initialization completes.
     *
     * @param event The event to be deferred until SDK initialization.
     * @param screenName Screen context name used for event processing.
     */
    public void trackWhenReady(AdRequest event, String screenName) {
        if (!AdSdkInitializer.getInstance().isInitialized()) {
            this.pendingEvent = event;
            startSession(event.getSdkKey(), screenName);
        }
        else {
            dispatchEvent(event, screenName);
        }

    }

	/**
	 * Processes an event by routing it to the appropriate handler based on its type.
	 * Events arriving before SDK initialization are queued.
	 *
	 * @param event The event to process.
	 */
	public void processEvent(final AdRequest event) {
		final String requestType = event.getRequestType();
		if (!AdSdkInitializer.getInstance().isInitialized()) {
			queuedEvents.put("" + event.getId(), event);
			return;
		}
		AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 119) + requestType
				+ StringDecoder.decode(new byte[]{}, 249) + event.getId()
				+ ByteStringDecoder.decode(new byte[]{}, 177) + queuedEvents.size());
		if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 42))
				|| requestType.equals(ByteStringDecoder.decode(new byte[]{}, 58))
				|| requestType.equals(ByteStringDecoder.decode(new byte[]{}, 139))
				|| requestType.equals(ByteStringDecoder.decode(new byte[]{}, 186))) {
			networkHandler.dispatchAdRequest(event);
		}
		else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 145))) {
			sessionHandler.recycleAd(event);
		}
		else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 235))) {
			AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 189), ByteStringDecoder.decode(new byte[]{}, 86) + requestType
					+ StringDecoder.decode(new byte[]{}, 180) + event.getId()
					+ StringDecoder.decode(new byte[]{}, 128) + event.getPlacement());
			eventHandler.loadAd(event);
		}
		else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 189))) {
			crashHandler.close(event);
		}
		else if (requestType.equals(StringDecoder.decode(new byte[]{}, 206))) {
			AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 214), ByteStringDecoder.decode(new byte[]{}, 83) + requestType
					+ ByteStringDecoder.decode(new byte[]{}, 219) + event.getId()
					+ ByteStringDecoder.decode(new byte[]{}, 34) + event.getPlacement());
			adHandler.loadAd(event);
		}
		else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 97))) {
			screenHandler.postShowAd(event);
		}
		else if (requestType.equals(StringDecoder.decode(new byte[]{}, 53))) {
			AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 105) + requestType
					+ ByteStringDecoder.decode(new byte[]{}, 74) + event.getId()
					+ ByteStringDecoder.decode(new byte[]{}, 83) + event.getPlacement());
			eventHandler.loadAd(event);
		}
	}

	public void onActivityCreated(Activity activity) {

	}

	/**
	 * Hands the event and its callback to the handler matching the event type.
	 */
	public void dispatchToHandler(AdRequest event, NativeAdHost callback) {

		String requestType = event.getRequestType();
		if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 26))
				|| requestType.equals(StringDecoder.decode(new byte[]{}, 201))
				|| requestType.equals(ByteStringDecoder.decode(new byte[]{}, 156))
				|| requestType.equals(ByteStringDecoder.decode(new byte[]{}, 218))) {
			networkHandler.onAdEmpty(event, callback);
		}
		else if (requestType.equals(StringDecoder.decode(new byte[]{}, 245))) {
			sessionHandler.loadBannerDelayed(event, callback);
		}
		else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 35))) {
			AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 157) + requestType
					+ ByteStringDecoder.decode(new byte[]{}, 125) + event.getId()
					+ ByteStringDecoder.decode(new byte[]{}, 232) + event.getPlacement());

			eventHandler.showAd(event, callback);
		}
		else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 88))) {
			crashHandler.update(event, callback);
		}
		else if (requestType.equals(StringDecoder.decode(new byte[]{}, 172))) {
			AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 252) + requestType
					+ ByteStringDecoder.decode(new byte[]{}, 20) + event.getId()
					+ StringDecoder.decode(new byte[]{}, 74) + event.getPlacement());

			adHandler.showAd(event, callback);
		}
		else if (requestType.equals(ByteStringDecoder.decode(new byte[]{}, 98))) {
			screenHandler.onAdBound(event, callback);
		}
		else if (requestType.equals(StringDecoder.decode(new byte[]{}, 27))) {
			AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 118) + requestType
					+ ByteStringDecoder.decode(new byte[]{}, 129) + event.getId()
					+ StringDecoder.decode(new byte[]{}, 218) + event.getPlacement());

			eventHandler.showAd(event, callback);
		}
	}
    /**
     * Initializes the ad SDK once and, on success, dispatches the pending event and processes any queued events.
     *
     * @param requestType          Key passed to the SDK initialization.
     * @param screenName Screen context name used for dispatching the pending event.
     */
    public void startSession(String requestType, String screenName) {
		if (!AdSdkInitializer.getInstance().isInitialized() && !sessionStarted) {
			sessionStarted = true;
			AdSdkInitializer.getInstance().init(requestType, new AdSdkInitializer.InitCallback() {
				@Override
				public void onSuccess() {
					AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 106), ByteStringDecoder.decode(new byte[]{}, 172) + queuedEvents.size());

					if (pendingEvent != null) {
						dispatchEvent(pendingEvent, screenName);
					}
					if (queuedEvents != null && queuedEvents.size() > 0) {
						for (AdRequest event : queuedEvents.values()) {
							processEvent(event);
						}
						queuedEvents.clear();
					}
				}
			});
		}
	}

	/**
	 * Releases the event's ads in every handler.
	 */
	public void recordEvent(AdRequest event) {
		sessionHandler.removeAd(event);
		purchaseHandler.destroyAd(event);
		screenHandler.clearAd(event);
		networkHandler.releaseAd(event);
		crashHandler.store(event);
		adHandler.destroyAd(event);
		eventHandler.destroyAd(event);
	}

	// AdPlugin：AdManager2 按类名加载本插件，并把请求的加载、展示、关闭、释放交到下面对应的方法
	public boolean init(Activity activity) { return true; }
	public String getName() { return getClass().getName(); }
	public void applicationAttachBaseContext(Application app, Context base) {}
	public void applicationOnCreate(Application app) {}
	public void onPause() {}
	public void onResume() {}
	public void onDestroy() {}
	public void loadAD(AdRequest request) { processEvent(request); startSession(request.getSdkKey(), null); }
	public void openAD(AdRequest request, NativeAdHost host) { dispatchToHandler(request, host); }
	public void closeAD(AdRequest request) { routeEvent(request); }
	public void checkAD(AdRequest request) {}
	public void clearTimeOutAd(AdRequest request) { recordEvent(request); }
	public void loadAdSource(PropertyStore request) {}

	public static EventManager getInstance() {
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}
}
