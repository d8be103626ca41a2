/*
 * Callback that receives a numeric error code together with a text message.
 */
package app.callback;

public interface ErrorCallback {
    void onError(int code, String message);
}
