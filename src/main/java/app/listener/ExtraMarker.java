/*
 * Empty interface that declares no methods; implementing it adds no obligations.
 */
package app.listener;

public interface ExtraMarker {
}
