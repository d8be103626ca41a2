/*
 * Lazily creates one shared monitor that, on the first addListener call, registers two broadcast
 * receivers on the application context, then adds listeners to the download receiver. The first
 * receiver is a DownloadReceiver whose listener collection holds the added DownloadListeners. The
 * second is the shared PackageReceiver's receiver, delivered on a background handler thread, which
 * removes entries from this monitor's listeners map by package name. The registered flag makes the
 * registration happen once.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import app.landing.intent.AppContext;
import app.landing.intent.Logger;
import download.receiver.DownloadReceiver;
import sdk.strings.EncodedStrings;
import sdk.strings.PackedStrings;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  Download monitor, registers the system broadcast receivers
 *  and holds the download listeners.
 */
public class DownloadMonitor {

    /**
     * Created and registered on the first addListener call and null until then, which is why
     * removeListener checks it.
     */
    public DownloadReceiver packageReceiver;
    /**
     * Set once the download receiver is registered, so later addListener calls skip the whole
     * registration block and only add their listener.
     */
    public boolean registered = false;
    /**
     * Keyed by package name: PackageReceiver removes the entry whose key matches the package named
     * in a received broadcast.
     */
    public HashMap<String, Span> listeners= new HashMap<String, Span>();
    public Context context;

    public DownloadMonitor() {
        context = AppContext.getContext();
    }

    public static DownloadMonitor instance = null;

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads that both saw null from each creating a monitor.
     */
    public static DownloadMonitor getInstance() {
        if (instance == null) {
            synchronized (DownloadMonitor.class) {
                if (instance == null) {
                    instance = new DownloadMonitor();
                }
            }
        }
        return instance;
    }

    public static ConcurrentHashMap<String, String> pendingPackages = new ConcurrentHashMap<String, String>();

    /**
     * A null listener still triggers the one-time receiver registration but is not added to the
     * collection.
     */
    public void addListener(DownloadListener listener) {
        Logger.logDebug(EncodedStrings.decode(new byte[]{}, 72), EncodedStrings.decode(new byte[]{}, 236));
        if (!registered) {
            Logger.logDebug(EncodedStrings.decode(new byte[]{}, 35), EncodedStrings.decode(new byte[]{}, 208));
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(EncodedStrings.decode(new byte[]{}, 242));
            packageReceiver = new DownloadReceiver();
            context.registerReceiver(packageReceiver, packageFilter);
            registered = true;

            // Creates the shared PackageReceiver if no earlier caller has, with the same
            // double-checked pattern as getInstance.
            if (PackageReceiver.instance == null) {
                synchronized (PackageReceiver.class) {
                    if (PackageReceiver.instance == null) {
                        PackageReceiver.instance = new PackageReceiver();
                    }
                }
            }
            PackageReceiver packageWatcher = PackageReceiver.instance;
            IntentFilter installFilter = new IntentFilter();
            installFilter.addAction(PackedStrings.decode(new byte[]{}, 172));
            installFilter.addDataScheme(PackedStrings.decode(new byte[]{}, 141));
            Context appContext = AppContext.getContext();
            BroadcastReceiver installReceiver = packageWatcher.receiver;
            // The handler thread's name needs the application context's package name, so this
            // throws IllegalStateException when that context is not set.
            if (AppContext.context == null) {
                throw new IllegalStateException(PackedStrings.decode(new byte[]{}, 58));
            }
            // lazily create the background handler the install receiver runs on
            if (AppContext.handler == null) {
                synchronized (AppContext.class) {
                    if (AppContext.handler == null) {
                        // The thread is started before its looper is read, because
                        // HandlerThread.getLooper returns null for a thread that is not alive.
                        HandlerThread thread = new HandlerThread(EncodedStrings.decode(new byte[]{}, 55)
                                + AppContext.context.getPackageName());
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppContext.handler = new Handler(thread.getLooper());
                    }
                }
            }
            // Passing the handler makes the install receiver's onReceive run on that background
            // thread instead of the main thread.
            appContext.registerReceiver(installReceiver, installFilter, null, AppContext.handler);
        }
        if (listener != null) {
            packageReceiver.listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or calling this before any registration, changes
     * nothing; any exception from the collection is logged and swallowed.
     */
    public void removeListener(DownloadListener listener) {
        Logger.logDebug(PackedStrings.decode(new byte[]{}, 158), PackedStrings.decode(new byte[]{}, 159));
        try {
            if (packageReceiver != null) {
                packageReceiver.listeners.remove(listener);
            }
        } catch (Exception e) {
            Logger.logException(EncodedStrings.decode(new byte[]{}, 32), EncodedStrings.decode(new byte[]{}, 134), e);
        }
    }
}
