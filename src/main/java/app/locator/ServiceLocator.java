/*
 * Holds one static field per listener and component interface, filled once during class
 * initialization by asking the shared AppLifecycleListener instance to find each type in turn.
 * Callers read the fields directly, and nothing here reassigns them after the static initializer,
 * although they are public and non-final. Because lookup happens while the class initializes,
 * AppLifecycleListener.instance must already be set and able to answer every find call before any
 * code first touches ServiceLocator. If lookup fails there, the failure surfaces as
 * ExceptionInInitializerError and leaves the class unusable.
 */
package app.locator;

import app.listener.ActivityCallback;
import app.listener.ActivityLifecycle;
import app.listener.ActivityResultListener;
import app.listener.AdRequestHandler;
import app.listener.AdRequestListener;
import app.listener.AdLoader;
import app.listener.AdViewHandler;
import app.listener.AppStartListener;
import app.listener.ConfigListener;
import app.listener.ContextCallback;
import app.listener.ContextListener;
import app.listener.EventDispatcher;
import app.listener.EventTracker;
import app.listener.ExtraMarker;
import app.listener.IntentListener;
import app.listener.LifecycleCallbacks;
import app.listener.LoaderController;
import app.listener.MarkerInterface;
import app.listener.MessageSender;
import app.listener.PluginHost;
import app.listener.PluginMarker;
import app.listener.PolicyChecker;
import app.listener.RequestHandler;
import app.listener.SessionHandler;
import app.listener.SimpleMarker;
import app.listener.StateListener;
import app.listener.TaskCallback;
import app.listener.UrlListener;

/**
 * Has no instance state or methods; all access goes through its static fields.
 */
public class ServiceLocator {

    /**
     * Each field holds exactly what find returned for its interface; nothing here checks for null,
     * so a missing registration shows up only when that field is used.
     */
    public static ComponentMap componentMap;
    public static EventTracker eventTracker;
    public static ActivityLifecycle activityLifecycle;
    public static ActivityResultListener activityResultListener;
    public static IntentListener intentListener;
    public static ActivityCallback activityCallback;
    public static LifecycleCallbacks lifecycleCallbacks;
    public static ConfigListener configListener;
    public static AppStartListener appStartListener;
    public static AdViewHandler adViewHandler;
    public static AdRequestListener adRequestListener;
    public static AdRequestHandler adRequestHandler;
    public static SessionHandler sessionHandler;
    public static LoaderController loaderController;
    public static ContextListener contextListener;
    public static RequestHandler requestHandler;
    public static PluginHost pluginHost;
    public static AdLoader adLoader;
    public static StateListener stateListener;
    public static MessageSender messageSender;
    public static MarkerInterface markerInterface;
    public static ExtraMarker extraMarker;
    public static PluginMarker pluginMarker;
    public static SimpleMarker simpleMarker;
    public static ContextCallback contextCallback;
    public static TaskCallback taskCallback;
    public static PolicyChecker policyChecker;
    public static EventDispatcher eventDispatcher;
    public static UrlListener urlListener;

    // Each component is resolved once from the shared registry
    static {
        // Read once into a local so every lookup below goes to the same registry object; if
        // instance is still null, the first find call throws and class initialization fails.
        AppLifecycleListener appLifecycleListener = AppLifecycleListener.instance;

        // Each assignment needs no cast, so find returns the type named by its class argument, and
        // the result is stored unchanged.
        componentMap = appLifecycleListener.find(ComponentMap.class);
        eventTracker = appLifecycleListener.find(EventTracker.class);
        activityLifecycle = appLifecycleListener.find(ActivityLifecycle.class);
        activityResultListener = appLifecycleListener.find(ActivityResultListener.class);
        intentListener = appLifecycleListener.find(IntentListener.class);
        activityCallback = appLifecycleListener.find(ActivityCallback.class);
        lifecycleCallbacks = appLifecycleListener.find(LifecycleCallbacks.class);
        configListener = appLifecycleListener.find(ConfigListener.class);
        appStartListener = appLifecycleListener.find(AppStartListener.class);
        adViewHandler = appLifecycleListener.find(AdViewHandler.class);
        adRequestListener = appLifecycleListener.find(AdRequestListener.class);
        adRequestHandler = appLifecycleListener.find(AdRequestHandler.class);
        sessionHandler = appLifecycleListener.find(SessionHandler.class);
        loaderController = appLifecycleListener.find(LoaderController.class);
        contextListener = appLifecycleListener.find(ContextListener.class);
        requestHandler = appLifecycleListener.find(RequestHandler.class);
        pluginHost = appLifecycleListener.find(PluginHost.class);
        adLoader = appLifecycleListener.find(AdLoader.class);
        stateListener = appLifecycleListener.find(StateListener.class);
        messageSender = appLifecycleListener.find(MessageSender.class);
        markerInterface = appLifecycleListener.find(MarkerInterface.class);
        extraMarker = appLifecycleListener.find(ExtraMarker.class);
        pluginMarker = appLifecycleListener.find(PluginMarker.class);
        simpleMarker = appLifecycleListener.find(SimpleMarker.class);
        contextCallback = appLifecycleListener.find(ContextCallback.class);
        taskCallback = appLifecycleListener.find(TaskCallback.class);
        policyChecker = appLifecycleListener.find(PolicyChecker.class);
        eventDispatcher = appLifecycleListener.find(EventDispatcher.class);
        // After this last of the twenty-nine lookups, the fields stay fixed unless outside code
        // assigns them.
        urlListener = appLifecycleListener.find(UrlListener.class);
    }
}
