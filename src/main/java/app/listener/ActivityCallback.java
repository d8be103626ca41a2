/*
 * Adds nothing to AppLifecycleListener, so every hook keeps its no-op default.
 */
package app.listener;

public interface ActivityCallback extends AppLifecycleListener {
}
