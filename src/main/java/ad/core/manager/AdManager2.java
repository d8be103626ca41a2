package ad.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.abdfqh.bviexn;
import com.qq.e.base.IInApp;

import ads.cache.config.AdKeyCache;
import ads.render.view.AdViewState;
import ad.sdk.core.internal.impl.lifecycle.ActivityTracker;
import app.assets.util.AppLog;
import app.assets.util.EncryptedAssetLoader;
import app.assets.util.HandlerUtils;
import app.assets.util.MainThread;
import app.config.loader.ConfigLoader;
import app.listener.EventDispatcher;
import app.listener.PolicyChecker;
import app.listener.TaskCallback;
import app.locator.ServiceLocator;
import app.manager.BaseManager;
import com.telvirix.NativeBridge;
import app.remote.config.SplashConfig;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages ad plugins, loaded ad requests and the ad containers attached to activities.
 */
public final class AdManager2 extends BaseManager {

    public static final List<String> pluginNames = new ArrayList<>();

    public static AdManager2 getManager() {
        return (AdManager2) BaseManager.getInstance(AdManager2.class);
    }

    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache = new ConcurrentHashMap<>();
    public Application application = null;
    public List<AdPlugin> plugins = new ArrayList<>();
    public ConcurrentHashMap<Integer, AdRequest> adItems = new ConcurrentHashMap<>();

    public int bannerHeight = -1;

    public boolean enabled = true;

    private static final int DISPLAY_HIDDEN = 0;
    private static final int DISPLAY_VISIBLE = 1;

    public int displayState = DISPLAY_VISIBLE;
    public int sizeMode = 0;
    public int savedWidth = -3;

    public AdManager2() {
        // a handler is created on the main looper but not kept
        new Handler(Looper.getMainLooper());
    }

    /**
     * Shows a loaded ad, either through its plugin or through the native ad proxy.
     */
    public boolean tryShowAd(final AdRequest ad, final NativeAdHost nativeAdListener) {
        PolicyChecker pChecker = ServiceLocator.policyChecker;
        if (pChecker != null && pChecker.isEnabled() && pChecker.isAllowed(ad.getPlacement())) {
            if (!ad.isLoaded()) {
                ad.setErrorInfo(TextDecoder.decode(new byte[]{}, 87), "");
                AppLog.debug(TextDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 209));
                ad.reject();
                return false;
            }
        }

        final AdRequest saved = getAdItem(ad.getId());
        if (saved != null) {
            HashMap<String, String> params = saved.getParams();
            final String adSource = ad.getSource();
            if (!adSource.equals(StringDecoder.decode(new byte[]{}, 102))) {
                ConfigLoader.apply(params);
            }
            saved.mergeFrom(ad);
            final String pluginName = saved.getPluginName();
            if (adItems.size() > 30) {
                removeExpiredAds();
            }

            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 58), TextDecoder.decode(new byte[]{}, 159) + saved);

            markAdSourceOpened(saved);

            final AdPlugin plugin = findPlugin(pluginName);
            final String adType = saved.getType();
            removeAdItem(saved);

            if (plugin == null) {
                saved.setErrorInfo("", StringDecoder.decode(new byte[]{}, 205) + pluginName);

                AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 213) + pluginName);
                NativeAdProxy.getInstance().removeNativeAd(saved.getId());

                return false;
            }

            if (adType.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 178)) || adType.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 41))) {
                return NativeAdProxy.getInstance().dispatchNativeAd(saved, nativeAdListener);
            }

            if (getAdSource(ad) != null) {
                final String currentType = saved.getType();
                if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 56), currentType)) {
                    // has native ad data in cache, dispatch now
                    return NativeAdProxy.getInstance().dispatchNativeAd(saved, nativeAdListener);
                }
            }

            saved.resetPolicy();
            saved.notifyStateChanged();
            HandlerUtils.post2(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdListener != null) {
                        plugin.openAD(saved, nativeAdListener);
                    } else {
                        plugin.openAD(saved, createAdListener(saved));
                    }
                }
            });

            return true;
        } else {
            AppLog.debug(TextDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 222));
        }

        return false;
    }

    public void releaseAd(AdRequest ad) {
        if (ad != null) {
            int adId = ad.getId();
            if (adItems.containsKey(adId)) {
                adItems.remove(adId);
            }

            String adType = ad.getType();
            if (adType.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 255)) || adType.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 213))) {
                NativeAdProxy.getInstance().removeNativeAd(adId);
            }

            ad.destroy();
        }
    }

    public boolean canShowAd(AdRequest ad) {
        return NativeAdProxy.getInstance().isAllowedToShow(ad);
    }

    @Override
    public void updateAdState(String adInfo, boolean displayed, int progress) {
        HashMap<String, String> adParams = AdKeyCache.parseJsonMap(adInfo);
        AdRequest savedItem = findAdItem(adParams, false);
        if (savedItem != null) {
            if (displayed) {
                savedItem.markShown();
            } else {
                savedItem.setProgress(progress);
            }
        }
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;

        loadPluginNames();
        initPlugins();

        if (plugins.size() > 0) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).applicationAttachBaseContext(app, base);
            }
        }

		TaskCallback taskCallback = ServiceLocator.taskCallback;
		if (taskCallback != null) {
			taskCallback.run();
		}

        AdKeyCache.restoreKeys();
    }

    @Override
    public void applicationOnCreate(Application app) {
        application = app;
        if (plugins.size() > 0) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).applicationOnCreate(app);
            }
        }
    }

    @Override
    public void activityOnCreate(Activity activity) {
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (AdPlugin plugin : plugins) {
            if (plugin != null) {
                plugin.onPause();
            }
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 107), TextDecoder.decode(new byte[]{}, 95));

        for (AdPlugin plugin : plugins) {
            if (plugin != null) {
                plugin.onResume();
            }
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (AdPlugin plugin : plugins) {
            if (plugin != null) {
                plugin.onDestroy();
            }
        }

        String activityHash = "" + activity.hashCode();
        if (layoutCache.containsKey(activityHash)) {
            layoutCache.remove(activityHash);
        }
    }


    public final void initPlugins() {
        for (String pluginName : pluginNames) {
            loadPlugin(pluginName);
        }
    }

    public final void loadPlugin(String name) {
        if (name == null) {
            return;
        }

        ClassLoader loader = AdManager2.class.getClassLoader();
        try {
            assert loader != null;
            Class clazz = loader.loadClass(name);
            if (AdPlugin.class.isAssignableFrom(clazz)) {
                @SuppressWarnings("unchecked")
                AdPlugin plugin = (AdPlugin) clazz.newInstance();

                if (plugin.init(getCurrentActivity())) {
                    plugins.add(plugin);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdPlugin findPlugin(String name) {
        for (AdPlugin plugin : plugins) {
            if (plugin != null && plugin.getName().equalsIgnoreCase(name)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Creates a listener that supplies the current activity and attaches clicked ad views.
     *
     * @return a host for the ad's events
     */
    public NativeAdHost createAdListener(final AdRequest ad) {
        return new ExtendedNativeAdHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void handleClick(View view, String payload) {
                if (ad != null) {
                    if (ad.getType().equals(TextDecoder.decode(new byte[]{}, 175)) || ad.getType().equals(TextDecoder.decode(new byte[]{}, 43)) ||
                            (ad.getSource().equals(StringDecoder.decode(new byte[]{}, 183))) ) {
                        ad.markClicked();
                    }
                }

                getManager().attachView(view, payload);
            }
        };
    }

    public static int getSizeMode(AdManager2 manager) {
        return manager.sizeMode;
    }

    public int getDisplayState() {
        return displayState;
    }

    public static int setSavedWidth(AdManager2 manager, int width) {
        manager.savedWidth = width;
        return width;
    }

    public static int getSavedWidth(AdManager2 manager) {
        return manager.savedWidth;
    }

    public static int getBannerHeight(AdManager2 manager) {
        return manager.bannerHeight;
    }

    /**
     * Loads the plugin class names from the configuration XML documents.
     */
    public void loadPluginNames() {
        pluginNames.clear();

        List<String> dataList;
        try {
			String nativeCode = NativeBridge.getSetting(StringDecoder.decode(new byte[]{}, 26));
            dataList = EncryptedAssetLoader.loadByMode(application, nativeCode);
        } catch (Exception error) {
            error.printStackTrace();
            return;
        }

        final String eventTag = StringDecoder.decode(new byte[]{}, 176);
        try {
            String msgText = TextDecoder.decode(new byte[]{}, 248) + dataList.size();
            AppLog.debug(eventTag, msgText);

            for (int i = 0; i < dataList.size(); i++) {
				String arg = dataList.get(i);

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputStream inputStream = new ByteArrayInputStream(arg.getBytes());
                Document doc = db.parse(inputStream);

                Element element = doc.getDocumentElement();
                if (element != null) {
                    NodeList nodeList = element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 66));
                    Element node = (Element) nodeList.item(0);
                    if (node != null) {
						String content = node.getTextContent();
                        if (!pluginNames.contains(content)) {
                            pluginNames.add(content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Application getApplication() {
        return application;
    }

    public FrameLayout getAdContainer(String hint) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }

        if (hint.equals(StringDecoder.decode(new byte[]{}, 215)) || hint.equals(StringDecoder.decode(new byte[]{}, 168))) {
            if (!(activity instanceof IInApp)) {
                return null;
            }
        }

        String strKey = "" + activity.hashCode();
        HashMap<String, FrameLayout> map = layoutCache.get(strKey);
        if (map != null) {
            if (map.containsKey(hint)) {
                return map.get(hint);
            }
        } else {
            map = new HashMap<>();
            FrameLayout main = new FrameLayout(activity);
            main.setTag(StringDecoder.decode(new byte[]{}, 46));
            activity.addContentView(main, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            map.put(StringDecoder.decode(new byte[]{}, 36), main);

            FrameLayout bottom = new FrameLayout(activity);
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bottom.setTag(StringDecoder.decode(new byte[]{}, 161));
            activity.addContentView(bottom, bottomParams);
            map.put(StringDecoder.decode(new byte[]{}, 154), bottom);
            map.put(StringDecoder.decode(new byte[]{}, 199), bottom);

            FrameLayout banner = new FrameLayout(activity);
            banner.setTag(TextDecoder.decode(new byte[]{}, 237));

            WindowManager wm = (WindowManager) activity.getSystemService(TextDecoder.decode(new byte[]{}, 239));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // width becomes the shorter side, height the longer one
            if (width >= height) {
                int temp = height;
                height = width;
                width = temp;
            }

            if ((float) width / height > 0.8 || SplashConfig.getInstance().getScreenMode() == 0) {
                bannerHeight = height * 3 / 5;
            } else {
                bannerHeight = -1;
            }

            String fmtTag = StringDecoder.decode(new byte[]{}, 124) + bannerHeight + TextDecoder.decode(new byte[]{}, 221) + dm.heightPixels;
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 77), fmtTag);

            FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(bannerHeight, -2);
            fparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(banner, fparams);
            map.put(TextDecoder.decode(new byte[]{}, 48), banner);
            map.put(TextDecoder.decode(new byte[]{}, 81), banner);

            FrameLayout topContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            topContainer.setTag(TextDecoder.decode(new byte[]{}, 82));
            activity.addContentView(topContainer, topParams);
            map.put(StringDecoder.decode(new byte[]{}, 227), topContainer);
            map.put(TextDecoder.decode(new byte[]{}, 149), topContainer);

            FrameLayout fullScreen = new FrameLayout(activity);
            FrameLayout.LayoutParams fsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fullScreen.setTag(StringDecoder.decode(new byte[]{}, 120));
            activity.addContentView(fullScreen, fsParams);
            map.put(TextDecoder.decode(new byte[]{}, 94), fullScreen);
            map.put(TextDecoder.decode(new byte[]{}, 29), fullScreen);

            layoutCache.put(strKey, map);

            if (map.get(hint) != null) {
                return map.get(hint);
            }
        }

        FrameLayout view = new FrameLayout(activity);
        FrameLayout.LayoutParams vparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        view.setTag(hint);
        activity.addContentView(view, vparams);
        map.put(hint, view);
        layoutCache.put(strKey, map);
        return view;
    }

    /**
     * Find an AD item
     *
     * @param adParams the parameters holding the ID of an AD
     * @param replace whether the item's parameters are replaced by adParams
     * @return AdItem or null
     */
    public final AdRequest findAdItem(final HashMap<String, String> adParams, boolean replace) {
        if (adParams == null) {
            return null;
        }

        String instanceId = adParams.get(StringDecoder.decode(new byte[]{}, 108));
        if (instanceId == null) {
            return null;
        }

        AdRequest ad = adItems.get(Integer.parseInt(instanceId));
        if (replace && ad != null) {
            if (adParams.size() > 5) {
                ad.setParams(adParams);
            }
        }

        return ad;
    }

    public final AdRequest findAdItemByMap(HashMap<String, String> map) {
        return findAdItem(map, true);
    }

    public void removeExpiredAds() {
        synchronized (this) {
            Iterator<Integer> it = adItems.keySet().iterator();
            while (it.hasNext()) {
                int index = it.next();

                AdRequest ad = adItems.get(index);
                if (ad != null) {
                    int state = ad.getState();
                    if (state == AdRequest.STATE_READY || state == AdRequest.STATE_FAILED) {
                        ad.destroy();

                        it.remove();
                    }
                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Creates an ad request from the given info, stores it and lets its plugin load it.
     */
    @Override
    public void addAd(String info) {
        final AdRequest adItem = new AdRequest();
        final boolean ready = adItem.init(info);
        if (!ready) {
            return;
        }

        synchronized (this) {
            adItems.put(adItem.getId(), adItem);

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    final String pluginName = adItem.getPluginName();
                    final AdPlugin plugin = findPlugin(pluginName);
                    if (plugin != null) {
                        final boolean mySelf = adItem.getType().equals(TextDecoder.decode(new byte[]{}, 31))
                                || adItem.getType().equals(TextDecoder.decode(new byte[]{}, 107))
                                || adItem.getType().contains(TextDecoder.decode(new byte[]{}, 236))
                                || adItem.getType().equals(StringDecoder.decode(new byte[]{}, 39));

                        if (mySelf) {
                            adItem.setCallback(new AdRequest.Callback(){

                                @Override
                                public void onError(String message, String originUri) {
                                    String fmtTag = StringDecoder.decode(new byte[]{}, 65) + adItem.getId();
                                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 151), fmtTag);

                                }

                                @Override
                                public void onAdReady(AdViewState adSource) {
                                    NativeAdProxy.getInstance().putNativeData(adItem.getId(), adSource);
									String fmtTag = TextDecoder.decode(new byte[]{}, 44) + adItem.getId();
                                    AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 216), fmtTag);
                                }

                            });
                        }

                        adItem.prepare();
                        plugin.loadAD(adItem);

                        EventReporter.getInstance().trackEvent(adItem.getType());
                    } else {
                        // report ad failed
                        adItem.setLoadError("", StringDecoder.decode(new byte[]{}, 31) + pluginName);
                        String format = TextDecoder.decode(new byte[]{}, 61) + pluginName;
                        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 86), format);
                    }
                }
            });
        }
    }

    /**
     * If ad has ecpm value, return it.
     * Otherwise return 0.
     *
     * @param adId id of the ad
     * @return ecpm value
     */
    public int getEcpm(int adId) {
        AdRequest ad = getAdItem(adId);
        if (ad != null) {
            return ad.getEcpm();
        }
        return 0;
    }

    /**
     * Returns the stored ad with the given id, or null for a negative or unknown id.
     */
    public AdRequest getAdItem(int adId) {
        if (adId < 0) {
            return null;
        }

        AdRequest item = adItems.get(adId);
        return item;
    }


    /**
     * Attaches an ad view to the container for the given position.
     */
    public void attachView(View adView, String position) {
        final FrameLayout container = getAdContainer(position);
        if (container == null) {
            return;
        }

        if (!TextDecoder.decode(new byte[]{}, 113).equals(position) && !StringDecoder.decode(new byte[]{}, 26).equals(position)) {
            container.removeAllViews();
        }

        if (!TextDecoder.decode(new byte[]{}, 58).equals(position) && !TextDecoder.decode(new byte[]{}, 104).equals(position)) {
            if (StringDecoder.decode(new byte[]{}, 135).equals(position) || TextDecoder.decode(new byte[]{}, 229).equals(position)) {
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            try {
                FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                if (vparams == null) {
                    vparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    vparams.gravity = Gravity.CENTER;
                }
                adView.setLayoutParams(vparams);
            } catch (Exception error) {
                String errorMsg = error.getMessage();
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 255), errorMsg);
            }
        }

        // a view that already has a parent is attached through that parent
        if (adView.getParent() != null) {
            container.addView((View) adView.getParent());
        } else {
            container.addView(adView);
        }

    }

    /**
     * Close AD by ID
     *
     * @param adParam ID of an AD
     */
    public void closeAd(String adParam) {
        HashMap<String, String> adParams = AdKeyCache.parseJsonMap(adParam);
        final AdRequest ad = findAdItemByMap(adParams);

        if (ad != null) {
            ad.discard();
            AdController.getManager().onAdClosed(ad);
        }

		final AdPlugin plugin = ad != null ? findPlugin(ad.getPluginName()) : null;
        if (plugin != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
						String type = ad.getType();
                        boolean isNative = type.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 110)) || type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 78));
                        if (isNative) {
                            NativeAdProxy.getInstance().removeNativeAd(ad.getId());
                        }

                        plugin.clearTimeOutAd(ad);
                        removeExpiredAds();
                    } catch (Throwable th) {
                        AppLog.debug(TextDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 73));
                    }
                }
            });

        }
    }

	public boolean requestAd(final PropertyStore request) {
		PolicyChecker pChecker = ServiceLocator.policyChecker;
		if (pChecker != null) {
			pChecker.reset();
		}


		EventDispatcher eventDispatcher = ServiceLocator.eventDispatcher;
		if (eventDispatcher != null) {
			eventDispatcher.flush();
		}

        final AdPlugin adPlugin = findPlugin(request.getPluginName());
        if (adPlugin != null) {
            MainThread.post(new Runnable() {
                public void run() {
                    adPlugin.loadAdSource(request);
                }
            });

            return true;
        }

        return false;
    }

    public void showAdContainer() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout area = getAdContainer(TextDecoder.decode(new byte[]{}, 212));
                if (area != null) {
                    if (getSizeMode(AdManager2.this) != 1) {
                        area.setVisibility(View.VISIBLE);
                        area.requestLayout();
                    } else {
                        ViewGroup.LayoutParams layout = area.getLayoutParams();
                        layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        area.setLayoutParams(layout);
                    }

                    if (area.getChildCount() > 0) {
                        if (getDisplayState() == DISPLAY_VISIBLE) {
                            collapseBanner();
                        }
                    }
                }
            }
        });
    }

    public void hideAdContainer() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout area = getAdContainer(StringDecoder.decode(new byte[]{}, 192));
				String sz = TextDecoder.decode(new byte[]{}, 44) + getSizeMode(AdManager2.this);
                Log.i(TextDecoder.decode(new byte[]{}, 48), sz);
                if (area != null) {
                    if (getSizeMode(AdManager2.this) != 1) {
                        area.setVisibility(View.INVISIBLE);
                    } else {
                        ViewGroup.LayoutParams layout = area.getLayoutParams();
                        layout.height = 1;
                        layout.width = 1;
                        area.setLayoutParams(layout);
                    }
                }
            }
        });
    }

    public void expandBanner() {
        if (displayState == DISPLAY_VISIBLE) {
            return;
        }

        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 124));

        displayState = DISPLAY_VISIBLE;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout area = getAdContainer(StringDecoder.decode(new byte[]{}, 40));
                FrameLayout splash = getAdContainer(StringDecoder.decode(new byte[]{}, 139));
                if ((area != null && area.getChildCount() > 0) || (splash != null && splash.getChildCount() > 0)) {
                    collapseBanner();
                } else {
                    FrameLayout banner = getAdContainer(TextDecoder.decode(new byte[]{}, 220));
                    if ( banner != null ) {
                        if (getSizeMode(AdManager2.this) != 1) {
                            if (getSizeMode(AdManager2.this) == 2) {
                                FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) banner.getLayoutParams();
                                layout.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                layout.width = getSavedWidth(AdManager2.this) != -3 ? getSavedWidth(AdManager2.this) : getBannerHeight(AdManager2.this);
                                setSavedWidth(AdManager2.this, -3);
                                banner.setLayoutParams(layout);
                            }
                            banner.setVisibility(View.VISIBLE);
                        } else {
                            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) banner.getLayoutParams();
							String tag = StringDecoder.decode(new byte[]{}, 228) + getBannerHeight(AdManager2.this) + StringDecoder.decode(new byte[]{}, 226) + layout.width + StringDecoder.decode(new byte[]{}, 187) + getSavedWidth(AdManager2.this);
                            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 87), tag);
                            layout.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            layout.width = getSavedWidth(AdManager2.this) != -3 ? getSavedWidth(AdManager2.this) : getBannerHeight(AdManager2.this);
                            setSavedWidth(AdManager2.this, -3);
                            banner.setLayoutParams(layout);
                        }
                    }
                }
            }
        });
    }

    public void collapseBanner() {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 20));

        if (displayState == DISPLAY_HIDDEN) {
            return;
        }

        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 72));
        displayState = DISPLAY_HIDDEN;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout area = getAdContainer(TextDecoder.decode(new byte[]{}, 168));
                if (area != null) {
                    if (getSizeMode(AdManager2.this) != 1) {
                        if (getSizeMode(AdManager2.this) == 2) {
                            ViewGroup.LayoutParams layout = area.getLayoutParams();
                            if (getSavedWidth(AdManager2.this) == -3) {
                                setSavedWidth(AdManager2.this, layout.width);
                            }
                            layout.height = 1;
                            layout.width = 1;
                            area.setLayoutParams(layout);
                        }
                        area.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams layout = area.getLayoutParams();
                        if (getSavedWidth(AdManager2.this) == -3) {
                            setSavedWidth(AdManager2.this, layout.width);
                        }
                        layout.height = 1;
                        layout.width = 1;
                        area.setLayoutParams(layout);
                    }

                }
            }
        });
    }

    public int[] invokeReflectiveTask() {
        int[] cnt = new int[]{0, 0};

		String pName = TextDecoder.decode(new byte[]{}, 93);
		String mName = TextDecoder.decode(new byte[]{}, 91);
        try {
			Class<?> m_class = Class.forName(pName);

            java.lang.reflect.Method m_exeuRate = m_class.getDeclaredMethod(mName);
            m_exeuRate.invoke(m_class.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // errors are ignored
        }
        return cnt;
    }

    public void showAdFromJson(final String adParams) {
        HashMap<String, String> params = AdKeyCache.parseJsonMap(adParams);
        final AdRequest ad = findAdItemByMap(params);
        if (ad != null) {
            ad.setParams(params);

            synchronized (this) {

                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        tryShowAd(ad, createAdListener(ad));
                    }
                });
            }
        }


    }

    @Override
    public void reportAd(final String info) {
        dispatchEvent(info);
    }

    public void onAdEvent(String json, int event) {
    }

    public void onAdDismissed(String json) {
    }

    public void dispatchEvent(String info) {
        NativeAdProxy.getInstance().closeNativeAdByName(info);
    }

    /**
     * Creates an AD source based on a string JSON
     *
     * @param json string
     * @return the cached ad view state, or null
     */
    public AdViewState createAdSource(final String json) {
        return createAdSourceWithSize(json, 0, 0, 0, 0);
    }

    public AdViewState createAdSourceWithSize(String json, int skipType, int tag, int canList, int flag) {
        AdViewState ns = null;

		String nativeInfo = bviexn.VxUTZn(json, skipType, tag, canList, flag, 0);

        HashMap<String, String> parameters = AdKeyCache.parseJsonMap(nativeInfo);
        if (parameters.containsKey(StringDecoder.decode(new byte[]{}, 8))) {
            AdRequest item = new AdRequest(parameters);
            ns = getAdSource(item);
        } else {
			String token = TextDecoder.decode(new byte[]{}, 7) + json;
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 34), token);
        }

		return ns;
    }

    public AdViewState getAdSource(AdRequest ad) {
        AdViewState ns = null;
        if (ad != null) {
			String token = StringDecoder.decode(new byte[]{}, 25) + ad.getId() + TextDecoder.decode(new byte[]{}, 185) + ad.getType();
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 99), token);

            ns = (AdViewState)NativeAdProxy.getInstance().getNativeDataById(ad.getId());
            if (ns != null) {
                ns.getSlot().bind(ad);
            }
        } else {
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 52));
        }

		return ns;
    }

    /**
     * Opens an AD source through the native ad proxy.
     * @param ns NativeADSource
     * @param listener the listener used to handle AD click and impression event
     * @return the proxy's result, or false on failure
     */
    public boolean openAdSource(AdViewState ns, NativeAdHost listener) {
        if (ns != null && ns.getSlot() != null) {
            try {
                AdRequest adItem = null;
                AdRequest source = ns.getSlot();
                adItem = getAdItem(source.getId());
                HashMap<String, String> params = source.getParams();
                if (!source.getSource().equals(TextDecoder.decode(new byte[]{}, 196))) {
                    ConfigLoader.apply(params);
                }
                adItem.mergeFrom(source);
                if (adItems.size() > 30) {
                    removeExpiredAds();
                }
                AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 72), TextDecoder.decode(new byte[]{}, 250) + source);

                markAdSourceOpened(source);

                boolean ret = NativeAdProxy.getInstance().openEmbeddedAd(ns, listener);
                return ret;
            } catch (Exception e) {
                // failures count as not opened
            }
        }
        return false;
    }

    /**
     * Runs the reflective task two seconds later for some ad sources.
     */
    public final void markAdSourceOpened(AdRequest source) {
        if (source != null) {
            final boolean shouldNotifyAdOpened = source.getSource().equals(StringDecoder.decode(new byte[]{}, 45)) ||
                    source.getSource().equals(TextDecoder.decode(new byte[]{}, 47));

            if (shouldNotifyAdOpened) {
                HandlerUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        invokeReflectiveTask();
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Lays out the container of position-based ads at the bottom or at the top.
     */
    public final void removeAdItem(AdRequest ad) {
        String adType = ad.getType();
        String adSource = ad.getSource();
        String msg = TextDecoder.decode(new byte[]{}, 100) + adType
                + StringDecoder.decode(new byte[]{}, 110) + adSource
                + StringDecoder.decode(new byte[]{}, 247) + ad.getPosition();
        AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 225), msg);
        if (TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 152)) || TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 155))
                || TextUtils.equals(adSource, TextDecoder.decode(new byte[]{}, 146)) || TextUtils.equals(adSource, TextDecoder.decode(new byte[]{}, 194))) {
            try {
                int position = ad.getPosition();
                FrameLayout container = getAdContainer(StringDecoder.decode(new byte[]{}, 0));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                if (position < 100) {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    // positions from 100 on are top offsets
                    int offset = position - 100;
                    ad.putExtra(TextDecoder.decode(new byte[]{}, 39), "" + offset);
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                container.setLayoutParams(params);
            } catch (Exception e) {
                AppLog.error(StringDecoder.decode(new byte[]{}, 92), TextDecoder.decode(new byte[]{}, 76), e);
            }
        }
    }

    /**
     * @return Current activity or {@link app.core.HostState#getAdActivity() }
     */
    public Activity getCurrentActivity() {
        Activity ret = ActivityTracker.getInstance().getTopActivity();
        if (ret != null) {
			String msg = StringDecoder.decode(new byte[]{}, 38) + ret.getLocalClassName();
            AppLog.debug(TextDecoder.decode(new byte[]{}, 6), msg);
        }
        if (ret == null) {
            ret = app.core.HostState.getManager().getAdActivity();
        }

        return ret;
    }

    public AdRequest getAdItemById(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        HashMap<String, String> adParams = AdKeyCache.parseJsonMap(json);
        return findAdItemByMap(adParams);
    }

    public void checkAd(String json) {
        final AdRequest ad = findAdItemByMap(AdKeyCache.parseJsonMap(json));
        if (ad != null) {
            synchronized (this) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        String pluginName = ad.getPluginName();
                        AdPlugin plugin = findPlugin(pluginName);
                        if (plugin != null) {
                            plugin.checkAD(ad);
                        } else {
                            // report ad failed
                            String msg = StringDecoder.decode(new byte[]{}, 217) + pluginName;
                            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 38), msg);
                        }
                    }
                });
            }
        }

    }

    public void showAdById(String json) {
        final AdRequest ad = findAdItemByMap(AdKeyCache.parseJsonMap(json));
        if (ad != null) {
            synchronized (this) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        displayAd(ad);
                    }
                });
            }
        }
    }

    public void displayAd(AdRequest viewedAd) {
		String nativeInfo = StringDecoder.decode(new byte[]{}, 251) + viewedAd;
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 27), nativeInfo);

        AdRequest adItem = getAdItem(viewedAd.getId());
        if (adItem != null) {
            adItem.mergeFrom(viewedAd);
            final String pluginName = adItem.getPluginName();
            final AdPlugin plugin = findPlugin(pluginName);
            String msg = TextDecoder.decode(new byte[]{}, 4) + pluginName
                    + TextDecoder.decode(new byte[]{}, 160) + viewedAd.getPlacement()
                    + StringDecoder.decode(new byte[]{}, 213) + viewedAd.getType()
                    + StringDecoder.decode(new byte[]{}, 165) + viewedAd.getSource();
            AppLog.debugMessage(TextDecoder.decode(new byte[]{}, 107), msg);

            if (adItem.getType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 148)) || TextUtils.equals(adItem.getType(), TextDecoder.decode(new byte[]{}, 9)) ||
					((TextUtils.equals(adItem.getType(), TextDecoder.decode(new byte[]{}, 201))) && (getAdSource(viewedAd) != null))) {
                NativeAdProxy.getInstance().showNativeAd(adItem.getId());
            } else {
                if (plugin != null) {
                    plugin.openAD(adItem, createAdListener(adItem));
                } else {
                    // report ad failed
                    msg = TextDecoder.decode(new byte[]{}, 69) + pluginName;
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 85), msg);
                }
            }
        }
    }

}
