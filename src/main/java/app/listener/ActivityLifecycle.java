/*
 * Inherits AppLifecycleListener unchanged; implementers override only the no-op hooks they need.
 */
package app.listener;

public interface ActivityLifecycle extends AppLifecycleListener {
}
