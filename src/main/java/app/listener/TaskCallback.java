/*
 * Single no-argument run callback, similar in shape to Runnable.
 */
package app.listener;

public interface TaskCallback {

    void run();

}
