/*
 * Extends AppLifecycleListener with nothing new; every inherited hook defaults to a no-op.
 */
package app.listener;

public interface LifecycleCallbacks extends AppLifecycleListener {
}
