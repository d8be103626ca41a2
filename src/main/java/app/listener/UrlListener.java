/*
 * Callback invoked with a URL string through its single onUrl method.
 */
package app.listener;

public interface UrlListener {
    void onUrl(String url);
}
