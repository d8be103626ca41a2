/*
 * Empty lifecycle callback type, passed to AdRequestListener's setListener method.
 */
package app.callback;

public interface LifecycleCallback {
}
