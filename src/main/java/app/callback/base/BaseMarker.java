/*
 * Empty interface in the base subpackage that declares no methods.
 */
package app.callback.base;

public interface BaseMarker {
}
