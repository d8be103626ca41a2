/*
 * Declares an empty callback type with no methods to implement.
 */
package app.callback;

public interface BaseCallback {
}
