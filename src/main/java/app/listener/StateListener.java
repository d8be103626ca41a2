/*
 * Notified with a boolean when state changes, and separately on reset.
 */
package app.listener;

public interface StateListener {

    void onStateChanged(boolean state);

    void onReset();

}
