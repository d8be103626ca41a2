/*
 * Lazily created, process-wide registry of app-launch listeners, kept in a copy-on-write list so
 * they can be iterated while other threads add or remove listeners.
 */
package app.landing.intent;

import com.miui.zeus.landingpage.sdk.OnAppLaunchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaunchListenerRegistry {
    public List<OnAppLaunchListener> listeners = new CopyOnWriteArrayList<OnAppLaunchListener>();

    public static LaunchListenerRegistry instance = null;
    public static  LaunchListenerRegistry getInstance(){
        if(instance == null){
            synchronized (LaunchListenerRegistry.class){
                // Checking again inside the lock stops two racing threads from each creating an
                // instance.
                if(instance == null){
                    instance = new LaunchListenerRegistry();
                }
            }
        }

        return instance;
    }
}
