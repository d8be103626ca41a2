/*
 * Declares an empty click callback type; implementers need no methods.
 */
package app.callback;

public interface ClickCallback {
}
