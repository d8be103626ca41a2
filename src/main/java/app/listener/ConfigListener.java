/*
 * Inherits AppLifecycleListener without additions; all hooks default to doing nothing.
 */
package app.listener;

public interface ConfigListener extends AppLifecycleListener {
}
