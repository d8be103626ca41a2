/*
 * Empty interface that declares no methods for implementers to provide.
 */
package app.listener;

public interface MarkerInterface {
}
