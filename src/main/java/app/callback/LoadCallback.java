/*
 * Empty load callback type, accepted by LoaderController and SessionHandler.
 */
package app.callback;

public interface LoadCallback {
}
