/*
 * Empty interface; implementing it requires no methods at all here.
 */
package app.listener;

public interface SimpleMarker {
}
